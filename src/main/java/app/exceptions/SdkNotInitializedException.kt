package app.exceptions

import com.alrenix.sdk.public_api.exception.FTException

/** Thrown when adaptive data is asked for before the adaptive SDK has been started. */
class SdkNotInitializedException : FTException("The adaptive SDK is not initialized")
