/*
 * Shows the per-account user verification list as a ListView under an overlay title. The settings
 * passed to the constructor feed an AccountSettingsAdapter, and updateAccountList fills the
 * adapter's accounts from the SDK's active accounts, but only when the device has a secure lock
 * screen. A placeholder account is always inserted first. setAccounts and updateAccountList both
 * need onViewCreated to have run, since the adapter is created there.
 */
package app.more;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.AccountSettingsAdapter;
import kotlin.collections.CollectionsKt;
import accountdb.AccountDatabase;
import app.ui.ListingBinding;
import util.PermissionUtils;
import app.overlay.OverlayMessageFragment;
import app.client.SdkManager;
import account.AccountsRepository;
import accounts.AccountSummary;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.AccountSetting;

import java.util.ArrayList;
import java.util.List;

public final class AccountSettingsFragment extends OverlayMessageFragment {
  public ListingBinding binding;
  public Context context;
  public ArrayList<AccountSetting> accounts;
  public AccountSettingsAdapter adapter;

  public AccountSettingsFragment(ArrayList<AccountSetting> accounts) {
    this.accounts = accounts;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);
    // Kept because updateAccountList and the adapter need a context after attach.
    this.context = context;
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
    ListingBinding inflate = ListingBinding.inflate(inflater, container);
    binding = inflate;
    return inflate.rootView;
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
    showMessageRes(R.string.more_user_verification_title);
    // The adapter only exists from here on; calling setAccounts or updateAccountList earlier hits
    // a null adapter.
    adapter = new AccountSettingsAdapter(context, accounts, this);

    ListView listView = view.findViewById(R.id.listing_list_view);
    listView.setAdapter(adapter);
    listView.setBackgroundColor(getResources().getColor(R.color.accounts_settings_background));

    ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) listView.getLayoutParams();
    listView.setLayoutParams(layoutParams);

    // Runs after the adapter is set and uses the binding from onCreateView.
    updateAccountList();
  }

  public final void updateAccountList() {
    ArrayList<Account> accounts;
    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
    // isDeviceSecure is true when a PIN, pattern or password is set; without one no accounts are
    // loaded and the list holds only the placeholder.
    boolean isKeyguardSet = keyguardManager != null && keyguardManager.isDeviceSecure();
    if (!isKeyguardSet) {
      accounts = new ArrayList<>(1);
    } else {
      AccountDatabase.getInstance(context);
      List<AccountSummary> summaries =
              ((AccountsRepository) SdkManager.INSTANCE.createClient().accountsApi).getActiveAccounts();
      // collectionSizeOrDefault uses the summaries' size as capacity, or 10 when the source is not
      // a Collection.
      List<Account> accountArray = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(summaries, 10));
      for (AccountSummary account : summaries) {
        AccountSummary summary = account;
        accountArray.add(PermissionUtils.toAccount(summary));
      }
      accounts = (ArrayList<Account>) accountArray;
    }
    // Emptiness is read before the placeholder is inserted, since afterwards the list always has
    // at least one entry. Example: zero active accounts gives noAccounts true and a one-item list
    // with only the placeholder.
    boolean noAccounts = accounts.isEmpty();
    // Placeholder entry shown first in the list
    accounts.add(0, new Account());

    // 8 is View.GONE, 4 INVISIBLE and 0 VISIBLE. The progress indicator is always hidden, the
    // empty layout and header border show only with no accounts, and the no-accounts buttons stay
    // gone in both cases.
    binding.listingProgress.setVisibility(8);
    if (noAccounts) {
      binding.listingEmptyLayout.setVisibility(0);
      binding.listingHeaderBorder.setVisibility(0);
      binding.noAccountsButtonsLayout.setVisibility(8);
    } else {
      binding.listingEmptyLayout.setVisibility(4);
      binding.listingHeaderBorder.setVisibility(8);
      binding.noAccountsButtonsLayout.setVisibility(8);
    }
    adapter.accounts = accounts;
    adapter.notifyDataSetChanged();
  }

  public final void setAccounts(ArrayList<AccountSetting> settings) {
    accounts = settings;
    // Only the settings are swapped; the adapter is not notified here, so the list is redrawn only
    // by a later updateAccountList or another notify.
    adapter.settings = settings;
  }
}
