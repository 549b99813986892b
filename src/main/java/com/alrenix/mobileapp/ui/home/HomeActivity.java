/*
 * Runs the app's main screen: a bottom navigation bar whose tab choices swap fragments in
 * R.id.fragment_container and set the toolbar and status bar color to match. The lifecycle
 * callbacks do the rest of the work. onCreate wires the views, shows stored alerts, starts RSA key
 * creation in the background and registers broadcast receivers and a foreground listener. onStart
 * installs the accounts fragment, using a launch URI when there is one. onResume runs
 * device-security checks, migration-token requests, the startup disclaimer and any deferred VIEW
 * or QR easy-scan intent, and onActivityResult routes disclaimer, approval and status-modal
 * results by request code. The fields selectedItem, pendingIntent and skipNextStart carry state
 * from one of these callbacks to the next.
 */
package com.alrenix.mobileapp.ui.home;

import app.qrscan.QrScannerFragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.AccountsMigrationResource;
import com.alrenix.mobileapp.net.api.FTAPIService;
import com.alrenix.mobileapp.ui.modal.LoginStatusModalActivity;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.approval.ApprovalQueue;
import app.approval.PendingApproval;
import app.overlay.BaseActivity;
import app.permissions.ForegroundTracker;
import ui.HomeBinding;
import app.security.CameraPermissionHelper;
import app.security.FeatureFlags;
import app.security.FeatureToggle;
import app.security.KeyHistoryLog;
import app.security.KeyStoreHelper;
import app.security.PendingRequests;
import app.security.PreferenceStore;
import app.security.PreferenceUtils;
import app.client.SdkManager;
import app.core.SecureStorage;
import app.more.MoreFragment;
import app.adaptive3.AdaptivePermissionsFragment;
import adaptive.availability.ActionClickListener;
import adaptive.availability.AdaptiveWalkthroughActivity;
import accountdb.AccountDatabase;
import account.PresenceProvider;
import account.GetMigratableAccountsContinuation;
import account.AuthTypeProvider;
import accounts.fragment.AccountController;
import home.migration.AccountMigrationHelper;
import home.migration.AppActionReceiver;
import home.migration.BackStackListener;
import home.migration.ConfigFetchListener;
import home.migration.AccountsMigrationObserver;
import migration.MigrationCallback;
import migration.MigrationFailureHandler;
import migration.MigrationStore;
import network3.HttpClients;
import api.ApiServiceProvider;
import future.ResultFuture;
import callbacks.ContextSource;
import results.LoginResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Retrofit;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App Home Activity that contains app tab-views and fragment containers
 */
