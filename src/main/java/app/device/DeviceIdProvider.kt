package app.device

import android.content.Context

/**
 * What NotificationsViewModel's factory passes for the device: the application context. The view
 * model takes it and reads nothing from it.
 */
class DeviceIdProvider(val context: Context)
