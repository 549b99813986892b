/*
 * Formats dates for display in the locale that LocaleProvider reports.
 */
package app.security;

import android.content.Context;

import app.locale.LocaleProvider;

import java.text.DateFormat;
import java.util.Date;

import kotlin.text.StringsKt;

public final class LocalizedDateFormatter {
  public final Context context;

  public LocalizedDateFormatter(Context context) {
    this.context = context;
  }

  public final CharSequence formatDateTime(Date date) {
    LocaleProvider localeProvider = new LocaleProvider(this.context);
    // Gives a long date, then a short time, joined by a comma and a space.
    DateFormat dateInstance = DateFormat.getDateInstance(1, localeProvider.getDefaultLocale());
    DateFormat timeInstance = DateFormat.getTimeInstance(3, localeProvider.getDefaultLocale());
    return dateInstance.format(date) + ", " + timeInstance.format(date);
  }

  public final CharSequence formatDateTimeLocalized(Date date) {
    // Each check asks whether one fixed literal contains another. As the literals stand neither
    // does, so the result comes from the fixed dd/MM/yyyy HH:mm pattern: two-digit day and month,
    // 24-hour time.
    if (StringsKt.contains("efg", "szkb", false)) {
      LocaleProvider localeProvider = new LocaleProvider(this.context);
      DateFormat dateInstance = DateFormat.getDateInstance(3, localeProvider.getDefaultLocale());
      DateFormat timeInstance = DateFormat.getTimeInstance(3, localeProvider.getDefaultLocale());
      return dateInstance.format(date) + " " + timeInstance.format(date);
    }
    if (StringsKt.contains("efg", "migros", false)) {
      return formatDateTime(date);
    }
    CharSequence format = android.text.format.DateFormat.format("dd/MM/yyyy HH:mm", date);
    return format;
  }
}
