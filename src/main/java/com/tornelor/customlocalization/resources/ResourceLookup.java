/*
 * Resolves resource ids for the localized Resources wrappers. Text lookups map the id to its entry
 * name and ask the cache for that name. A cached value is parsed as HTML; without one, the bundled
 * text is used, and the format methods feed the resulting text to String.format. Plural and array
 * lookups return the platform values for the id.
 */
package com.tornelor.customlocalization.resources;

import android.content.res.Resources;

import com.tornelor.customlocalization.R2;
import com.tornelor.customlocalization.cache.LocalizationCache;
import com.tornelor.customlocalization.util.HtmlSupportKt;
import com.tornelor.util.Platform;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceLookup {
    @Deprecated
    public static final Companion Companion = new Companion();
    /**
     * May be null, in which case every lookup returns the bundled resource.
     */
    private final LocalizationCache cache;
    private final ResourceAccess resources;

    public ResourceLookup(ResourceAccess resources, LocalizationCache cache) {
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        this.resources = resources;
        this.cache = cache;
    }

    public final String formatString(int resource, Object... formatArgs) throws Resources.NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        String lookupText = lookupText(resource).toString();
        Object[] copyOf = Arrays.copyOf(formatArgs, formatArgs.length);
        // Formats with the default locale and the looked-up text as pattern: "%1$d items" with 3
        // gives "3 items", and an invalid specifier throws IllegalFormatException.
        String format = String.format(lookupText, Arrays.copyOf(copyOf, copyOf.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        return format;
    }

    public final CharSequence lookupText(int resource) throws Resources.NotFoundException {
        // An unknown id throws NotFoundException here, before the cache is asked.
        CharSequence lookupByName = lookupByName(resources.getResourceEntryName(resource));
        // Only null falls back to the bundled text; any non-null value from lookupByName, even one
        // not parsed as HTML, is returned.
        return lookupByName == null ? resources.getTextById(resource) : lookupByName;
    }

    public final String lookupPlural(int quantityId, int quantity) throws Resources.NotFoundException {
        return lookupQuantityText(quantityId, quantity).toString();
    }

    public final String formatPlural(int quantityId, int quantity, Object... formatArgs) throws Resources.NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        String lookupPlural = lookupPlural(quantityId, quantity);
        Object[] copyOf = Arrays.copyOf(formatArgs, formatArgs.length);
        String format = String.format(lookupPlural, Arrays.copyOf(copyOf, copyOf.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        return format;
    }

    /**
     * The returned text is the platform plural for quantityId and quantity; an unknown id throws
     * NotFoundException.
     */
    public final CharSequence lookupQuantityText(int quantityId, int quantity) throws Resources.NotFoundException {
        resources.getPluralText(R2.plurals.lokalize_placeholder_plural, quantity);
        CharSequence pluralText = resources.getPluralText(quantityId, quantity);
        String resourceEntryName = resources.getResourceEntryName(quantityId);
        if (cache != null) {
            cache.getStringMap(resourceEntryName);
        }
        return pluralText;
    }

    /**
     * Returns the platform array for resId; an unknown id throws from the entry-name lookup first.
     */
    public final String[] lookupStringArray(int resId) throws Resources.NotFoundException {
        String resourceEntryName = resources.getResourceEntryName(resId);
        if (cache != null) {
            cache.getStringArray(resourceEntryName);
        }
        return resources.getStringArrayById(resId);
    }

    public final String[] getStringArray(int id) throws Resources.NotFoundException {
        // Same result as lookupStringArray, used by getTextArray.
        return lookupStringArray(id);
    }

    /**
     * Returns null when there is no cache or the cache returns null, which lets lookupText fall
     * back to the bundled text.
     */
    private final CharSequence lookupByName(String resourceName) {
        CharSequence charSequence;
        if (cache != null) {
            charSequence = cache.getString(resourceName);
        } else {
            charSequence = null;
        }
        // A cached value goes through HTML parsing; a null or empty one is returned as it is.
        if (!Platform.isNullOrEmpty(charSequence)) {
            String str;
            if (charSequence != null) {
                str = charSequence.toString();
            } else {
                str = null;
            }
            if (str == null) {
                str = "";
            }
            // Cached text may contain HTML markup, which fromHtml turns into styled text.
            return HtmlSupportKt.fromHtml(str);
        }
        return charSequence;
    }

    private static final class Companion {
        private Companion() {
        }
    }
}
