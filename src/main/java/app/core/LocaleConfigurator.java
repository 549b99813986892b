/*
 * Picks a locale from a fixed map of language tag lists and returns a context configured with it.
 * applyBankLocale looks up one fixed key and returns the given context unchanged when that yields
 * no tags. Otherwise it uses the first configured locale that matches a system locale, and falls
 * back to the first configured one.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.os.LocaleListCompat;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocaleConfigurator {

    public static final LocaleConfigurator INSTANCE = new LocaleConfigurator();

    /**
     * Each list is in preference order, and its first tag is the fallback when no system locale
     * matches.
     */
    public static final Map<String, List<String>> BANK_LOCALES = MapsKt.mapOf(
            new Pair("santander", CollectionsKt.listOf("de")),
            new Pair("szkb", CollectionsKt.listOf("de")),
            new Pair("kantonbern", CollectionsKt.listOf(("de"), ("fr"))),
            new Pair("bcj", CollectionsKt.listOf(("fr"), ("de"))),
            new Pair("banknow", CollectionsKt.listOf(("de"), ("en"), ("fr"), ("it"), ("pt"))),
            new Pair("zurichinvest", CollectionsKt.listOf(("de"), ("en"), ("fr"), ("it"))),
            new Pair("zuger", CollectionsKt.listOf(("de"), ("en"))),
            new Pair("migros", CollectionsKt.listOf(("de"), ("en"), ("fr"), ("it")))
    );

    public final Context applyBankLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The key is fixed, so whether any locale is applied depends only on whether the map holds
        // it.
        List<String> languageTags = BANK_LOCALES.get("efg");
        Locale locale = null;
        List<Locale> userLocales;
        if (languageTags != null) {
            userLocales = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languageTags, 10));
            for (String languageTag : languageTags) {
                userLocales.add(Locale.forLanguageTag(languageTag));
            }
        } else {
            userLocales = null;
        }

        // Without configured locales the context is kept as it is.
        if (userLocales == null || userLocales.isEmpty()) {
            return context;
        }

        // Take the first configured locale that matches a system locale, in system order.
        LocaleListCompat appLocales = LocaleListCompat.getDefault();
        int size = appLocales.size();
        // The outer loop walks system locales in priority order and the inner loop walks the
        // configured ones. Example: with configured de, fr and system fr-CH, en-US, fr-CH pairs
        // with fr at i=0, so fr wins even though de is listed first. With only en-US on the system
        // nothing matches, so de is used.
        for (int i = 0; i < size; i++) {
            Locale matchingLocale = null;
            for (Locale userLocale : userLocales) {
                Locale appLocale = appLocales.get(i);
                Intrinsics.checkNotNull(appLocale);
                if (LocaleListCompat.matchesLanguageAndScript(appLocale, userLocale)) {
                    matchingLocale = userLocale;
                    break;
                }
            }

            if (matchingLocale != null) {
                locale = matchingLocale;
                break;
            }
        }

        Locale finalLocale = locale == null ? (Locale) CollectionsKt.first(userLocales) : locale;
        Configuration configuration = context.getResources().getConfiguration();
        // Keeps only the language of the chosen tag, so a tag such as de-CH would yield de.
        Locale customLocale = new Locale(finalLocale.getLanguage());
        // Also changes the JVM-wide default locale, which affects formatting across the whole
        // process and not only this context.
        Locale.setDefault(customLocale);
        configuration.setLocale(customLocale);
        Context localizedContext = context.createConfigurationContext(configuration);
        Intrinsics.checkNotNullExpressionValue(localizedContext, "{\n            context.cr\u2026Context(config)\n        }");
        return localizedContext;
    }

}
