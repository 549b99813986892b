/*
 * Keeps feature flags in a process-wide map by name, filled from a JSON string in preferences.
 * storeFeatureFlags writes a list of flags as that JSON with Moshi and reloads. loadFeatureFlags
 * reads it back with the shared Gson. The two query methods answer per-service questions from the
 * map.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;

import com.alrenix.mobileapp.model.FeatureFlag;
import com.alrenix.mobileapp.model.FeatureFlagParam;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.reflect.TypeToken;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

public final class FeatureFlags {
  public static volatile HashMap<String, FeatureFlag> flags = new HashMap<>();

  /**
   * True when any of the three adaptive flags has an enabled parameter naming one of the given
   * services, or is enabled itself. A globally enabled flag returns true even if its matching
   * parameter is off.
   */
  public static boolean hasEnabledAdaptiveFlag(Set<String> serviceIds) {
    List<FeatureFlag> adaptiveFlags = Arrays.asList(
        flags.get("adaptive_alerting"),
        flags.get("adaptive_accounts_migration"),
        flags.get("adaptive_third_todo")
    );

    for (FeatureFlag flag : adaptiveFlags) {
      if (flag != null) {
        for (FeatureFlagParam param : flag.getParams()) {
          if (!Collections.disjoint(param.getServiceIds(), serviceIds) && param.isEnabled()) {
            return true;
          }
        }
        if (flag.isEnabled()) {
          return true;
        }
      }
    }

    return false;
  }

  public static void loadFeatureFlags(Context context) {
    final String featureFlagsText = PreferenceUtils.getString(context, "feature_flags");
    // putAll merges into the current map, so names absent from the stored JSON keep their earlier
    // entries. An empty preference leaves the map untouched.
    if (!TextUtils.isEmpty(featureFlagsText)) {
      final Map<String, FeatureFlag> customFlags = GsonProvider.gson.fromJson(featureFlagsText, new TypeToken<Map<String, FeatureFlag>>() {}.getType());
      customFlags.values().forEach(featureFlag -> {
        // verify_to_approve is loaded as disabled whatever the stored JSON says, with its name
        // matched regardless of case.
        if (featureFlag.getName().equalsIgnoreCase("verify_to_approve")) {
          featureFlag.setEnabled(false);
        }
      });
      flags.putAll(customFlags);
    }
  }

  /** Stores the flags of an accounts status by name in the preference that loadFeatureFlags reads, then loads them. */
  public static void storeFeatureFlags(Context context, List<com.alrenix.sdk.model.FeatureFlag> statusFlags) {
    final Map<String, com.alrenix.sdk.model.FeatureFlag> byName = new HashMap<>();
    // A later flag with the same name replaces an earlier one.
    statusFlags.forEach(flag -> byName.put(flag.getName(), flag));
    PreferenceUtils.putString2(context, "feature_flags", new Moshi.Builder().build().adapter(Types.newParameterizedType(
        Map.class, String.class, com.alrenix.sdk.model.FeatureFlag.class)).toJson(byName));
    loadFeatureFlags(context);
  }

  public static boolean isFlagEnabledForService(String name, String serviceId) {
    if (!TextUtils.isEmpty(name) && flags.containsKey(name)) {
      final FeatureFlag featureFlag = flags.get(name);
      if (featureFlag == null) {
        return false;
      }
      final List<FeatureFlagParam> params = featureFlag.getParams();
      // With no service id or no parameters, the flag's own switch decides.
      if (TextUtils.isEmpty(serviceId) || params == null) {
        return featureFlag.isEnabled();
      }
      // The first parameter listing the service, compared without case, decides, so a parameter
      // can turn the flag off for that service. With no match the flag's own switch applies; an
      // unknown name gives false.
      for (FeatureFlagParam param : params) {
        if (param.getServiceIds() == null) {
          continue;
        }
        for (String paramServiceId : param.getServiceIds()) {
          if (paramServiceId.equalsIgnoreCase(serviceId)) {
            return param.isEnabled();
          }
        }
      }

      return featureFlag.isEnabled();
    }

    return false;
  }
}
