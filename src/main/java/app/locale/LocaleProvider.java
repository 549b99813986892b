/*
 * Reports the first locale in the context's resource configuration and logs it on every read.
 */
package app.locale;

import android.content.Context;

import errorreporting.Logger2;

import runtime.Checks;

import java.util.Locale;

public final class LocaleProvider {

    public final Context context;

    public final Locale getDefaultLocale() {
        // get(0) takes the first, highest-priority entry of the configuration's locale list. The
        // value is logged before it is checked.
        Locale defaultLocale = context
                .getResources()
                .getConfiguration()
                .getLocales()
                .get(0);

        Logger2.INSTANCE.log("Default locale: " + defaultLocale);

        Checks.requireExpressionValue(defaultLocale, "defaultLocale");
        return defaultLocale;
    }

    public LocaleProvider(Context context) {
        Checks.requireParameter(context, "context");
        this.context = context;
    }
}
