/*
 * Looks up a string resource by its lower-cased name and returns null or empty input unchanged.
 */
package app.security;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public final class StringResources {
  public static String getStringByName(Context context, String str) {
    if (TextUtils.isEmpty(str)) {
      return str;
    }
    final String strLower = str.toLowerCase(Locale.ROOT);
    Resources resources = context.getResources();
    try {
      // getIdentifier gives 0 for an unknown name and getString(0) throws, so a missing name is
      // reported to Crashlytics and yields an empty string.
      return resources.getString(
        resources.getIdentifier(strLower, "string", context.getPackageName()));
    } catch (Resources.NotFoundException ex) {
      FirebaseCrashlytics.getInstance().recordException(new Exception("Not found string with name: ".concat(str), ex));
      return "";
    }
  }
}
