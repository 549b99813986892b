package accounts.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.accountinfo.AccountInfoActivity;
import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import com.alrenix.sdk.public_api.exception.FTInvalidStateException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import account.AccountsRepository;
import account.AuthTypeProvider;
import account.MultiAccountFetch;
import adaptive.availability.ActionClickListener;
import adaptive.availability.NavigationClickListener;
import adaptive.availability.SwitchClickListener;
import adaptive.availability.ViewActionClickListener;
import app.accounts2.AccountsStatus2;
import app.approve2.ApproveDialogClickListener;
import app.callback.CompletionCallback;
import app.callback.ValueCallback;
import app.client.SdkManager;
import app.overlay.OverlayMessageFragment;
import app.sdk.session.SdkContext;
import app.sdk.session.UriHandler;
import app.pin.PinAction;
import app.uri.FtUri;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.sdkpin.LockStateManager;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import di.AlrenixClient;
import util.PermissionUtils;
import accounts.AccountSummary;

/**
 * The Accounts tab of HomeActivity. Lists the enrolled accounts, takes the QR code, deep link or
 * activation code handed over in its arguments (enrolment or login), checks an account for a
 * pending session, and shows the restore banner and the empty state.
 */
public final class AccountController extends OverlayMessageFragment {
    public static final String TAG = "AccountController";

    /**
     * Implemented by the host activity; the tab buttons of this fragment navigate through it.
     */
    public interface NavigationListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public Context context;
    public NavigationListener host;
    public AccountsBinding binding;

    /** 0: a restore is possible (the banner opens the approval); 1: the check was impossible. */
    public int restoreState;
    public int accountCount;
    public List<Account> accounts = new ArrayList<>();

    /** Set while the PIN screen is open for the first enrolment's code (CREATE_PIN). */
    public boolean pinRequested;

