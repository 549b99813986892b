/*
 * Builds the More screen. A MotionLayout header follows the collapsing app bar, a label shows the
 * version, and a RecyclerView lists the menu rows that loadData assembles. onAttach requires a
 * host implementing MoreNavigationListener and creates the account repository that loadData reads;
 * onCreateView creates the binding that onViewCreated and HeaderOffsetListener rely on. loadData
 * builds typed MoreDataItem rows, with type 6 as the empty separator, from build config, the SDK,
 * stored preferences and AccountMigrationHelper flags, then replaces the adapter's items.
 */
package app.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.google.android.material.appbar.AppBarLayout;

import auth.AuthMethod;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import core.BuildConfig;
import app.core.SdkConfig;
import accountdb.AccountDatabase;
import app.ui.MainScreenBinding;
import errorreporting.Logger2;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import util.PermissionUtils;
import app.more2.MoreAdapter;
import app.more2.MoreDataItem;
import app.overlay.OverlayMessageFragment;
import app.security.PreferenceStore;
import app.security.PreferenceUtils;
import app.security.FeatureFlags;
import adaptive.availability.AdaptiveAvailability;
import adaptive.availability.ViewActionClickListener;
import app.accounts.AccountRepository;
import home.migration.AccountMigrationHelper;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;
import app.client.SdkManager;
import account.AccountsRepository;
import account.AuthTypeProvider;
import accounts.AccountSummary;
import app.permissions.DialogUtils;
import common.ScanResultFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MoreFragment extends OverlayMessageFragment {
  public static final Companion companion = new Companion();
  public MoreNavigationListener listener;
  public MoreAdapter adapter;
  public AccountRepository accountsRepository;
  public MainScreenBinding binding;
  public final String helpUrl;
  /**
   * Built lazily because the factory calls requireContext, which would throw before the fragment
   * is attached.
   */
  public final Lazy viewModel = LazyKt.lazy(
        new AdaptiveAvailabilityFactory()
    );

  public MoreFragment() {
    helpUrl = "https://www.vendor.example/";
  }

  public interface MoreNavigationListener {
    void onBackRequested();

    void onLogoutRequested();

    void onSettingsRequested();
  }

  public static final class Companion {
  }

  public final class AdaptiveAvailabilityFactory extends Lambda implements Function0 {
    public AdaptiveAvailabilityFactory() {
      super(0);
    }

    @Override
    public Object invoke() {
      Context context = MoreFragment.this.requireContext();
      PreferenceStore store = new PreferenceStore(MoreFragment.this.requireContext());
      return new AdaptiveAvailability(context, store);
    }
  }

  @Override
  public final void onAttach(final Context context) {
    Checks.checkNotNullParameter(context, "context");
    super.onAttach(context);
    // The host activity must implement MoreNavigationListener; otherwise this cast throws
    // ClassCastException at attach time.
    listener = (MoreNavigationListener)context;
    // Recreated on every attach; loadData throws if it is read before this point.
    accountsRepository = new AccountRepository(context);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    Checks.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.fragment_more, container, false);
    // missingId is moved to the next view before each lookup. When a lookup returns null, the
    // exception after the nested checks therefore names exactly the view that was absent.
    int missingId = R.id.appBarLayout;
    AppBarLayout appBarLayout = (AppBarLayout) ScanResultFilter.findChildViewById(view, R.id.appBarLayout);
    if (appBarLayout != null) {
      // The inflated root is itself the CoordinatorLayout and is passed to the binding both as the
      // root and as a separate field.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
      missingId = R.id.headerBorderView;
      View headerBorderView = ScanResultFilter.findChildViewById(view, R.id.headerBorderView);
      if (headerBorderView != null) {
        missingId = R.id.headerLargeBorderView;
        if (ScanResultFilter.findChildViewById(view, R.id.headerLargeBorderView) != null) {
          missingId = R.id.logoImage;
          if ((ImageView) ScanResultFilter.findChildViewById(view, R.id.logoImage) != null) {
            missingId = R.id.motionLayout;
            MotionLayout motionLayout = (MotionLayout) ScanResultFilter.findChildViewById(view, R.id.motionLayout);
            if (motionLayout != null) {
              missingId = R.id.poweredByButton;
              ImageButton poweredByButton = (ImageButton) ScanResultFilter.findChildViewById(view,
                      R.id.poweredByButton);
              if (poweredByButton != null) {
                missingId = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ScanResultFilter.findChildViewById(view,
                        R.id.recyclerView);
                if (recyclerView != null) {
                  missingId = R.id.versionText;
                  TextView versionText = (TextView) ScanResultFilter.findChildViewById(view, R.id.versionText);
                  if (versionText != null) {
                    binding = new MainScreenBinding(coordinatorLayout, appBarLayout, coordinatorLayout,
                            headerBorderView, motionLayout, poweredByButton, recyclerView, versionText);
                    Checks.checkNotNullExpressionValue(coordinatorLayout, "binding.root");
                    return coordinatorLayout;
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(missingId);
    // Reached only when a required view is missing from the layout. Example: if the app bar lookup
    // fails, the message carries the appBarLayout resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onViewCreated(final View view, android.os.Bundle savedInstanceState) {
    Checks.checkNotNullParameter(view, "view");
    MainScreenBinding binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    View menuButton = (ImageButton) binding.menuButton;
    Checks.checkNotNullExpressionValue(menuButton, "binding.poweredByButton");
    // 8 is View.GONE, so this button is hidden and takes no layout space.
    menuButton.setVisibility(8);
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    View contentView = (View) binding.contentView;
    Checks.checkNotNullExpressionValue(contentView, "binding.headerBorderView");
    // 0 is View.VISIBLE.
    contentView.setVisibility(0);
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ((MotionLayout) binding.motionLayout).setMinimumHeight(DialogUtils.dpToPx(requireContext(), 60.0F));
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ConstraintSet collapsedSet = ((MotionLayout) binding.motionLayout).getConstraintSet(R.id.collapsed);
    int logoMarginStart = DialogUtils.dpToPx(requireContext(), 10.0F);
    // Only the collapsed constraint set is changed, so the 10 dp start margin applies to the logo
    // when the header is collapsed.
    collapsedSet.getConstraint(R.id.logoImage).layout.startMargin = logoMarginStart;
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ((ImageButton) binding.menuButton).setOnClickListener(new ViewActionClickListener(this, 6));
    getContext();
    try {
      // From API 28 the long version code is read, and on older versions the int versionCode.
      // intValue then keeps only the low 32 bits, and subtracting the parsed "0" leaves the number
      // unchanged.
      int buildNumber = (Build.VERSION.SDK_INT >= 28
              ? (Number) Long.valueOf(requireContext().getPackageManager()
                      .getPackageInfo(requireContext().getPackageName(), 0).getLongVersionCode())
              : Integer.valueOf(requireContext().getPackageManager()
                      .getPackageInfo(requireContext().getPackageName(), 0).versionCode))
              .intValue() - Integer.parseInt("0");
      binding = this.binding;
      if (binding == null) {
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      TextView versionText = (TextView) binding.titleView;
      // The version name and the build number are the two format arguments for the version string
      // resource.
      Object[] formatArgs = {requireContext().getPackageManager()
              .getPackageInfo(requireContext().getPackageName(), 0).versionName, buildNumber};
      versionText.setText(getResources().getString(R.string.version, formatArgs));
    } catch (Exception e) {
      binding = this.binding;
      if (binding == null) {
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      ((TextView) binding.titleView).setText("");
      Logger2.INSTANCE.logException(e);
    }

    // The adapter is assigned before loadData, which throws if it is still null.
    MoreAdapter moreAdapter = this.adapter = new MoreAdapter(new MenuItemClickHandler(this));
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ((RecyclerView) binding.recyclerView).setAdapter(moreAdapter);
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
    DividerItemDecoration dividerDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    Context drawableContext = requireContext();
    Drawable dividerDrawable = ContextCompat.getDrawable(drawableContext, R.drawable.shape_divider);
    // Without this drawable the decoration keeps its default divider.
    if (dividerDrawable != null) {
      dividerDecoration.setDrawable(dividerDrawable);
    }
    recyclerView.addItemDecoration(dividerDecoration);
    // Both the adapter and the repository exist by now, which loadData needs.
    loadData();
    HeaderOffsetListener headerOffsetListener = new HeaderOffsetListener(this);
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    AppBarLayout appBarLayout = (AppBarLayout) binding.appBarLayout;
    appBarLayout.addOnOffsetChangedListener(headerOffsetListener);
  }

  // Resolves a string resource by its resource name
  public final String getStringByName(Context context, String name) {
    // getIdentifier returns 0 when no string has that name, and getString(0) then throws
    // Resources.NotFoundException.
    String string = context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    Checks.checkNotNullExpressionValue(string, "getString(resId)");
    return string;
  }

  public final void loadData() {
    Logger2.INSTANCE.log("loadData called");
    // Rows go into a fresh list in display order, and the adapter's contents are replaced only at
    // the end.
    ArrayList<MoreDataItem> items = new ArrayList<>();

    // The bound of 1 means only the first configured link is shown, however many entries the
    // FEATURE_MORE_LINK arrays hold.
    for (int moreLinkIndex = 0; moreLinkIndex < 1; moreLinkIndex++) {
      Context titleContext = getContext();
      String title;
      // While detached, getContext is null and the row gets null text instead of throwing.
      if (titleContext != null) {
        title = getStringByName(titleContext, BuildConfig.FEATURE_MORE_LINK_TITLES[moreLinkIndex]);
      } else {
        title = null;
      }
      Context urlContext = getContext();
      String url;
      if (urlContext != null) {
        url = getStringByName(urlContext, BuildConfig.FEATURE_MORE_LINK_URLS[moreLinkIndex]);
      } else {
        url = null;
      }
      Context linkContext = getContext();
      String link = null;
      if (linkContext != null) {
        link = getStringByName(linkContext, BuildConfig.FEATURE_MORE_LINK_URLS[moreLinkIndex]);
      }
      // Type 0 is the link row with the redirect icon, built from the looked-up title and address
      // strings.
      items.add(new MoreDataItem(0, title, url, link, null, null, R.drawable.redirect, 0));
    }

    SdkConfig config = SdkConfig.INSTANCE;
    AccountRepository accountsRepository = this.accountsRepository;
    if (accountsRepository == null) {
      Checks.throwUninitializedPropertyAccessException("accountsRepository");
      throw null;
    }
    // The PIN, biometrics and user verification rows appear only when the repository holds at
    // least one account.
    if (!accountsRepository.getAccounts().isEmpty()) {
      String changePinTitle = getString(R.string.change_pin_code);
      items.add(new MoreDataItem(2, changePinTitle, null, null, null, null, 0, 0));
      AccountRepository repository = this.accountsRepository;
      if (repository == null) {
        Checks.throwUninitializedPropertyAccessException("accountsRepository");
        throw null;
      }
      if (!repository.getAccounts().isEmpty()) {
        String biometricsTitle = getString(R.string.pin_biometrics_unlock);
        List<AuthMethod> authTypes =
                ((AuthTypeProvider) SdkManager.INSTANCE.createClient().authTypesApi).getAvailableAuthTypes();
        AuthMethod biometrics = AuthMethod.BIOMETRICS;
        // The biometrics row carries whether the SDK lists BIOMETRICS among the available auth
        // types. Example: available types PIN and BIOMETRICS give true.
        Boolean biometricsEnabled = authTypes.contains(biometrics);
        items.add(new MoreDataItem(1, biometricsTitle, null, null, biometricsEnabled, null, 0, 0));
      }
      // Per-account user verification (MoreAccountSettingActivity)
      items.add(new MoreDataItem(5, getString(R.string.more_user_verification_title), null, null, null, null, 0, 0));
    }
    items.add(new MoreDataItem(6, null, null, null, null, null, 0, 0));

    String restoreSubtitle;
    // The subtitle is chosen from four cases checked in order: a pending restore; active accounts
    // with migration marked possible and overridden; active accounts with migration stored as not
    // possible or already successful; otherwise inactive.
    if (AccountMigrationHelper.restoreRequired) {
      restoreSubtitle = getString(R.string.restore_accounts_more_subtitle_active);
    } else {
      AccountDatabase.getInstance(requireContext());
      List<AccountSummary> summaries =
              ((AccountsRepository) SdkManager.INSTANCE.createClient().accountsApi).getActiveAccounts();
      ArrayList<Account> activeAccounts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(summaries, 10));
      for (AccountSummary summary : summaries) {
        activeAccounts.add(PermissionUtils.toAccount(summary));
      }
      if (!activeAccounts.isEmpty() && PreferenceUtils.getBoolean2(getContext(), "is_account_migration_possible")
              && PreferenceUtils.getBoolean2(getContext(), "is_account_migration_overridden")) {
        restoreSubtitle = getString(R.string.restore_accounts_more_subtitle_active_but_already_enrolled);
      } else {
        AccountDatabase.getInstance(requireContext());
        List<AccountSummary> currentSummaries =
                ((AccountsRepository) SdkManager.INSTANCE.createClient().accountsApi).getActiveAccounts();
        ArrayList<Account> currentAccounts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentSummaries, 10));
        for (AccountSummary summary : currentSummaries) {
          currentAccounts.add(PermissionUtils.toAccount(summary));
        }
        // && binds tighter than ||, so this reads: accounts exist and (the possible key is stored
        // and false, or migration succeeded). Example: one active account, no stored possible key
        // and a stored success give the next-install subtitle.
        if (!currentAccounts.isEmpty() && (PreferenceUtils.containsKey(getContext(), "is_account_migration_possible")
                && !PreferenceUtils.getBoolean2(getContext(), "is_account_migration_possible")
                || PreferenceUtils.getBoolean2(getContext(), "is_account_migration_successful"))) {
          restoreSubtitle = getString(R.string.restore_accounts_more_subtitle_available_on_next_install);
        } else {
          restoreSubtitle = getString(R.string.restore_accounts_more_subtitle_inactive);
        }
      }
    }
    String restoreTitle = getString(R.string.restore_accounts_more_title);
    // The restore row is marked active exactly while AccountMigrationHelper still requires a
    // restore.
    Boolean restoreActive = AccountMigrationHelper.restoreRequired;
    items.add(new MoreDataItem(3, restoreTitle, restoreSubtitle, null, null, restoreActive, 0, 0));
    items.add(new MoreDataItem(6, null, null, null, null, null, 0, 0));
    // The adaptive entry (HomeActivity.onLogoutRequested) while a service of the accounts has an
    // adaptive flag on, and the account removal last.
    HashSet<String> serviceIds = new HashSet<>();
    // Service ids are gathered into a set, so several accounts on one service count once when the
    // adaptive flags are checked.
    for (Account account : this.accountsRepository.getAccounts()) {
      serviceIds.add(account.getServiceId());
    }
    // The adaptive row and its separator are added only when FeatureFlags reports an enabled
    // adaptive flag for some collected service.
    if (!serviceIds.isEmpty() && FeatureFlags.hasEnabledAdaptiveFlag(serviceIds)) {
      items.add(new MoreDataItem(7, getString(R.string.adaptive_more_option_title), null, null, null, null, 0, 0));
      items.add(new MoreDataItem(6, null, null, null, null, null, 0, 0));
    }
    // The removal row is added only when at least one account exists, and it is always the last
    // real row.
    if (!serviceIds.isEmpty()) {
      items.add(new MoreDataItem(4, getString(R.string.more_remove_account_title), null, null, null, null, 0, 0));
    }

    // Drop a trailing separator
    if (((MoreDataItem) CollectionsKt.last(items)).type == 6) {
      // The list is never empty here because the restore row is always added, so last cannot fail.
      // Example: with no accounts the list ends with restore and a separator, and that separator
      // is removed.
      CollectionsKt.removeLast(items);
    }

    MoreAdapter adapter = this.adapter;
    if (adapter == null) {
      Checks.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    // The adapter's own item list is emptied and refilled, then a full refresh redraws every row.
    adapter.items.clear();
    adapter.items.addAll(items);
    adapter.notifyDataSetChanged();
  }
}
