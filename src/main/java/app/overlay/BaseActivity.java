/*
 * Base for the app's screens. It applies the configured locale to the context, blocks screenshots
 * and locks portrait orientation. It opens the blocking screen when the observed root flag turns
 * true or, while the screen is resumed, when an outdated-app broadcast arrives. It also offers
 * fragment, toolbar, alert and status-bar helpers, a device eligibility check against stored
 * rules, and resetAppData, which wipes stored keys, SDK preferences, keystore entries, the account
 * database and session state. Subclasses overriding lifecycle methods must call super so
 * registration, observation and disposal keep working.
 */
package app.overlay;

import app.qrscan.QrScannerFragment;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.VerificationRules;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.google.gson.reflect.TypeToken;

import app.security.FeatureToggle;
import app.security.GsonProvider;
import app.security.PreferenceUtils;

import app.auth2.SdkPinStore;
import app.auth2.EncryptedPrefsStore;

import app.crypto.KeyAlias;
import keystore2.KeyManager;
import keystorage.CryptoStore;
import keystore.KeystoreManager;

import app.client.SdkManager;
import app.client.SessionState;

import accounts.AccountRepository;
import accounts.AccountDbHelper;
import errorreporting.Logger2;
import migration.MigrationStore;
import app.review.ReviewHolder;
import app.di.SdkComponent;
import app.di.SdkInitializer;
import config.LockState;
import app.core.SecureStorage;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.core.LocaleConfigurator;
import app.core.AppContextHolder;
import app.security.KeyguardChecker;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Both toolbar fields are looked up and cached by initToolbar; they stay null until it runs,
     * and stay null if the layout lacks those views.
     */
    public TextView toolbarTitle;
    public Toolbar toolbar;

    /**
     * Holds subscriptions for the screen. onDestroy disposes it, after which RxJava disposes
     * anything later added to it at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only local broadcasts reach this filter, because the receiver is registered through
     * LocalBroadcastManager in onResume.
     */
    public final IntentFilter outdatedFilter = new IntentFilter("com.efgbank.digitalkey.action.APP_OUTDATED");

    public final BroadcastReceiver outdatedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            PreferenceUtils.putString2(context, "outdated_app_version", "1.0.2");
            Context activity = BaseActivity.this;
            int code = DeviceRootedBlockedActivity.DEFAULT_CODE;
            Intent rootedIntent = new Intent(context, DeviceRootedBlockedActivity.class);
            rootedIntent.putExtra("EXTRA_OUTDATED", true);
            activity.startActivity(rootedIntent);
        }
    };

    /**
     * Returns true only when the running API level is within the rules' minimum and optional
     * maximum, and the lowercased manufacturer is not blacklisted. Rules come from JSON stored
     * under verification_rules. When that is empty or fails to parse, the error is logged and
     * defaults apply: minimum 29, no maximum and a one-entry blacklist. With the defaults, API 28
     * gives false. A bound that is not an integer string makes parseInt throw
     * NumberFormatException.
     */
    public static boolean isDeviceAllowed(Context context) {
        VerificationRules rules = null;
        String rulesJson = PreferenceUtils.getString(context, "verification_rules");
        if (!TextUtils.isEmpty(rulesJson)) {
            Type rulesType = new TypeToken<VerificationRules>() {
            }.getType();
            try {
                rules = (VerificationRules) GsonProvider.gson.fromJson(rulesJson, rulesType);
            } catch (Exception e1) {
                Logger2.logError(e1);
                rules = null;
            }
        }
        if (rules == null) {
            rules = new VerificationRules("29", null, new ArrayList<String>(Arrays.asList("xiaomi")));
        }
        int apiLevel = Build.VERSION.SDK_INT;
        return apiLevel >= Integer.parseInt(rules.getApiLevelMin())
                && (rules.getApiLevelMax() == null
                || apiLevel <= Integer.parseInt(rules.getApiLevelMax()))
                && !rules.getManufacturersBlacklist().contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }

    /**
     * Replaces whatever is in fragment_container and always tags the new fragment with the QR
     * scanner's tag, whatever its type. When addToBackStack is true, Back restores the previous
     * fragment; a null Boolean fails on unboxing.
     */
    public final void showFragment(Fragment fragment, Boolean addToBackStack) {
        String tag = QrScannerFragment.TAG;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null).commit();
        } else {
            transaction.commit();
        }
    }

    /**
     * Same replacement as showFragment but without a tag or back-stack entry, so Back does not
     * return to the replaced fragment.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Wipes the app's stored state. The seven SecureStorage entries and the migration data are
     * always removed, and the feature toggle is set back to true. The SDK-side cleanup runs only
     * when the SDK manager reports it is initialized. Any throwable, checked ones included, leaves
     * unchanged through sneakyThrow, so a failure part-way leaves the later steps undone.
     */
    public final void resetAppData() {
        try {
            SecureStorage.delete(this, "pub_key");
            SecureStorage.delete(this, "priv_key");
            SecureStorage.delete(this, "aes_key");
            SecureStorage.delete(this, "encrypted_aes_key");
            SecureStorage.delete(this, "device_token");
            SecureStorage.delete(this, "encrypted_device_token");
            SecureStorage.delete(this, "device_udid");

            SdkManager sdkManager = SdkManager.INSTANCE;
            if (SdkManager.isInitialized()) {
                SdkInitializer sdkInitializer = SdkInitializer.INSTANCE;
                Context context = getApplicationContext();

                // The DI graph is initialized before its storage, keystore and PIN helpers are
                // read below.
                SdkInitializer.initialize(context);
                EncryptedPrefsStore sdkPreferences = SdkInitializer.getStorageHelper();
                // Each preference set is cleared with apply, which writes asynchronously;
                // metaPrefs may be null and is then skipped.
                SharedPreferences.Editor editor = sdkPreferences.sdkPrefs.edit();
                editor.clear();
                editor.apply();
                SharedPreferences.Editor secureEditor = sdkPreferences.encryptedPrefs.edit();
                secureEditor.clear();
                secureEditor.apply();
                SharedPreferences optionalPreferences = sdkPreferences.metaPrefs;
                if (optionalPreferences != null) {
                    SharedPreferences.Editor optionalEditor = optionalPreferences.edit();
                    optionalEditor.clear();
                    optionalEditor.apply();
                }
                KeystoreManager keystoreManager = (KeystoreManager) ((SdkComponent) SdkInitializer.getDiProvider()).getKeyStoreHelper();
                keystoreManager.config = null;
                // Any failure while deleting the nine key aliases becomes
                // FTKeystoreOperationException, which ends the reset before the PIN, database and
                // session are touched.
                try {
                    CryptoStore keyStorage = keystoreManager.keyStore;
                    KeyAlias[] aliases = {KeyAlias.AesKey.AesBioKey.INSTANCE, KeyAlias.AesKey.AesPinBioKey.INSTANCE,
                            KeyAlias.AesKey.AesNoBioKey.INSTANCE, KeyAlias.AesKey.AesPrefsKey.INSTANCE,
                            KeyAlias.BiometricKey.BiometricsOnlyKey.INSTANCE, KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE,
                            KeyAlias.BiometricKey.BiometricsAndCredentialsKey.INSTANCE, KeyAlias.BiometricKey.EcPinKey.INSTANCE,
                            KeyAlias.BiometricKey.EcDefaultKey.INSTANCE};
                    KeyManager androidKeyStorage = (KeyManager) keyStorage;
                    androidKeyStorage.deleteKeys(aliases);
                } catch (Throwable e1) {
                    throw new FTKeystoreOperationException("Unable to reset AlrenixSDK", e1);
                }
                SdkPinStore sdkPinStore = ((SdkComponent) SdkInitializer.getDiProvider()).sdkPinHelper;

                sdkPinStore.clearPin();

                AccountRepository sqlDb = SdkManager.sqlDb;
                SQLiteOpenHelper helper = sqlDb.dbHelper;
                // The accounts table is emptied and the database file deleted only when that
                // database exists in this app's list.
                String[] databases = databaseList();
                if (Arrays.asList(databases).contains("com_alrenix_sdk.sqlite")) {
                    helper.getWritableDatabase().execSQL("DELETE FROM accounts");
                    deleteDatabase("com_alrenix_sdk.sqlite");
                }
                // The closed helper is replaced with a new one bound to this activity, so the
                // repository keeps a usable helper afterwards.
                helper.close();
                sqlDb.dbHelper = new AccountDbHelper(this);

                getSharedPreferences("com.alrenix.futuraekit_preferences", 0).edit().clear().apply();

                // load(null) must run before an AndroidKeyStore instance can be queried or
                // changed.
                KeyStore app = KeyStore.getInstance("AndroidKeyStore");
                app.load(null);
                app.deleteEntry("com.alrenix.sdk.PK_APPLICATION");
                KeyStore aes = KeyStore.getInstance("AndroidKeyStore");
                aes.load(null);
                aes.deleteEntry("com.alrenix.sdk.AES_APPLICATION");

                // The in-memory session then no longer holds the removed token or UDID, and the
                // state is set to Unlocked.
                SessionState.deviceToken = null;
                SessionState.deviceUdid = null;

                LockState.Unlocked unlocked2 = LockState.Unlocked.INSTANCE;
                SdkManager.sdkState.state.setValue(unlocked2);
                SharedPreferences sharedPreferences = getSharedPreferences("NOTIFICATION_STATUS_PREFS", 0);
                sharedPreferences.edit().clear().apply();
                SharedPreferences.Editor reviewEditor = ReviewHolder.prefs.edit();
                reviewEditor.clear();
                reviewEditor.apply();
            }
            FeatureToggle.enabled = true;
            MigrationStore.clearMigrationData(this);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Looks the toolbar up once and caches it. When the layout has no toolbar, null is returned
     * and the lookup repeats on the next call. A found toolbar becomes the support action bar,
     * with the back-arrow drawable as its up indicator.
     */
    public final Toolbar initToolbar() {
        if (this.toolbar == null) {
            this.toolbar = this.findViewById(R.id.toolbar);
            this.toolbarTitle = this.findViewById(R.id.toolbar_title);
            Toolbar t = this.toolbar;
            if (t != null) {
                this.getDelegate().setSupportActionBar(t);
                ActionBar actionBar = this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.back_arrow));
                }
            }

        }

        return this.toolbar;
    }

    public final void addFragment(int n, Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(n, fragment);
        transaction.commit();
    }

    /**
     * color is a color resource id resolved through ContextCompat. The translucent flag is cleared
     * and the bar-background flag added because the window draws a status bar color only under
     * those flags.
     */
    public final void setStatusBarColor(int color) {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    @Override
    public final void attachBaseContext(Context context) {
        context = LocaleConfigurator.INSTANCE.applyBankLocale(context);
        super.attachBaseContext(context);
    }

    public final void showOkAlert(int title, String message) {
        DialogClickListener listener = DialogClickListener.DISMISS_ACTION;
        this.showAlert(title, message, listener);
    }

    /**
     * Closes every activity of the app's task; the blocking screens call it from their OK button.
     */
    public static void quitApp(android.app.Activity activity) {
        activity.finishAffinity();
    }

    /**
     * True when no secure lock screen (PIN, pattern or password) is set; the KeyguardManager comes
     * from the checker's held value.
     */
    public final boolean isDeviceNotSecure() {
        KeyguardChecker keyguardChecker = new KeyguardChecker(this);
        KeyguardManager keyguardManager = (KeyguardManager) keyguardChecker.keyguard.getValue();
        return !keyguardManager.isDeviceSecure();
    }

    /**
     * The dialog cannot be closed by Back or by touching outside, so the OK button with the given
     * listener is the only way out; title is a string resource id.
     */
    public final void showAlert(int title, String message, DialogInterface.OnClickListener action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FtAppTheme_Dialog_Alert)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message);

        builder.setPositiveButton(R.string.ok, action).create().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Block screenshots and screen recording of this window.
        this.getWindow().setFlags(8192, 8192);
        // Runs after the window flag is set, so the flag is in place before subclasses set their
        // content.
        super.onCreate(bundle);
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        AppContextHolder.isEnabled.observe(this, rooted -> {
            // A rooted device, or one failing the integrity check, gets the blocking screen.
            if (Boolean.TRUE.equals(rooted) && !(this instanceof DeviceRootedBlockedActivity)) {
                // Excluding the blocking screen keeps it from starting another copy of itself each
                // time the value is true.
                Intent intent = new Intent(this, DeviceRootedBlockedActivity.class);
                intent.putExtra("EXTRA_ROOTED", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public final View onCreateView(View view, String name, Context context, AttributeSet attrs) {
        // Called for each inflated view, so portrait orientation is requested on every inflation,
        // not only once.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return super.onCreateView(view, name, context, attrs);
    }

    public void onDestroy() {
        super.onDestroy();
        this.disposables.dispose();
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        int n = item.getItemId();
        if (n == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.outdatedReceiver);
    }

    /**
     * The outdated receiver is registered only between onResume and onPause, so only the
     * foreground screen reacts. Each registration has a matching unregister.
     */
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.outdatedReceiver, this.outdatedFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), which the
        // compiler treats as ending the path.
        throw (T) thrown;
    }

}
