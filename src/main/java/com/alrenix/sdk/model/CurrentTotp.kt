package com.alrenix.sdk.model

/**
 * The current TOTP data class.
 *
 * @property passcode         the current passcode
 * @property remainingSecs    time until the current passcode expires (in seconds)
 */
data class CurrentTotp(
    val passcode: String,
    val remainingSecs: Int,
)