    /** Set while refreshTask waits on the main thread, so repeated refreshes post it once. */
    public boolean refreshPending;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Checks every listed account for a pending session (no info screen opens). */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            for (Account account : new ArrayList<>(accounts)) {
                checkAccount(account, false);
            }
        }
    };

    public static AccountController newInstance() {
        return new AccountController();
    }

    /**
     * data is a QR code, deep link or activation code; fromQrCode picks the wording of the
     * enrolment errors.
     */
    public static AccountController newInstance(String data, boolean fromQrCode,
                                                @Nullable char[] totpCode) {
        AccountController controller = new AccountController();
        Bundle arguments = new Bundle();
        arguments.putString("activation_code", data);
        arguments.putBoolean("from_qr_code", fromQrCode);
        arguments.putCharArray("totp_code", totpCode);
        controller.setArguments(arguments);
        return controller;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement NavigationListener, or attaching throws.
        this.host = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = AccountsBinding.inflate(inflater, container);
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMessageRes(R.string.accounts_title);
        binding.listing.noAccountsQrScannerButton.setOnClickListener(new ActionClickListener(this, 7));
        binding.listing.noAccountsManualEntryButton.setOnClickListener(new NavigationClickListener(this, 2));
        binding.newAccountButton.setOnClickListener(new ActionClickListener(this, 7));
        binding.tooltipView.setOnClickListener(new SwitchClickListener(this, 6));
        binding.infoBannerButton.setOnClickListener(new ViewActionClickListener(this, 4));
        binding.listing.homeBannerDismissButton.setOnClickListener(v -> {
            binding.restoreBanner.setVisibility(View.GONE);
            binding.restoreHint.setVisibility(View.GONE);
        });
        binding.listView.setOnItemClickListener(
                (AdapterView<?> parent, View item, int position, long id) ->
                        checkAccount(accounts.get(position), true));
        binding.listView.setOnItemLongClickListener(
                (AdapterView<?> parent, View item, int position, long id) -> {
                    confirmRemoval(accounts.get(position));
                    return true;
                });

        refreshAccounts(false);

        Bundle arguments = getArguments();
        String data = arguments != null ? arguments.getString("activation_code") : null;
        if (!TextUtils.isEmpty(data)) {
            // Taken once, so a recreated view does not send the same code again.
            arguments.putString("activation_code", null);
            handleData(data, arguments.getBoolean("from_qr_code", false));
        }
    }

    public final Context getOwnerContext() {
        return context;
    }

    public final void refreshAccounts() {
        refreshAccounts(false);
    }

    /**
     * Reloads the list from the SDK's account store. With triggerBackgroundService the accounts
     * are then checked for pending sessions.
     */
    public final void refreshAccounts(boolean triggerBackgroundService) {
        if (binding == null) {
            return;
        }
        List<Account> loaded = new ArrayList<>();
        List<AccountSummary> summaries =
                ((AccountsRepository) SdkManager.INSTANCE.createClient().accountsApi).getActiveAccounts();
        for (AccountSummary summary : summaries) {
            loaded.add(PermissionUtils.toAccount(summary));
        }
        accounts = loaded;
        accountCount = loaded.size();

        List<String> rows = new ArrayList<>();
        for (Account account : loaded) {
            rows.add(account.getServiceName() + "\n" + account.getUsername());
        }
        binding.listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));

        binding.listing.listingProgress.setVisibility(View.GONE);
        // The empty state waits while the info banner is up; closing the banner shows it.
        if (accountCount == 0 && binding.infoBanner.getVisibility() != View.VISIBLE) {
            showEmptyState();
        } else if (accountCount > 0) {
            binding.listing.listingEmptyLayout.setVisibility(View.GONE);
            binding.listing.noAccountsButtonsLayout.setVisibility(View.GONE);
            binding.listView.setVisibility(View.VISIBLE);
        }

        if (triggerBackgroundService && !refreshPending) {
            refreshPending = true;
            handler.post(refreshTask);
        }
    }

    public final void showEmptyState() {
        binding.listView.setVisibility(View.GONE);
        binding.listing.listingEmptyLayout.setVisibility(View.VISIBLE);
        binding.listing.listingHeaderBorder.setVisibility(View.VISIBLE);
        binding.listing.noAccountsButtonsLayout.setVisibility(View.VISIBLE);
    }

    public final void setApprovalPending(boolean pending) {
        if (binding != null) {
            binding.listing.listingProgress.setVisibility(pending ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * type 0: accounts can be restored (the banner opens the restore approval); type 1: the check
     * was impossible (a tap hides the banner).
     */
    public final void showRestoreBanner(int type, int titleRes, int subtitleRes, boolean adaptiveMigration) {
        if (binding == null) {
            return;
        }
        restoreState = type;
        binding.listing.homeBannerTitle.setText(titleRes);
        binding.listing.homeBannerSubtitle.setText(subtitleRes);
        binding.restoreBanner.setVisibility(View.VISIBLE);
        binding.restoreHint.setVisibility(View.GONE);
        ApproveRestoreClickListener listener = new ApproveRestoreClickListener(this, adaptiveMigration);
        binding.restoreBanner.setOnClickListener(listener);
        binding.restoreButton.setOnClickListener(listener);
        int buttons = type == 0 ? View.VISIBLE : View.GONE;
        binding.restoreButton.setVisibility(buttons);
        binding.newAccountButton.setVisibility(buttons);
    }

    /**
     * The restore PIN was not given: the banner stays so the restore can be started again.
     */
    public final void onRestoreCancelled() {
        if (binding == null) {
            return;
        }
        binding.restoreBanner.setVisibility(View.VISIBLE);
        binding.restoreButton.setVisibility(View.VISIBLE);
        binding.newAccountButton.setVisibility(View.VISIBLE);
    }

    public final void showAlert(int titleRes, String message) {
        if (!isAdded()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.FtAppTheme_Dialog_Alert)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.ok, DialogButtonListener.DISMISS)
                .create();
        dialog.setOnShowListener(ButtonMarginListener.INSTANCE);
        dialog.show();
    }

    /**
     * Asks for the account's session status and starts the approval of a pending session; with
     * none, a tapped account (openInfo) opens its info screen.
     */
    public final void checkAccount(Account account, boolean openInfo) {
        setApprovalPending(true);
        AccountsRepository repository =
                (AccountsRepository) SdkManager.INSTANCE.createClient().accountsApi;
        util.PermissionUtils.asFuture(new MultiAccountFetch(repository, new String[]{account.getUserId()}))
                .execute(new SessionStatusCallback(new AccountCheckCallback(this, account), openInfo));
    }

    /** The account's info screen: its details and its history. */
    public final void openAccountInfo(Account account) {
        if (isAdded()) {
            startActivity(new Intent(context, AccountInfoActivity.class).putExtra("account", account));
        }
    }

    /**
     * Hands an "auth" link to the login reply and anything else to enrolment. A bare activation
     * code is put in the enroll link form that FtUri reads; a short code goes to the accounts API.
     */
    public final void handleData(String data, boolean fromQrCode) {
        Uri uri = Uri.parse(data);
        String link = data;
        if (!"alrenix".equalsIgnoreCase(uri.getScheme())) {
            link = "alrenix://enroll?activation_code=" + Uri.encode(data);
        }
        SdkContext sdkContext = (SdkContext) SdkManager.INSTANCE.createClient().adaptiveHelper;
        CompletionCallback callback;
        if ("auth".equals(Uri.parse(link).getHost())) {
            callback = new LoginStatusCallback(this, findAccount(Uri.parse(link).getQueryParameter("user_id")));
        } else {
            callback = new EnrolmentCallback(this, fromQrCode);
            AlrenixClient sdk = ((AuthTypeProvider) SdkManager.INSTANCE.createClient().lockApi).sdk;
            // A short code is no link: the accounts API takes it as it is
            boolean shortCode = AccountsRepository.isShortCode(data);
            if (!sdk.storageHelper.hasSdkPin()) {
                // The first enrolment registers the PIN: the code waits for it on the PIN screen
                FtUri parsed = shortCode ? null : FtUri.PARSER.parse(link, sdk.pushHandler);
                String code = shortCode ? data : parsed != null && "enroll".equals(parsed.type) ? parsed.activationCode : null;
                if (TextUtils.isEmpty(code)) {
                    callback.onError(new FTInvalidArgumentException("Invalid URI"));
                    return;
                }
                Intent intent = new Intent(context, SdkPinActivity.class);
                intent.putExtra(SdkPinActivity.MODE_KEY, PinAction.CREATE_PIN);
                intent.putExtra(SdkPinActivity.ACTIVATION_KEY, code);
                intent.putExtra(SdkPinActivity.IS_FROM_QR_KEY, fromQrCode);
                pinRequested = true;
                // this tab stays when HomeActivity starts again, and gets the PIN screen's result
                ((HomeActivity) context).skipNextStart = true;
                ((HomeActivity) context).sdkPinLauncher.launch(intent);
                return;
            }
            if (shortCode) {
                ((AccountsRepository) SdkManager.INSTANCE.createClient().accountApi)
                        .enrollWithShortCode(data, null).execute((EnrolmentCallback) callback);
                return;
            }
        }
        PermissionUtils.createRequest(new UriHandler(sdkContext, link)).enqueue(callback);
    }

    /** The PIN screen's result for the first enrolment: the code enrols with the new PIN. */
    public final void enrollWithSdkPin(SdkPinActivity.EnrollmentData enrollment) {
        ((AccountsRepository) SdkManager.INSTANCE.createClient().accountApi)
                .enrollWithSDKPin(enrollment.getActivationCode(), enrollment.getPin(), null)
                .execute(new EnrolmentCallback(this, enrollment.isFromQrCode(), true));
    }

    public final Account findAccount(String userId) {
        for (Account account : accounts) {
            if (account.getUserId() != null && account.getUserId().equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Logs the account out after confirmation (ApproveDialogClickListener, then
     * ErrorCompleteCallback reloads the list).
     */
    public final void confirmRemoval(Account account) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.FtAppTheme_Dialog_Alert)
                .setTitle(R.string.confirm)
                .setMessage(R.string.alert_remove_account_msg)
                .setNegativeButton(R.string.cancel_account_removal, DialogButtonListener.CANCEL)
                .setPositiveButton(R.string.yes, new ApproveDialogClickListener(this, account.getUserId(), 1))
                .create();
        dialog.setOnShowListener(ButtonMarginListener.INSTANCE);
        dialog.show();
    }

    /**
     * Success reloads the list and opens the success modal; a failure is shown by
     * EnrolmentFailureHandler with the server's error code (400 for an unreadable code or one
     * that this phone's state refuses, such as an account already here; 0 for a network or other
     * failure). As a result of enrollWithSDKPin it is a ValueCallback too.
     */
    public static final class EnrolmentCallback implements CompletionCallback, ValueCallback<Object> {
        public final AccountController owner;
        public final boolean fromQrCode;
        /** The first enrolment, which registered the PIN and unlocked the SDK with it. */
        public final boolean pinCreated;

        public EnrolmentCallback(AccountController owner, boolean fromQrCode) {
            this(owner, fromQrCode, false);
        }

        public EnrolmentCallback(AccountController owner, boolean fromQrCode, boolean pinCreated) {
            this.owner = owner;
            this.fromQrCode = fromQrCode;
            this.pinCreated = pinCreated;
        }

        @Override
        public void onValue(Object result) {
            if (pinCreated) {
                // the lock timer starts as after any unlock
                LockStateManager.INSTANCE.startTimer();
            }
            onComplete();
        }

        @Override
        public void onComplete() {
            owner.refreshAccounts(true);
            new OpenSuccessModalAction(owner, owner.context).invoke();
        }

        @Override
        public void onError(Throwable error) {
            if (error instanceof FTApiPreconditionFailedException) {
                AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
                return;
            }
            int errorCode = 0;
            if (error instanceof FTApiException) {
                errorCode = ((FTApiException) error).errorCode;
                // A refused TOTP (the device's clock) is told by the server's code, not the status
                if (((FTApiException) error).errorSubcode == 40004) {
                    errorCode = 40004;
                }
            } else if (error instanceof FTInvalidArgumentException || error instanceof FTInvalidStateException) {
                errorCode = 400;
            }
            new EnrolmentFailureHandler(owner).invoke(errorCode, fromQrCode);
        }
    }

    /**
     * Passes the first session of the account's status to the account check; without one the
     * waiting indicator is cleared and, for a tapped account, its info screen opens.
     */
    public static final class SessionStatusCallback implements ValueCallback<AccountsStatus2> {
        public final AccountCheckCallback check;
        public final boolean openInfo;

        public SessionStatusCallback(AccountCheckCallback check, boolean openInfo) {
            this.check = check;
            this.openInfo = openInfo;
        }

        @Override
        public void onValue(AccountsStatus2 status) {
            // StreamExtractor gives each account status's sessions.
            Stream statuses = status.statuses.stream();
            List sessions = (List) statuses.flatMap(StreamExtractor.INSTANCE).collect(Collectors.toList());
            if (sessions.isEmpty()) {
                check.owner.setApprovalPending(false);
                if (openInfo) {
                    check.owner.openAccountInfo(check.account);
                }
            } else {
                check.onValue(sessions.get(0));
            }
        }

        @Override
        public void onError(Throwable error) {
            check.onError(error);
        }
    }
}
