package appinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/** The app's own package info: its version name and version code, for the user agent and device info. */
object PackageInfoUtils {

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Long {
        val info = getPackageInfo(context)
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }
}

val Context.packageInfo: PackageInfo
    get() = PackageInfoUtils.getPackageInfo(this)

val Context.buildCode: Long
    get() = PackageInfoUtils.getVersionCode(this)
