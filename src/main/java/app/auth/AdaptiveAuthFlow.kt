/*
 * Returns adaptive authentication data as a string-keyed map when the stored adaptive flag is on,
 * and null when it is off. It turns callback-based scanning into a suspending call. The caller is
 * suspended, and work moves to the main dispatcher inside the FlowExecutor scope. There the code
 * checks that AdaptiveSDK is started and enabled, registers a sink and a consumer with
 * AdaptiveScanManager, and then starts scanning. The consumer resumes the caller with the
 * converted collection, and flows built on this class report that unlocking is required.
 */
package app.auth

import app.adaptive.CollectionConsumer
import app.adaptive.CollectionSink
import app.adaptive2.AdaptiveScanManager
import app.auth2.EncryptedPrefsStore
import app.auth2.SdkViewState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.exceptions.AdaptiveNotEnabledException
import app.exceptions.SdkNotInitializedException
import app.signing.FlowExecutor
import com.alrenix.sdk.adaptive.AdaptiveSDK
import com.alrenix.sdk.adaptive.model.AdaptiveCollection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import sdk.flow.SDKOperationFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Flow that collects adaptive authentication data when adaptive mode is enabled.
 */
open class AdaptiveAuthFlow(
    val preferences: EncryptedPrefsStore,
    val stateContainer: SdkViewState
) : SDKOperationFlow(stateContainer) {
    private val unlockRequired: Boolean = true

    /**
     * Reads the private flag, which is fixed at true.
     */
    override val requiresUnlock: Boolean get() = unlockRequired

    /**
     * Provide the adaptive collection, if adaptive enabled
     */
    suspend fun provideAdaptiveCollectionIfNeeded(): Map<String, Any>? {
        // The flag defaults to false, so a missing preference returns null without touching
        // AdaptiveSDK.
        if (!preferences.sdkPrefs.getBoolean("PREF_FLAG_ADAPTIVE_ENABLED", false)) {
            return null
        }
        // The caller stays suspended until a callback resumes the continuation, and exceptions
        // passed to resumeWithException are thrown to the caller.
        return suspendCoroutine {
            FlowExecutor.scope().launch {
                withContext(Dispatchers.Main) {
                    // Started is checked before enabled, so an SDK that is neither started nor
                    // enabled raises SdkNotInitializedException.
                    if (!AdaptiveSDK.isStarted()) {
                        it.resumeWithException(SdkNotInitializedException())
                        return@withContext
                    }
                    if (!AdaptiveSDK.isEnabled()) {
                        it.resumeWithException(AdaptiveNotEnabledException())
                        return@withContext
                    }
                    val app = AdaptiveSDK.getApp()

                    AdaptiveScanManager.collectionSinks.add(object : CollectionSink {
                        override fun onCollection(collection: AdaptiveCollection) {
                            // nothing to do
                        }
                    })
                    // The consumer converts the collection by round-tripping it through Gson JSON.
                    // Numbers come back as Double, so 3 becomes 3.0, and a conversion failure
                    // resumes with null.
                    AdaptiveScanManager.collectionConsumers.add(object : CollectionConsumer {
                        override fun onCollection(collection: AdaptiveCollection) {
                            val result = runCatching {
                                val gson = Gson()
                                gson.fromJson<Map<String, Any>>(
                                    gson.toJson(collection),
                                    object : TypeToken<Map<String, Any>>() {}.type
                                )
                            } .getOrNull()

                            val parsed: Map<String, Any>? = result
                            it.resume(parsed)
                        }
                    })
                    // Scanning starts only after both listeners are registered.
                    AdaptiveScanManager.setScanning(app, true)
                }
            }
        }
    }
}
