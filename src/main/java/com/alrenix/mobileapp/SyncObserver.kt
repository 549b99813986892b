/*
 * Receives the result of the legacy account migration started at startup and tidies up afterwards.
 * On success, and on most errors, it wipes the legacy account database, the app key pair, the AES
 * keys, the stored device udid and token, and the migration data. After a success it decides
 * whether to start adaptive, using the set of migrated service ids passed to the constructor. A
 * precondition failure only broadcasts the app-outdated action and leaves all legacy state in
 * place.
 */
package com.alrenix.mobileapp

import accountdb.AccountDatabase
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.preference.PreferenceManager
import app.callback.ValueCallback
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException
import com.google.gson.GsonBuilder
import app.core.SecureStorage
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorLogger
import app.accounts2.SynthesisMigrationResult
import app.client.SdkManager
import app.security.FeatureFlags
import app.security.KeyStoreHelper
import app.security.PreferenceUtils
import migration.MigrationStore

class SyncObserver(private val activeServices: MutableSet<String>) :
    ValueCallback<SynthesisMigrationResult> {
    override fun onValue(value: SynthesisMigrationResult) {
        AccountDatabase.getInstance(AlrenixApplication.instance)
            .clearDatabase()
        KeyStoreHelper.KeyPairHelper.deleteAppKeyPair()
        KeyStoreHelper.SecretKeyHelper.deleteAesKeys()
        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(AlrenixApplication.instance)
        PreferenceUtils.removeKey(defaultSharedPreferences, "device_udid")
        PreferenceUtils.removeKey(defaultSharedPreferences, "device_token")
        MigrationStore.clearMigrationData(AlrenixApplication.instance!!)
        val gson = GsonBuilder()
        gson.serializeNulls()
        val gsonBuilder = gson.create()
        val sharedPreferences =
            AlrenixApplication.instance!!.getSharedPreferences(
                "prefs_app",
                Context.MODE_PRIVATE
            )
        // A stored PREF_ADAPTIVE_ENABLED takes precedence over feature flags: true starts adaptive
        // and false does not, and in both cases the key is removed. For example, a stored false
        // means no start, and the key is gone afterwards.
        if (sharedPreferences.contains("PREF_ADAPTIVE_ENABLED")) {
            if (sharedPreferences.getBoolean("PREF_ADAPTIVE_ENABLED", false)) {
                SdkManager.startAdaptive(
                    AlrenixApplication.instance!!
                )
            }
            val editor = sharedPreferences.edit()
            editor.remove("PREF_ADAPTIVE_ENABLED")
            editor.apply()
        } else {
            // Without the stored preference, the decision depends on the feature flag for the
            // migrated service ids.
            startAdaptiveIfEnabled(
                AlrenixApplication.instance!!
            )
        }
    }

    override fun onError(e: Throwable) {
        // Other errors are recorded and trigger the same wipe as a success, and shouldMigrate is
        // also set to false.
        if (e is FTApiPreconditionFailedException) {
            AlrenixApplication.broadcastIntent(Intent("com.efgbank.digitalkey.action.APP_OUTDATED"))
        } else {
            ErrorLogger.getInstance()
                .recordException(e)
            AccountDatabase.getInstance(AlrenixApplication.instance)
                .clearDatabase()
            KeyStoreHelper.KeyPairHelper.deleteAppKeyPair()
            KeyStoreHelper.SecretKeyHelper.deleteAesKeys()
            val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(AlrenixApplication.instance)
            PreferenceUtils.removeKey(defaultSharedPreferences, "device_udid")
            PreferenceUtils.removeKey(defaultSharedPreferences, "device_token")
            MigrationStore.clearMigrationData(
                AlrenixApplication.instance!!
            )
            SecureStorage.shouldMigrate = false
        }
    }

    /**
     * Starts adaptive through SdkManager when FeatureFlags reports the adaptive flag as enabled
     * for the activeServices set passed at construction.
     */
    private fun startAdaptiveIfEnabled(context: Context) {
        context.getSharedPreferences("prefs_app", Context.MODE_PRIVATE)
        val gson = GsonBuilder()
        gson.serializeNulls()
        val gsonBuilder = gson.create()
        val bluetoothManager: BluetoothManager? = context.getSystemService(
            BluetoothManager::class.java
        )
        val wifiManager: WifiManager? = context.getSystemService(
            WifiManager::class.java
        )
        val locationManager: LocationManager? = context.getSystemService(
            LocationManager::class.java
        )
        if (FeatureFlags.hasEnabledAdaptiveFlag(activeServices)) {
            SdkManager.startAdaptive(AlrenixApplication.instance!!)
        }
    }
}
