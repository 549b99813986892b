/*
 * Collects a snapshot of device, network, battery, locale and security facts into fields that Gson
 * serializes under snake_case keys. All the work is done in the constructor, which runs each probe
 * in turn inside one try block. The constructor uses the two private helpers to turn the
 * fingerprint, keyguard and telephony state into short labels. A field that no probe reaches keeps
 * its declared default, which is usually "unknown", 0 or false.
 */
package com.alrenix.mobileapp.model;

import com.scottyab.rootbeer.RootBeer;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;

import util.ScanResultFilter;

import migration.MigrationStore;

import network.NetworkInfo;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceStatus {

    private static final String TAG = "DeviceStatus";
    /**
     * Default value for every string field, so a probe that fails or never runs still gives a
     * readable value instead of null.
     */
    private static final String UNKNOWN = "unknown";
    private static final String CELL_UNIDENTIFIED = "unidentified";
    private static final String CELL_2G = "2G";
    private static final String CELL_3G = "3G";
    private static final String CELL_4G = "4G";
    private static final String AUTH_NONE = "none";
    private static final String AUTH_PASSCODE = "passcode";
    private static final String AUTH_FINGERPRINT = "fingerprint";

    @SerializedName("systems_uptime")
    private String systemsUptime = UNKNOWN;

    @SerializedName("device_model")
    private String deviceModel = UNKNOWN;

    @SerializedName("device_name")
    private String deviceName = UNKNOWN;

    @SerializedName("system_name")
    private String systemName = UNKNOWN;

    @SerializedName("systems_version")
    private String systemsVersion = UNKNOWN;

    @SerializedName("screen_width")
    private float screenWidth = 0f;

    @SerializedName("screen_height")
    private float screenHeight = 0f;

    @SerializedName("number_processors")
    private int numProcessors = 0;

    /**
     * The value is serialized under the key "jailbroken" and comes from the RootBeer check in the
     * constructor.
     */
    @SerializedName("jailbroken")
    private boolean rooted = false;

    @SerializedName("debugger_attached")
    private boolean debuggerAttached;

    @SerializedName("carrier_name")
    private String carrierName = UNKNOWN;

    @SerializedName("carrier_country")
    private String carrierCountry = UNKNOWN;

    @SerializedName("battery_level")
    private float batteryLevel = 0f;

    @SerializedName("charging")
    private boolean charging = false;

    @SerializedName("current_ip_address")
    private String currentIPAddress = UNKNOWN;

    @SerializedName("connected_to_wifi")
    private boolean connectedToWifi = false;

    @SerializedName("connected_to_cell_network")
    private boolean connectedToCellNetwork = false;

    @SerializedName("country")
    private String country = UNKNOWN;

    @SerializedName("language")
    private String language = UNKNOWN;

    @SerializedName("timezone_ss")
    private String timezone = UNKNOWN;

    @SerializedName("authentication")
    private String authentication = UNKNOWN;

    /**
     * This field has no initializer, so it stays null when the constructor fails before it reads
     * the preferences.
     */
    @SerializedName("last_backup_at")
    private String lastBackupAt;

    @SerializedName("cell_network_type")
    private String cellNetworkType = UNKNOWN;

    /**
     * These five final fields are never assigned by the class's own code, so each instance reports
     * the initial values shown here.
     */
    @SerializedName("plugged_in")
    private final boolean pluggedIn = false;

    @SerializedName("carrier_allows_voip")
    private final boolean carrierAllowsVoip = false;

    @SerializedName("number_active_processors")
    private final int numActiveProcessors = 0;

    @SerializedName("system_device_type_not_formatted")
    private final String systemDeviceTypeNotFormatted = UNKNOWN;

    @SerializedName("name_attached_accessories")
    private final String nameAttachedAccessories = UNKNOWN;

    /**
     * Fills the fields in a fixed order: system, root check, screen, carrier, battery, network,
     * cell, processors, debugger, locale, authentication and last backup. If any step throws,
     * every later step is skipped and its fields keep their defaults. Because of this, a step
     * placed early in the order is more likely to be filled than one placed late.
     */
    public DeviceStatus(Context context) {
        try {
            long uptime = SystemClock.uptimeMillis();
            // SystemClock.uptimeMillis counts milliseconds since boot without deep sleep. The
            // default time formatter reads that count as an instant since the epoch, so the result
            // looks like a clock time in the default time zone.
            systemsUptime = DateFormat.getTimeInstance().format(uptime);

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The model is normalized before it is filtered, while the device codename at the next
            // step is only filtered.
            deviceModel = ScanResultFilter.filter(ScanResultFilter.normalize(Build.MODEL));
            deviceName = ScanResultFilter.filter(Build.DEVICE);
            String name = UNKNOWN;
            // Only API levels N and N_MR1 are mapped to "Nougat", and only O is mapped to "O".
            // Every other level, listed or not, falls through to the default case and leaves name
            // as "unknown".
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.N:
                case Build.VERSION_CODES.N_MR1:
                    name = "Nougat";
                    break;

                case Build.VERSION_CODES.O:
                    name = "O";
                    break;

                case Build.VERSION_CODES.BASE:
                case Build.VERSION_CODES.BASE_1_1:
                case Build.VERSION_CODES.CUPCAKE:
                case Build.VERSION_CODES.DONUT:
                case Build.VERSION_CODES.ECLAIR:
                case Build.VERSION_CODES.ECLAIR_0_1:
                case Build.VERSION_CODES.ECLAIR_MR1:
                case Build.VERSION_CODES.FROYO:
                case Build.VERSION_CODES.GINGERBREAD:
                case Build.VERSION_CODES.GINGERBREAD_MR1:
                case Build.VERSION_CODES.HONEYCOMB:
                case Build.VERSION_CODES.HONEYCOMB_MR1:
                case Build.VERSION_CODES.HONEYCOMB_MR2:
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                case Build.VERSION_CODES.JELLY_BEAN:
                case Build.VERSION_CODES.JELLY_BEAN_MR1:
                case Build.VERSION_CODES.JELLY_BEAN_MR2:
                case Build.VERSION_CODES.KITKAT:
                case Build.VERSION_CODES.KITKAT_WATCH:
                case Build.VERSION_CODES.LOLLIPOP:
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                case Build.VERSION_CODES.M:
                default:
                    // Do nothing
            }
            this.systemName = name;
            systemsVersion = ScanResultFilter.filter(Build.VERSION.RELEASE);

            RootBeer rootDetector = new RootBeer(context);
            // RootBeer needs the Context to run its checks, and its boolean result is stored
            // as-is.
            this.rooted = rootDetector.isRooted();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            // If there is no WindowManager, display stays null and the else branch below is taken.
            if (wm != null) {
                display = wm.getDefaultDisplay();
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            String width_height;
            if (display != null) {
                display.getMetrics(outMetrics);
                // The string is built as height, then "x", then width. For example, 1920 by 1080
                // gives "1920x1080", so after splitting, element 0 goes to screenHeight and
                // element 1 goes to screenWidth.
                width_height = ScanResultFilter.filter(
                        outMetrics.heightPixels + "x" + outMetrics.widthPixels);
            } else {
                width_height = ScanResultFilter.filter("");
            }
            // Splitting on "x" and reading index 1 needs at least two parts, or the line below
            // throws. That throw jumps to the catch block and skips every later probe.
            String[] values = width_height.split("x");
            this.screenHeight = Float.parseFloat(values[0]);
            this.screenWidth = Float.parseFloat(values[1]);

            TelephonyManager telephonyManager2 =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = null;
            // The operator name is read only when a TelephonyManager exists and the phone type is
            // not CDMA. Otherwise carrier stays null before it is normalized and filtered.
            if (telephonyManager2 != null
                    && telephonyManager2.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                carrier = telephonyManager2.getNetworkOperatorName().toLowerCase(Locale.getDefault());
            }
            this.carrierName = ScanResultFilter.filter(ScanResultFilter.normalize(carrier));

            String codeSim;
            // A ready SIM supplies the country ISO code, lowercased with the default locale. When
            // the SIM is not ready, or there is no TelephonyManager, the country of the default
            // locale is used instead.
            if (telephonyManager2 != null
                    && telephonyManager2.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String countryZipCode = telephonyManager2.getSimCountryIso();
                codeSim = countryZipCode.toLowerCase(Locale.getDefault());
            } else {
                Locale locale = Locale.getDefault();
                codeSim = locale.getCountry().toLowerCase(locale);
            }

            this.carrierCountry = ScanResultFilter.filter(ScanResultFilter.normalize(codeSim));

            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery intent without listening for later changes.
            Intent batteryIntent =
                    context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The level is scaled to a percentage and cut down to an integer before it is
                // stored as a float. For example, a level of 45 on a scale of 100 gives 0.45 × 100
                // = 45.
                this.batteryLevel = (int) ((level / (float) scale) * 100);
            }

            // A second sticky lookup reads the charging status. Charging is true only for
            // STATUS_CHARGING or STATUS_FULL, so discharging, not-charging and unknown states all
            // count as false.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            this.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            NetworkInfo networkInfo = new NetworkInfo(context);
            // Prefer the primary address and fall back to the secondary one when it is empty
            this.currentIPAddress = !TextUtils.isEmpty(networkInfo.getPrimaryIpAddress())
                    ? networkInfo.getPrimaryIpAddress() : networkInfo.getSecondaryIpAddress();

            // Wi-Fi is reported only when NetworkInfo's connection type equals 1. Any other value
            // gives false.
            this.connectedToWifi = networkInfo.getConnectionType() == 1;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The cell flag is true whenever the SIM is ready, regardless of whether data is
            // active. The same TelephonyManager is then passed to getCellGenType.
            this.connectedToCellNetwork = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            cellNetworkType = getCellGenType(tm);

            // This is the number of processors available to the JVM at this moment, as reported by
            // Runtime.
            this.numProcessors = Runtime.getRuntime().availableProcessors();

            debuggerAttached = Debug.isDebuggerConnected();

            // The country is the locale's country code, while the language and time zone are
            // display names shown in the default locale.
            this.country = Locale.getDefault().getCountry();
            this.language = Locale.getDefault().getDisplayLanguage();
            this.timezone = TimeZone.getDefault().getDisplayName();
            authentication = getAuthenticationType(context);
            int lastBackupAt = MigrationStore.DEFAULT_VALUE;
            // The last backup time is read as a string from the private "accounts_migration_prefs"
            // file. An empty string is stored when the key has never been written.
            SharedPreferences prefs = context.getSharedPreferences("accounts_migration_prefs", Context.MODE_PRIVATE);
            this.lastBackupAt = prefs.getString("last_backup_at", "");
        } catch (Exception e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        }
    }

    /**
     * Returns "fingerprint" only when fingerprint hardware is present and at least one fingerprint
     * is enrolled. Otherwise it returns "passcode" when the keyguard reports a secure device, or
     * "none" when it does not.
     */
    private String getAuthenticationType(Context context) {
        String authentication;
        boolean hasFingerprint;
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        hasFingerprint = fingerprintManager != null && fingerprintManager.isHardwareDetected();

        boolean hasEnrolledFingerprints;
        hasEnrolledFingerprints = fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        // Both conditions are needed, because hardware with no enrolled fingerprints falls through
        // to the keyguard check.
        if (hasFingerprint && hasEnrolledFingerprints) {
            authentication = AUTH_FINGERPRINT;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean hasPasscode;
            hasPasscode = keyguardManager.isDeviceSecure();

            authentication = hasPasscode ? AUTH_PASSCODE : AUTH_NONE;
        }
        return authentication;
    }

    /**
     * Groups the TelephonyManager network type into a generation label. Five types map to "2G",
     * nine map to "3G" and LTE alone maps to "4G". Every other value, including
     * NETWORK_TYPE_UNKNOWN and any type not listed, returns "unidentified".
     */
    private String getCellGenType(TelephonyManager telephony) {
        switch (telephony.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return CELL_2G;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return CELL_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return CELL_4G;

            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return CELL_UNIDENTIFIED;

        }
    }

}
