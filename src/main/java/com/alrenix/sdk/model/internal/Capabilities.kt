package com.alrenix.sdk.model.internal

// The capabilities a device reports in its DeviceInfo: the authentication factors this SDK
// handles. Factor names as the backend's account history names them ("approve", "mobile_totp",
// "qr_code").

internal const val APPROVE = "approve"

internal const val MOBILE_TOTP = "mobile_totp"

internal const val QRCODE = "qr_code"

internal const val MOBILE_AUTH = "mobile_auth"

internal const val SYNC = "sync"
