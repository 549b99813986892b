package com.alrenix.sdk.adaptive

import android.app.Application
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.adaptive2.AdaptiveScanManager

object AdaptiveSDK : LifecycleEventObserver {
    val sdk by lazy { WifiScanReceiver() }

    val scanResultsFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

    private var started = false

    private var enabled = false

    private lateinit var app: Application

    /** Read by the adaptive auth flow before it collects. */
    fun isStarted(): Boolean = started

    fun isEnabled(): Boolean = enabled

    /** Switched off when the user turns adaptive off; the set-up (started) stays done. */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun getApp(): Application = app

    /** Set once by SdkManager.startAdaptive, with the started flag, before scanning starts. */
    fun setApp(value: Application) {
        app = value
    }

    fun setStarted(value: Boolean) {
        started = value
    }

    /**
     * Reacts only to ON_RESUME; other lifecycle events are ignored. Reading app before it is
     * assigned throws, and the enabled check is the only guard before that read.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (enabled) {
                AdaptiveScanManager.setScanning(app, false)
            }
        }
    }
}
