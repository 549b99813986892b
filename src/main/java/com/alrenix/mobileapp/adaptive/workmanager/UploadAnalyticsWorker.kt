/*
 * Uploads adaptive-feature metadata as a one-off background job. The enqueue function schedules
 * the job only when active accounts exist, and the job needs a connected network. The doWork
 * function runs on IO and checks that at least one active account has adaptive enabled by feature
 * flag. It then builds an ordered map of device settings, requested-permission states and
 * walkthrough progress, and hands it to the upload task. An HTTP error yields a retry and any
 * other exception yields failure; a precondition failure also broadcasts the app-outdated action.
 */
package com.alrenix.mobileapp.adaptive.workmanager

import accounts.AccountSummary
import adaptive.AdaptiveApiImpl
import app.sdk.session.AnalyticsSender as MetadataUploadTask
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import adaptive.availability.AdaptiveAvailability
import com.alrenix.mobileapp.AlrenixApplication
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException
import com.google.gson.GsonBuilder
import app.core.SecureStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import app.client.SdkManager
import app.security.AdaptiveSettingsHolder
import app.security.FeatureFlags
import app.security.PreferenceStore
import timber.log.Timber
import app.security.AdaptiveSettingsState
import kotlin.coroutines.suspendCoroutine

class UploadAnalyticsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Calls getActiveAccounts on the caller's thread, and uses plain enqueue rather than
         * unique work, so each call adds another job.
         */
        fun enqueue(context: Context) {
            // Do not schedule if user has no active accounts
            val activeAccounts: List<AccountSummary> =
                SdkManager.createClient().accountApi.getActiveAccounts()
            if (activeAccounts.isEmpty()) {
                return
            }
            val manager = WorkManager.getInstance(context)
            manager.enqueue(
                OneTimeWorkRequest.Builder(UploadAnalyticsWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
            )
        }
    }

    override suspend fun doWork(): Result {
        return try {
            withContext(Dispatchers.IO) {
                // Load account where adaptive is enabled
                SecureStorage.initialize(applicationContext)
                val activeAccounts: List<AccountSummary> =
                    SdkManager.createClient().accountApi
                        .getActiveAccounts()
                val enrolledAdaptiveAccounts: MutableList<AccountSummary> = java.util.ArrayList()
                // Each account is checked on its own by wrapping its serviceId in a one-element
                // set.
                for (account in activeAccounts) {
                    if (FeatureFlags.hasEnabledAdaptiveFlag(
                            setOf(account.serviceId)
                        )
                    ) {
                        enrolledAdaptiveAccounts.add(account)
                    }
                }
                // If no account has adaptive enabled, this throw is turned by the outer catch into
                // Result.failure, not a retry, because it is not an HttpException.
                if (enrolledAdaptiveAccounts.isEmpty()) {
                    throw IllegalStateException("No enrolled adaptive accounts")
                }
                enrolledAdaptiveAccounts.firstOrNull()
                    ?: throw IllegalStateException("No enrolled adaptive accounts")

                // Gather adaptive metadata
                val store = PreferenceStore(applicationContext)
                val availability = AdaptiveAvailability(applicationContext, store)
                // The cast throws if the holder's state is not an AdaptiveSettingsState, which
                // also ends in failure.
                val internals = AdaptiveSettingsHolder.state.value as AdaptiveSettingsState
                // LinkedHashMap keeps insertion order: the three settings first, then any
                // permission entries, then the walkthrough counts.
                val metaMap: MutableMap<String, Any> = LinkedHashMap()
                metaMap["bluetooth_setting"] = internals.btEnabled
                metaMap["network_setting"] = internals.wifiEnabled
                metaMap["location_setting"] = internals.locationEnabled

                // Permission entries are added only for groups whose "requested" flag is stored as
                // true, and a missing flag reads as false. For example, if only the Bluetooth flag
                // is set, the map gains bluetooth_permission but no location or network keys.
                val hasRequestedLocationPermission = store.sharedPreferences.getBoolean(
                    "pref_adaptive_permission_loc_requested",
                    false
                )
                if (hasRequestedLocationPermission) {
                    metaMap["location_permission"] = availability.hasAnyLocationPermission()
                    metaMap["location_precise_permission"] = availability.hasLocationPermission()
                }
                val hasRequestedBluetoothPermission =
                    store.sharedPreferences.getBoolean(
                        "pref_adaptive_permission_bt_requested",
                        false
                    )
                if (hasRequestedBluetoothPermission) {
                    metaMap["bluetooth_permission"] = availability.hasBluetoothPermissions()
                }
                val hasRequestedWiFiPermission = store.sharedPreferences.getBoolean(
                    "pref_adaptive_permission_wifi_requested",
                    false
                )
                if (hasRequestedWiFiPermission) {
                    metaMap["network_permission"] = availability.hasNearbyDevicesPermission()
                }

                // Convert Json to Map
                val walkthroughSessionJson = store.sharedPreferences.getString(
                    "PREF_ADAPTIVE_WALKTHROUGH_SESSION",
                    null
                )
                // Gson parses numbers in an untyped map as Double, so each count is converted with
                // toInt, and a missing or non-numeric value becomes 0. For example, 3.0 becomes 3.
                if (walkthroughSessionJson != null) {
                    val gson = GsonBuilder()
                    gson.enableComplexMapKeySerialization()
                    val gsonBuilder = gson.create()
                    val map = gsonBuilder.fromJson(
                        walkthroughSessionJson,
                        MutableMap::class.java
                    ) as Map<String, Any>
                    metaMap["walkthrough_intro"] = (map["walkthrough_intro"] as? Double)?.toInt() ?: 0
                    metaMap["walkthrough_privacy"] = (map["walkthrough_privacy"] as? Double)?.toInt() ?: 0
                    metaMap["walkthrough_permissions"] =
                        (map["walkthrough_permissions"] as? Double)?.toInt() ?: 0
                }
                // suspendCoroutine waits until the upload task resumes the continuation, and an
                // exception it resumes with is thrown here. A precondition failure broadcasts
                // app-outdated before being rethrown to the outer catch.
                try {
                    val adaptiveApi = SdkManager.createClient().adaptiveHelper
                    suspendCoroutine<Any?> { MetadataUploadTask(adaptiveApi, metaMap).invoke(it) }
                } catch (e: Throwable) {
                    if (e is FTApiPreconditionFailedException) {
                        AlrenixApplication.broadcastIntent(Intent("com.efgbank.digitalkey.action.APP_OUTDATED"))
                    }
                    throw e
                }
                Result.success()
            }
        } catch (e: Exception) {
            Timber.e(e)
            if (e is HttpException) {
                Result.retry()
            } else Result.failure()
        }
    }
}
