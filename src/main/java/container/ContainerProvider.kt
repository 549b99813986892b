package container

import account.ModeRequestInvoker
import account.SessionRequestInvoker
import app.approve.ApproveParameters
import app.approve.TwoAuthApproveParameters
import app.client.SdkManager
import app.sdk.session.SdkFlushContinuation
import kotlin.coroutines.suspendCoroutine

/**
 * The services the approve screen's reply uses, as suspend calls over the SDK client that
 * SdkManager builds (the same requests ApproveIntentService sends from a notification).
 */
object ContainerProvider {

    @JvmStatic
    fun getContainer(): Container = Container

    object Container {
        val apiService = ApproveApi
        val publicKeyManager = PublicKeyManager
    }

    object ApproveApi {
        /** Sends the approving reply; a failure is thrown. */
        suspend fun sessionApprove(parameters: ApproveParameters): Any? = suspendCoroutine {
            SessionRequestInvoker(parameters, SdkManager.createClient().apiService).invoke(it)
        }

        /** Sends the denying or fraud reply named by the parameters' secondary type. */
        suspend fun modeApprove(parameters: TwoAuthApproveParameters): Any? = suspendCoroutine {
            ModeRequestInvoker(parameters, SdkManager.createClient().apiService).invoke(it)
        }
    }

    object PublicKeyManager {
        /** Whether the device's public key was marked uploaded; false when unset. */
        fun isPublicKeyUploaded(): Boolean =
            SdkManager.storageHelper.sdkPrefs.getBoolean("PREF_PUBLIC_KEY_UPLOADED", false)

        /** Uploads the public key again. */
        suspend fun flush(): Any? = suspendCoroutine {
            SdkFlushContinuation(SdkManager.createClient().adaptiveHelper).invoke(it)
        }
    }
}