public class HomeActivity extends BaseActivity implements ForegroundTracker.StateListener,
        BottomNavigationView.OnNavigationItemSelectedListener, QrScannerFragment.QrCodeHandler,
        MoreFragment.MoreNavigationListener, AccountController.NavigationListener {

    /** Read by DialogClickListener only to load this class. */
    public static final int DEFAULT_VALUE3 = 0;

    /**
     * One receiver instance is registered in onCreate for five local actions, so the single
     * unregister call in onDestroy removes it from all of them.
     */
    public AppActionReceiver localBroadcastReceiver;

    /**
     * Created in onCreate; onLogoutRequested reads the adaptive walkthrough flag through its
     * shared preferences, so that method must not run before onCreate.
     */
    public PreferenceStore preferences;

    /**
     * Set by onBackRequested so that the next onStart returns early and keeps the current
     * fragment. It is cleared only when onStart gets past its SDK and device checks, so it skips
     * exactly one such start.
     */
    public boolean skipNextStart;

    /**
     * Bound in onCreate; every tab, toolbar and navigation method reads views through it, so none
     * of them may run before onCreate.
     */
    public HomeBinding binding;

    /**
     * Null until a tab is selected or onStart runs; onStart treats null as the first start and
     * adds the accounts fragment, otherwise it replaces the fragment.
     */
    public MenuItem selectedItem = null;
    /**
     * Holds an intent for onResume to handle, from onNewIntent or from a locked launch in onStart.
     * onResume clears it only after acting on a VIEW URI or a QR easy-scan action; any other
     * intent stays here across resumes.
     */
    public Intent pendingIntent = null;

    /**
     * Added to the fragment manager's back stack listeners at the end of onCreate.
     */
    public BackStackListener backStackListener = new BackStackListener(this);

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started; onStart launches it on API 33 and up.
     */
    public final ActivityResultLauncher notificationPermissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new ContextSource(this));

    public final androidx.activity.result.ActivityResultLauncher<Intent> sdkPinLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new SdkPinResultCallback(this));

    /**
     * Switches to the QR tab when a scan is requested, but only while no approval is current and
     * the activity is at least RESUMED. A request that arrives while in the background is dropped,
     * not queued.
     */
    public final BroadcastReceiver qrScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((ApprovalQueue.getInstance().getCurrent() == null)
                    && HomeActivity.this.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.RESUMED) >= 0) {
                // setSelectedItemId fires onNavigationItemSelected, which performs the camera
                // check and the fragment swap.
                binding.bottomNavView.setSelectedItemId(R.id.tab_qr);
            }
        }
    };

    public final ActivityResultLauncher loginLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new LoginResultCallback(this, 2));

    public final ActivityResultLauncher scanLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new LoginResultCallback(this, 2));

    // Fetch the migratable accounts and report the result back to this activity
    public void startAccountsMigration() {
        PresenceProvider migrationClient =
                (PresenceProvider) SdkManager.INSTANCE.createClient().accountsMigrationApi;
        // ResultFuture runs the continuation against the SDK migration client and hands its
        // MigratableAccounts outcome to AccountsMigrationObserver, which is given this activity
        // for both constructor arguments.
        new ResultFuture<migration3.MigratableAccounts>(c -> new GetMigratableAccountsContinuation(migrationClient).invoke(c))
                .execute(new AccountsMigrationObserver(this, this));
    }

    @Override
    public void onResumed() {
        // Fetches and activates remote config and hands the outcome, together with the config
        // instance, to ConfigFetchListener.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig =
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder builder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // Sets a minimum of 3600 seconds (one hour) between fetches; a fetchAndActivate inside
        // that window is answered from cached values instead of the network.
        builder.setMinimumFetchIntervalInSeconds(3600L);

        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = builder.build();
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);

        // Passing the activity scopes the completion listener to it, so the listener is removed
        // when the activity stops and cannot call back into a stopped screen.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new ConfigFetchListener(this, firebaseRemoteConfig));

    }

    /**
     * Returns true only when isGooglePlayServicesAvailable reports 0. For the four codes listed,
     * it shows the library's resolution dialog with request code 9000; for any other failure it
     * finishes the activity. Both callers ignore the returned value.
     */
    public boolean checkPlayServices() {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != 0) {
            // Show the resolution dialog for user resolvable errors, otherwise close the app
            if (result == 1 || result == 2 || result == 3 || result == 9) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Checks whether the tab with the given id is checked in the bottom navigation
     *
     * @return True if the tab exists and is checked, False otherwise
     */

    public boolean isTabChecked(int tabId) {
        Menu menu = binding.bottomNavView.getMenu();
        MenuItem tab = menu.findItem(tabId);
        if (tab != null) {
            return tab.isChecked();
        }

        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem tabItem) {
        Boolean result = false;
        final int tabId = tabItem.getItemId();
        // Stored before any check, so that onStart later sees a non-null selectedItem and replaces
        // the fragment instead of adding one.
        selectedItem = binding.bottomNavView.getMenu().findItem(tabId);

        if (selectedItem.isChecked()) {
            return true;
        }

        if (tabId == R.id.tab_accounts) {
            result = true;

            replaceFragment(AccountController.newInstance());

            Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
            toolbar.setVisibility(View.VISIBLE);
            setStatusBarColor(R.color.header_small_background);
        }

        // The QR tab reports true even when CameraPermissionHelper denies the camera. The tab then
        // shows as checked while the previous fragment stays, until onRequestPermissionsResult
        // gets a grant for request code 1 and shows the scanner.
        if (tabId == R.id.tab_qr) {
            result = true;

            // Only change fragment to QrScannerFragment if we have camera permissions
            if (CameraPermissionHelper.checkCameraPermission(this, getString(R.string.alert_permission_camera_msg))) {
                showFragment(new QrScannerFragment(), false);
                Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
                toolbar.setVisibility(View.VISIBLE);
                setStatusBarColor(R.color.header_small_background);
            }
        }

        // The Code tab: a typed activation code, handed on as a scanned one
        if (tabId == R.id.tab_manual_entry) {
            result = true;
            replaceFragment(new accounts.fragment.ManualEntryFragment());
            Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
            toolbar.setVisibility(View.VISIBLE);
            setStatusBarColor(R.color.header_small_background);
        }

        // Unlike the other three tabs, More hides the toolbar and uses its own header color.
        if (tabId == R.id.tab_more) {
            result = true;

            replaceFragment(new MoreFragment());

            Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
            toolbar.setVisibility(View.GONE);
            setStatusBarColor(R.color.more_large_header_background);
        }

        // A visible menu item hides the toolbar back button; passing a hidden item, which only a
        // direct call can do, shows it.
        if(tabItem.isVisible()){
            binding.toolbarBinding.toolbarBackButton.setVisibility(View.GONE);
        }else{
            binding.toolbarBinding.toolbarBackButton.setVisibility(View.VISIBLE);
        }

        // Any id other than the four tabs returns false, yet the back button visibility above has
        // already been changed.
        return result;
    }

    /**
     * A null account does nothing. When the per-service flag approve_qr_code_and_uri is off, a
     * success or failure status modal opens under request code 9055, and onActivityResult closes
     * the app for that code when the flow came from a mobile auth URI. Approval then moves to the
     * accounts tab and rejection to the QR tab.
     */
    public void handleAccountApproval(boolean isApprove, Account account) {
        if(account == null){
            return;
        }
        if(isApprove){
            if (!FeatureFlags.isFlagEnabledForService("approve_qr_code_and_uri", account.getServiceId())) {
                Intent intent =
                        LoginStatusModalActivity.createSuccessIntent(getApplicationContext(), account, false);
                startActivityForResult(intent, 9055);
            }
            binding.bottomNavView.setSelectedItemId(R.id.tab_accounts);
        }else{
            if (!FeatureFlags.isFlagEnabledForService("approve_qr_code_and_uri", account.getServiceId())) {
                Intent intent =
                        LoginStatusModalActivity.createFailureIntent(getApplicationContext(), account, false);
                startActivityForResult(intent, 9055);
            }
            binding.bottomNavView.setSelectedItemId(R.id.tab_qr);
            // the QR tab already shown keeps its scanner, which takes codes again
            Fragment scanner = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Clearing handling lets the scanner take another code. Without it, a QR tab that is
            // already checked keeps an inert scanner, because reselecting a checked tab does not
            // rebuild the fragment.
            if (scanner instanceof QrScannerFragment) {
                ((QrScannerFragment) scanner).handling = false;
            }
        }
    }

    /**
     * Opens the accounts fragment with the scanned or typed data and an optional TOTP code. It
     * then checks the accounts tab through setChecked, which does not fire
     * onNavigationItemSelected, so selectedItem keeps its old value.
     */
    public void showAccountsWithData(String data, @Nullable char[] totpCode) {
        replaceFragment(AccountController.newInstance(data, true, totpCode));

        Menu menu = binding.bottomNavView.getMenu();
        menu.findItem(R.id.tab_accounts).setChecked(true);
        Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
        toolbar.setVisibility(View.VISIBLE);
        setStatusBarColor(R.color.header_small_background);
    }

    /**
     * The extras carry string resource ids and the preference key that marks acceptance. The
     * result comes back under request code 1011, and onResume reopens this screen on every resume
     * until that key exists.
     */
    public void showStartupDisclaimer() {
        Intent intent = new Intent(getApplicationContext(), DisclaimerActivity.class);
        intent.putExtra("disclaimer_title_id", R.string.disclaimer_startup_title);
        intent.putExtra("disclaimer_text_id", R.string.disclaimer_startup_text);
        intent.putExtra("disclaimer_button_title_id", R.string.disclaimer_startup_button_title);
        intent.putExtra("disclaimer_shared_preference_property_name", "is_disclaimer_startup_accepted");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1011);
    }

    /**
     * Does nothing unless an AccountController currently occupies the fragment container; the flag
     * is passed straight to its refreshAccounts.
     */
    public void refreshAccountsFragment(boolean triggerBackgroundService) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (frag instanceof AccountController) {
            AccountController accountFragment = (AccountController) frag;
            if(accountFragment != null) {
                accountFragment.refreshAccounts(triggerBackgroundService);
            }
        }
    }

    /**
     * Calls the navigation handler directly with menu item 0. A direct call does not change the
     * view's checked state, so the accounts tab is checked by hand afterwards.
     */
    public void selectAccountsTab() {
        MenuItem accountsTabItem = binding.bottomNavView.getMenu().getItem(0);
        onNavigationItemSelected(accountsTabItem);
        binding.bottomNavView.getMenu().findItem(R.id.tab_accounts).setChecked(true);
        Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the account list when returning from request code 1007
        if (requestCode == 1007) {
            this.refreshAccountsFragment(false);
        } else if (requestCode == 1011
                && data != null && data.getStringExtra(
                        "EXTRA_DISCLAIMER") != null
                && resultCode == Activity.RESULT_OK) {
            // Example: the biometrics disclaimer returns OK while the startup key is still
            // missing, so the startup disclaimer follows. When any other disclaimer is accepted,
            // or biometrics is accepted after startup, accounts migration starts.
            if (data.getStringExtra("EXTRA_DISCLAIMER").equals(
                    "is_disclaimer_biometrics_accepted")
                    && !PreferenceUtils.containsKey(this, "is_disclaimer_startup_accepted")) {
                showStartupDisclaimer();
            } else {
                startAccountsMigration();
            }
        } else if ((resultCode == Activity.RESULT_CANCELED)
                || !AccountMigrationHelper.handleActivityResult(
                this, getApplicationContext(), requestCode, resultCode, null)) {
            // Canceled results skip the migration helper entirely; other results are offered to it
            // first and reach these branches only when it returns false.
            if (requestCode == 9056) {
                // Check approval status
                PendingApproval current = ApprovalQueue.getInstance().getCurrent();
                // The current approval is cleared before branching, so the queue no longer holds
                // it when startApproval runs. A forced approval closes the activity instead of
                // starting another one.
                ApprovalQueue.getInstance().clearCurrent();
                if (current != null && current.forced) {
                    finish();
                } else {
                    ApprovalQueue.getInstance().startApproval(HomeActivity.this);
                }
            } else if (requestCode == 9055) {
                if (data != null && data.getBooleanExtra(
                        "from_mobile_auth_uri", false)) {
                    // Close the app when the flow was started from a mobile auth URI
                    finish();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.FtAppTheme_Light);

        binding = HomeBinding.bind(getLayoutInflater().inflate(R.layout.activity_home, null, false));
        setContentView(binding.getRoot());
        initToolbar();

        getSupportActionBar().hide();

        preferences = new PreferenceStore(this);

        binding.bottomNavView.setOnNavigationItemSelectedListener(this);
        binding.toolbarBinding.toolbarBackButton.setVisibility(View.GONE);
        binding.toolbarBinding.toolbarBackButton.setOnClickListener(new ActionClickListener(this, 6));
        // The toolbar's bell opens the list of pending approvals
        binding.toolbarBinding.rootView.findViewById(R.id.notificationsIcon).setOnClickListener(new ActionClickListener(this, 4));

        // show an outdated alert if necessary
        String outdatedAppVersion = PreferenceUtils.getString(this, "outdated_app_version");
        // The stored value is compared with one fixed version string; a match opens the blocking
        // screen in its outdated mode on top of this activity, which keeps running.
        if (outdatedAppVersion.equals("1.0.2")) {
            Intent intent = new Intent(this, DeviceRootedBlockedActivity.class);
            intent.putExtra("EXTRA_OUTDATED", true);
            this.startActivity(intent);
        }

        // check keystore key failure flag
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean reportInvalidKeyStore =
                prefs.getBoolean("report_invalidated_keystore", false);
        // The flag is read from default shared preferences. It is removed right after the dialog
        // is shown, so the dialog appears once for each time the flag is set.
        if (reportInvalidKeyStore) {
            new AlertDialog.Builder(this, R.style.FtAppTheme_Dialog_Alert).setTitle(
                            R.string.keystore_invalidated_error_title)
                    .setMessage(R.string.keystore_invalidated_error_message)
                    .setPositiveButton(R.string.dismiss, null)
                    .show();

            // reset flag to avoid showing the dialog again
            PreferenceUtils.removeKey(prefs,
                    "report_invalidated_keystore");
        }

        checkPlayServices();
        // Key pair creation runs off the main thread, so onCreate goes on while it is retried; see
        // RsaKeyPairTask.
        new RsaKeyPairTask().execute();

        localBroadcastReceiver = new AppActionReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.efgbank.digitalkey.action.DISCLAIMERS_TO_BE_SHOWN"));
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.efgbank.digitalkey.action.APPROVE_MESSAGE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.efgbank.digitalkey.action.APPROVE_MESSAGE_QR"));
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.alrenix.sdk.action.ACCOUNT_UNENROLL_MESSAGE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.efgbank.digitalkey.action.ACCOUNTS_MIGRATED_MESSAGE"));

        LocalBroadcastManager.getInstance(this).registerReceiver(qrScanReceiver,
                new IntentFilter("com.alrenix.sdk.action.QR_SCAN_REQUESTED"));

        // The contains check stops the same activity from being added twice; onDestroy removes it
        // while holding the same lock.
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        synchronized (tracker) {
            synchronized (tracker) {
                if (!tracker.listeners.contains(this)) {
                    tracker.listeners.add(this);
                }
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrScanReceiver);

        ForegroundTracker tracker = ForegroundTracker.getInstance();
        synchronized (tracker) {
            synchronized (tracker) {
                tracker.listeners.remove(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        pendingIntent = intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 shows the QR scanner when the first result is a grant; a denial leaves
        // the current fragment in place.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFragment(new QrScannerFragment(), true);
            }
        } else if (requestCode == 10001) {
            if (grantResults.length > 0) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flush any pending logs
        if(!PendingRequests.items.isEmpty()) {
            // Queued lines are logged to Crashlytics before one recorded exception, so they are
            // attached to that report. The list is then cleared, so each line is sent once.
            for(String log : PendingRequests.items) {
                FirebaseCrashlytics.getInstance().log(log);
            }
            FirebaseCrashlytics.getInstance().recordException(new Throwable("Offline QR code flow"));
            PendingRequests.items.clear();
        }

        if (isDeviceNotSecure()) {
            // App data is reset before the non-dismissible lock screen opens.
            resetAppData();
            Intent intent = new Intent(this, DeviceRootedBlockedActivity.class);
            // This will open the non-dismissible full screen lock screen
            intent.putExtra("EXTRA_LOCK_SCREEN", true);
            this.startActivity(intent);
            return;
        }
        if(FeatureToggle.enabled) {
            Intent intent = new Intent(this, DeviceRootedBlockedActivity.class);
            // This will open the non-dismissible full screen restart app
            intent.putExtra("EXTRA_RESTART_REQUIRED", true);
            this.startActivity(intent);
            return;
        }

        // Nothing more to do until the SDK is initialized
        if (!SdkManager.INSTANCE.isInitialized()) {
            return;
        }

        checkPlayServices();

        // Handle Migration
        AccountMigrationHelper.showMigratedAccountsModal(this, getApplicationContext());

        if(kotlin.text.StringsKt.contains("brand", "partner", false) ||
                kotlin.text.StringsKt.contains("brand", "spoc", false)) {
            AccountDatabase database = AccountDatabase.getInstance(this);
            // Counts accounts that have no logout pending; the migration token requests below run
            // only when at least one such account exists.
            boolean usersFound = (int) database.getReadableDatabase().compileStatement("SELECT count(*) FROM " +
                    "accounts WHERE logout_pending=0").simpleQueryForLong() != 0;

            if (usersFound) {
                List<Account> allAccounts = database.getAllAccounts();

                ArrayList<String> baseUrls = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allAccounts, 10));
                for (Account acc : allAccounts) {
                    baseUrls.add(
                            acc.getFtApiServerBaseUrl());
                }
                // Duplicates collapse in the set, so accounts that share a server cause one
                // request. Example: three accounts on two servers, one of which is already in the
                // saved server map, leave one URL to request.
                Set<String> outdatedBaseUrls = kotlin.collections.CollectionsKt.toSet(baseUrls);
                try {
                    MigrationStore.MigrationConfig savedMap =
                            MigrationStore.loadMigrationConfig(this);
                    // URLs already keyed in the saved config's server map are dropped. If loading
                    // the config throws, the error is only logged and every collected URL is
                    // requested.
                    if (savedMap != null) {
                        outdatedBaseUrls.removeAll(savedMap.getServerMap().keySet());
                    }
                } catch (Exception e) {
                    Timber.d("retrieveMigrationToken: " + e);
                }

                if (!outdatedBaseUrls.isEmpty()) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("migrationTokenRetrievalTrial"));

                    for (String baseUrl : outdatedBaseUrls) {
                        // Create the API service on first use
                        if (ApiServiceProvider.apiService == null) {
                            // The Retrofit service is built once and shared through
                            // ApiServiceProvider. Its fixed base URL is the same for every
                            // request, and the target server is sent in the FT-BASE-URL header
                            // instead.
                            ApiServiceProvider.apiService = new Retrofit.Builder()
                                    .baseUrl("https://api.auth-service.example")
                                    .client(HttpClients.primaryClient)
                                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                    .addConverterFactory(GsonConverterFactory.create()).build()
                                    .create(FTAPIService.class);
                        }
                        FTAPIService api = ApiServiceProvider.apiService;
                        HashMap<String, String> header = new HashMap<>();
                        header.put("FT-BASE-URL", baseUrl);
                        Observable<AccountsMigrationResource.MigrationToken> call = api.retrieveMigrationToken(header);
                        // The request runs on the IO scheduler and delivers on the main thread to
                        // a MigrationCallback created for that base URL; errors go to
                        // MigrationFailureHandler.
                        call.observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new MigrationCallback(this, baseUrl, 0),
                                           MigrationFailureHandler.INSTANCE::invoke);
                    }
                }
            }
        }

        // Shown on every resume until the disclaimer screen stores its acceptance key.
        if (!PreferenceUtils.containsKey(this, "is_disclaimer_startup_accepted")) {
            showStartupDisclaimer();
        }

        // The app counts as locked only when it is locked and has unlock methods
        boolean appLocked = ((AuthTypeProvider) SdkManager.INSTANCE.createClient().lockApi).isLocked()
                && !((AuthTypeProvider) SdkManager.INSTANCE.createClient().lockApi).getAvailableAuthTypes().isEmpty();

        // Handle a pending VIEW intent or QR easy scan action
        if (!appLocked && pendingIntent != null) {
            // A VIEW intent with data adds the accounts fragment for that URI; QR easy-scan
            // selects the QR tab unless an approval is current. Only these two cases clear
            // pendingIntent.
            if (Intent.ACTION_VIEW.equals(pendingIntent.getAction()) &&
                    !TextUtils.isEmpty(pendingIntent.getDataString())) {
                Fragment login = AccountController.newInstance(pendingIntent.getDataString(), false, null);
                addFragment(R.id.fragment_container, login);
                pendingIntent = null;
            } else if (pendingIntent != null && "QR_EASY_SCAN_ACTION".equals(pendingIntent.getAction())) {
                if (ApprovalQueue.getInstance().getCurrent() == null) {
                    binding.bottomNavView.setSelectedItemId(R.id.tab_qr);
                }
                pendingIntent = null;
            }
        }

        // Clearing the action stops later resumes from reopening the QR tab. Unlike pendingIntent,
        // the launch intent is handled here even while the app is locked.
        if(getIntent() != null && "QR_EASY_SCAN_ACTION".equals(getIntent().getAction())) {
            if (ApprovalQueue.getInstance().getCurrent() == null) {
                binding.bottomNavView.setSelectedItemId(R.id.tab_qr);
            }
            getIntent().setAction(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!SdkManager.INSTANCE.isInitialized() || this.isDeviceNotSecure()) {
            return;
        }

        if (skipNextStart) {
            skipNextStart = false;
            return;
        }

        // On the first start, the accounts fragment is added with the launch URI unless the intent
        // came from recents history or the app is locked. Example: a deep link that arrives while
        // locked shows the plain list and keeps the intent in pendingIntent for onResume.
        if (selectedItem == null) {
            Intent homeIntent = getIntent();
            String intentUriString = homeIntent.getDataString();
            Fragment fragment;
            if (homeIntent.getData() != null
                    && (homeIntent.getFlags()
                    & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                boolean deviceIsLocked =
                        ((AuthTypeProvider) SdkManager.INSTANCE.createClient().lockApi).isLocked();
                if (deviceIsLocked) {
                    // Remember the intent so that onResume() handles its URI later
                    pendingIntent = homeIntent;
                    fragment = AccountController.newInstance();
                } else {
                    fragment = AccountController.newInstance(intentUriString, false, null);
                }
            } else {
                fragment = AccountController.newInstance();
            }

            addFragment(R.id.fragment_container, fragment);
        } else {
            // Later starts replace whatever is in the container with a fresh accounts list, so
            // returning to the app always lands on the accounts tab.
            replaceFragment(AccountController.newInstance());
        }
        selectedItem = binding.bottomNavView.getMenu().findItem(R.id.tab_accounts);
        selectedItem.setChecked(true);
        // setChecked runs first, so onNavigationItemSelected sees the tab already checked and
        // returns at once, without swapping the fragment a second time.
        binding.bottomNavView.setSelectedItemId(R.id.tab_accounts);
        Toolbar toolbar = (Toolbar) binding.toolbarBinding.toolbarContainer;
        toolbar.setVisibility(View.VISIBLE);
        setStatusBarColor(R.color.header_small_background);

        // POST_NOTIFICATIONS needs a runtime request from API 33 on; the launcher is called on
        // every start that reaches this point.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            notificationPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onSettingsRequested() {
        // Sends the settings request back to the accounts tab.
        selectAccountsTab();
    }

    @Override
    public void onLogoutRequested() {
        // Once the adaptive walkthrough is marked complete, the adaptive permissions fragment is
        // added over the container and put on the back stack. Otherwise adaptive is started and
        // the walkthrough activity opens.
        if(preferences.sharedPreferences.getBoolean("PREF_ADAPTIVE_WALKTHROUGH_COMPLETE", false)) {
            AdaptivePermissionsFragment frag = new AdaptivePermissionsFragment();

            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, frag, null);
            // A new transaction allows the back stack unless disallowAddToBackStack was called on
            // it, so this throw guards only that case.
            if (!fragmentTransaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the " +
                        "back stack.");
            }
            fragmentTransaction.addToBackStack("FragmentMoreAdaptivePermissions");
            fragmentTransaction.commit();
        } else {
            // Adaptive starts as its walkthrough opens, so the walkthrough's permission page asks
            // for each permission (with adaptive off its rows only say so).
            SdkManager.startAdaptive(getApplication());
            Intent walkthroughIntent = new Intent(this, AdaptiveWalkthroughActivity.class);
            startActivity(walkthroughIntent);
        }
    }

    @Override
    public void onBackRequested() {
        // Makes the next onStart keep the current fragment instead of resetting to the accounts
        // list.
        skipNextStart = true;
    }

    @Override
    public void onQrCodeScanned(String qrUri) {
        // Scanned QR content goes straight to the accounts fragment with no TOTP code.
        showAccountsWithData(qrUri, null);
    }

    /**
     * When SecureStorage already holds a key pair, returns true without publishing anything.
     * Otherwise it makes up to three attempts to obtain the app key pair, logging the RSA key
     * history to Crashlytics after each retry. It publishes the public key only when a pair was
     * obtained in this run, and returns false when all three attempts fail.
     */
    public class RsaKeyPairTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean res = false;
            if(SecureStorage.rsaKeyPair != null) {
                res = true;
            } else {
                // RSA key creation
                Timber.i("Creating RSA key pair for this device.", new Object[0]);
                // The result is stored in the static SecureStorage field, so later calls and other
                // code see the pair without running this task again.
                SecureStorage.rsaKeyPair = KeyStoreHelper.KeyPairHelper.getAppKeyPair(getApplicationContext(), true);
                if (SecureStorage.rsaKeyPair == null) {
                    SecureStorage.rsaKeyPair = KeyStoreHelper.KeyPairHelper.getAppKeyPair(getApplicationContext(), true);
                    FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getRsaHistory());
                    if(SecureStorage.rsaKeyPair != null) {
                        Timber.d("RSA second try creation worked");
                    } else {
                        Timber.d("RSA second try creation DID NOT work");
                    }
                    if(SecureStorage.rsaKeyPair == null) {
                        SecureStorage.rsaKeyPair = KeyStoreHelper.KeyPairHelper
                                .getAppKeyPair(getApplicationContext(), true);
                        FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getRsaHistory());
                        if(SecureStorage.rsaKeyPair != null) {
                            Timber.d("RSA third try creation worked");
                        } else {
                            Timber.d("RSA third try creation DID NOT work");
                        }
                    }
                }
                if(SecureStorage.rsaKeyPair != null) {
                    KeyStoreHelper.publishPublicKey(getApplicationContext());
                    res = true;
                }
            }
            return res;
        }
    }
}
