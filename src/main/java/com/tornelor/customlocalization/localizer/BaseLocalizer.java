/*
 * Resolves keys to display text for subclasses that supply the key list, the raw lookup and the
 * text direction. localizeMatches finds keys starting with the optionally prefixed search string.
 * When the cache is ready, it also stores each match's localized text in translations, which
 * localizeText checks before it trims, looks up, reverses and script-normalizes a name itself.
 */
package com.tornelor.customlocalization.localizer;

import com.tornelor.customlocalization.cache.LocalizationCache;
import com.tornelor.customlocalization.locale.LanguageCode;
import com.tornelor.customlocalization.util.BooleanUtilsKt;
import com.tornelor.customlocalization.util.TextShaper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseLocalizer implements Localizer {

    @Deprecated
    public static final Companion Companion = new Companion();
    private static final String TAG = BaseLocalizer.class.getSimpleName();

    private final LocalizationCache cache;
    /**
     * Precomputed results of the last search, keyed by full key; null before any search and
     * whenever the cache was not ready.
     */
    private Map<String, String> translations;
    /**
     * Joined with an underscore: prefix "menu" and search "home" match keys starting with
     * "menu_home".
     */
    private final String prefix;

    public BaseLocalizer() {
        this(null, null);
    }

    public BaseLocalizer(String prefix, LocalizationCache cache) {
        this.prefix = prefix;
        this.cache = cache;
    }


    protected abstract Iterable<String> getAllKeys();

    protected abstract String lookupTranslation(String str);



    protected abstract boolean isRightToLeft();

    @Override
    public final String localizeKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "substring");
        return localizeMatches(key, "");
    }

    @Override
    public final String localizeText(String resourceName) {
        Intrinsics.checkParameterIsNotNull(resourceName, "resourceName");
        // A stored translation is returned as is, since it already went through trimming,
        // direction and script handling when it was built.
        Map<String, String> map = translations;
        if (map != null) {
            String translation = map.get(resourceName);
            if (translation != null) {
                return translation;
            }
        }
        if (resourceName.length() != 0) {
            // Trim leading and trailing whitespace
            int start = 0;
            int end = resourceName.length() - 1;
            boolean startFound = false;
            // Any char at or below ' ' counts as whitespace: "  ab " gives start 2, end 3 and
            // "ab"; for all-blank input start moves past end and the result is "".
            while (start <= end) {
                boolean isWhitespace;
                if (Character.compare(resourceName.charAt(!startFound ? start : end), ' ') <= 0) {
                    isWhitespace = true;
                } else {
                    isWhitespace = false;
                }
                if (!startFound) {
                    if (isWhitespace) {
                        start++;
                    } else {
                        startFound = true;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
            String trimmed = resourceName.subSequence(start, end + 1).toString();
            LocalizationCache localizationCache = cache;
            CharSequence charSequence;
            // A missing cache, or a null from it, falls back to lookupTranslation, whose result
            // must not be null because toString is called on it.
            if (localizationCache == null || (charSequence = localizationCache.getString(trimmed)) == null) {
                charSequence = lookupTranslation(trimmed);
            }
            String text = charSequence.toString();
            if (isRightToLeft()) {
                text = new StringBuilder(text).reverse().toString();
            }
            // Read from the JVM default locale on every call, so only "bn" and "hi" trigger
            // normalizeScript.
            String language = Locale.getDefault().getLanguage();
            return Intrinsics.areEqual(language, LanguageCode.BENGALI.getValue())
                    || Intrinsics.areEqual(language, LanguageCode.HINDI.getValue())
                    ? TextShaper.normalizeScript(text) : text;
        }
        System.out.println(TAG + ": resourceName is empty");
        return "";
    }

    @Override
    public final String localizeMatches(String substring, String additionalSymbols) {
        Intrinsics.checkParameterIsNotNull(substring, "substring");
        Intrinsics.checkParameterIsNotNull(additionalSymbols, "additionalSymbols");
        // Cleared first so the localizeText calls below take the full lookup path instead of
        // returning entries from the previous search.
        this.translations = null;
        if (prefix != null) {
            substring = prefix + '_' + substring;
        }
        List<String> matches = new ArrayList<>();
        for (String key : getAllKeys()) {
            // Case-sensitive: searching "ti" matches "title" but not "Title".
            if (StringsKt.startsWith(key, substring, false)) {
                matches.add(key);
            }
        }
        LocalizationCache localizationCache = cache;
        // Without a ready cache the map stays null, and later localizeText calls look each key up
        // anew.
        if (BooleanUtilsKt.getOrFalse(localizationCache != null ? localizationCache.isReady() : null)) {
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
            for (String str : matches) {
                arrayList.add(TuplesKt.to(str, localizeText(str)));
            }
            this.translations = MapsKt.toMap((List) arrayList);
        }
        // The matched keys, not their translations, go to mergeSymbols together with the extra
        // symbols and this localizer.
        return TextShaper.mergeSymbols(matches, additionalSymbols, (Localizer) this);
    }

    private static final class Companion {
        private Companion() {
        }
    }
}
