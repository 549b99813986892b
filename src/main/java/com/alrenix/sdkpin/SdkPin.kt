package com.alrenix.sdkpin

import w3.MigrationRunner

/**
 * Where the PIN screens find the app's PIN handler. It is SdkPinHandler unless the app sets
 * another; null leaves the PIN screen empty.
 */
object SdkPin {

    @JvmField
    var migrationRunner: MigrationRunner? = SdkPinHandler

    /** The same handler, under the name the PIN screens read. */
    val scheduler: MigrationRunner?
        get() = migrationRunner
}
