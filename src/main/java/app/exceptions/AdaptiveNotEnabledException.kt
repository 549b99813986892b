package app.exceptions

import com.alrenix.sdk.public_api.exception.FTException

/** Thrown when adaptive data is asked for while adaptive collection is disabled. */
class AdaptiveNotEnabledException : FTException("Adaptive collection is not enabled")
