package com.alrenix.mobileapp

import accountdb.AccountDatabase
import actions.PushHandler
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.alrenix.mobileapp.ui.sdkpin.LockStateManager
import com.alrenix.sdk.public_api.exception.FTCorruptedStateException
import com.alrenix.sdk.public_api.exception.FTException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTKeystoreException
import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException
import com.alrenix.sdk.public_api.exception.FTLockMechanismUnavailableException
import com.alrenix.sdk.public_api.exception.FTMigrationFailedException
import app.core.AppContextHolder
import app.core.HiltBaseApplication
import app.core.LocaleConfigurator
import app.core.SdkConfig
import app.core.SecureStorage
import app.permissions.ForegroundTracker
import app.accounts2.SynthesisAccount
import app.review.ReviewHolder
import app.client.SdkManager
import app.security.FeatureFlags
import timber.log.Timber
import util.CommonUtils
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

/**
 * Application entry point. At process start it sets up the lock observer, logging, the SDK, legacy
 * account migration, local broadcast receivers and review state.
 */
open class AlrenixApplication : HiltBaseApplication() {

    @Inject
    lateinit var logTree: Timber.Tree

    override fun onCreate() {
        super.onCreate()

        // This must be set first. Later steps use instance!!, and broadcastIntent drops intents
        // while it is null.
        instance = this

        LocaleConfigurator.INSTANCE.applyBankLocale(this)
        //set the kotlin process lifecycle observer
        LockStateManager.context = this
        // The observer follows the whole process moving between foreground and background, not
        // single activities. It needs LockStateManager.application assigned just before.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LockStateManager.INSTANCE)

        // This is planted before SDK init so that any migration error logged below reaches the
        // injected tree.
        Timber.plant(logTree)
        // SecureStorage must be initialized before deviceUdid and deviceToken are read in the
        // migration check.
        SecureStorage.initialize(this)
        FeatureFlags.loadFeatureFlags(this)

        var migrationError: FTException? = null
        try {
            // If SDK init throws one of the caught types, migration is skipped and startup
            // continues. Any other exception propagates out of onCreate.
            SdkManager.initialize(this, SdkConfig.PIN_CONFIG)

            //Create a simple holder to keep and provide the application context.
            AppContextHolder.INSTANCE.initialize(instance!!)

            // Migrate the accounts of the old storage when device credentials are present
            if (!TextUtils.isEmpty(SecureStorage.deviceUdid) || !TextUtils.isEmpty(
                    SecureStorage.deviceToken
                )
            ) {
                // Migration runs only when a legacy udid or token is present; either one alone is
                // enough.
                val accountDatabase: AccountDatabase = AccountDatabase.getInstance(
                    instance!!
                )
                val accountsToMigrate: MutableList<SynthesisAccount> = ArrayList()
                val activeServices = HashSet<String>()
                // Every stored account is migrated. Service ids go into a set, so duplicates
                // collapse, and SyncObserver later uses the set to decide on starting adaptive.
                for (model in accountDatabase.allAccounts) {
                    accountsToMigrate.add(CommonUtils.toSynthesisAccount(model))
                    activeServices.add(model.serviceId)
                }
                SdkManager.createClient().accountApi.migrateAccounts(
                    accountsToMigrate,
                    SecureStorage.deviceUdid,
                    SecureStorage.deviceToken
                )
                    .execute(SyncObserver(activeServices))
            }
        } catch (e: FTLockInvalidConfigurationException) {
            migrationError = e
        } catch (e: FTMigrationFailedException) {
            migrationError = e
        } catch (e: FTLockMechanismUnavailableException) {
            migrationError = e
        } catch (e: FTCorruptedStateException) {
            migrationError = e
        } catch (e: FTInvalidStateException) {
            migrationError = e
        } catch (e: FTKeystoreException) {
            migrationError = e
        }
        // Migration and init errors are only logged, and startup carries on.
        if (migrationError != null) {
            Timber.e(migrationError)
        }

        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance())
        // Notification channels exist only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushHandler.createNotificationChannels(this)
        }

        // Both receivers share this one wake lock. ACQUIRE_CAUSES_WAKEUP turns the screen on when
        // the lock is acquired.
        val wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "com.example.tokenapp:wake_lock"
        )
        val approveMessageReceiver =
            ApproveMessageReceiver(wakeLock)
        val sessionRequestReceiver = SessionRequestReceiver(wakeLock)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                approveMessageReceiver,
                IntentFilter("com.alrenix.sdk.action.APPROVE_MESSAGE")
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(sessionRequestReceiver, IntentFilter("com.alrenix.sdk.action.QR_SCAN_REQUESTED"))

        // Create In-App Review Manager
        val context: Context = instance!!.applicationContext ?: instance!!
        ReviewHolder.manager = ReviewManagerFactory.create(context)

        // Create Shared Preferences containing the finished sessions
        ReviewHolder.prefs = instance!!.getSharedPreferences(
            "SESSIONS_FINISHED_PREFS",
            Context.MODE_PRIVATE
        )
    }

    companion object {
        /**
         * Null until onCreate has run.
         */
        var instance: AlrenixApplication? = null

        /**
         * Sends within this process only. While instance is null the intent is dropped and only a
         * debug line is logged.
         */
        fun broadcastIntent(intent: Intent) {
            if (instance == null) {
                Timber.d("FAIL to broadcast intent: " + intent.action + ", Application context is NULL!!")
                return
            }
            LocalBroadcastManager.getInstance(instance!!).sendBroadcast(intent)
        }
    }
}
