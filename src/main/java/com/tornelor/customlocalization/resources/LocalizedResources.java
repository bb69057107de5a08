/*
 * Resources subclass that routes text, plural and array lookups through a ResourceLookup, so
 * cached localized strings can replace bundled ones. ResourceLookup calls back into this object
 * through ResourceAccess, and those methods go straight to the superclass. The callbacks must use
 * the super methods, because calling the overridden getText or getStringArray would loop back into
 * the lookup. Resource, package, type and entry names come from the superclass unchanged.
 */
package com.tornelor.customlocalization.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tornelor.customlocalization.cache.LocalizationCache;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class LocalizedResources extends Resources implements ResourceAccess{
    /**
     * Built in the constructor around this instance, so the lookup and this object reference each
     * other for their whole life.
     */
    private final ResourceLookup lookup;

    /**
     * Builds from the context's asset manager plus the display metrics and configuration of res;
     * res itself is not kept.
     */
    public LocalizedResources(Context context, Resources res, LocalizationCache cache) {
        this(context.getAssets(), res.getDisplayMetrics(), res.getConfiguration(), cache);
    }

    private LocalizedResources(AssetManager assets, DisplayMetrics metrics, Configuration config, LocalizationCache cache) {
        // Java requires the super call first, so the null checks only run after the superclass has
        // already received the arguments.
        super(assets, metrics, config);
        Intrinsics.checkParameterIsNotNull(assets, "assets");
        Intrinsics.checkParameterIsNotNull(metrics, "metrics");
        Intrinsics.checkParameterIsNotNull(config, "config");
        this.lookup = new ResourceLookup(this, cache);
    }

    @Override
    public final String getString(int resId) throws NotFoundException {
        // No formatting runs here, so a literal percent sign is returned as written.
        return lookup.lookupText(resId).toString();
    }

    @Override
    public final String getString(int id, Object... formatArgs) throws NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        // The arguments are copied before formatting; an unknown id throws NotFoundException from
        // the entry-name lookup.
        return lookup.formatString(id, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public final CharSequence getText(int id) throws NotFoundException {
        return lookup.lookupText(id);
    }

    @Override
    public final CharSequence getText(int id, CharSequence def) {
        Intrinsics.checkParameterIsNotNull(def, "def");
        // def is returned when lookupText finds no resource for id.
        try {
            return lookup.lookupText(id);
        } catch (NotFoundException e) {
            return def;
        }
    }

    @Override
    public final String getQuantityString(int id, int quantity) throws NotFoundException {
        // Unformatted plural text for quantity, chosen by the platform plural rules for
        // quantityId.
        return lookup.lookupPlural(id, quantity);
    }

    @Override
    public final String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        return lookup.formatPlural(id, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public final CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return lookup.lookupQuantityText(id, quantity);
    }

    @Override
    public final String[] getStringArray(int id) throws NotFoundException {
        return lookup.lookupStringArray(id);
    }

    @Override
    public final CharSequence[] getTextArray(int id) {
        // Returns the same String array as getStringArray, typed as CharSequence, so the items
        // carry no styling.
        return lookup.getStringArray(id);
    }

    @Override
    public final String getResourceName(int resid) throws NotFoundException {
        // Delegates to the platform; the check throws if the platform returns null instead of
        // passing null on.
        String string = super.getResourceName(resid);
        Intrinsics.checkExpressionValueIsNotNull(string, "super.getResourceName(resid)");
        return string;
    }

    @Override
    public final String getResourcePackageName(int resid) throws NotFoundException {
        String string = super.getResourcePackageName(resid);
        Intrinsics.checkExpressionValueIsNotNull(string, "super.getResourcePackageName(resid)");
        return string;
    }

    @Override
    public final String getResourceTypeName(int resid) throws NotFoundException {
        String string = super.getResourceTypeName(resid);
        Intrinsics.checkExpressionValueIsNotNull(string, "super.getResourceTypeName(resid)");
        return string;
    }

    @Override
    public final String getResourceEntryName(int resid) throws NotFoundException {
        String string = super.getResourceEntryName(resid);
        Intrinsics.checkExpressionValueIsNotNull(string, "super.getResourceEntryName(resid)");
        return string;
    }

    @Override
    public final String[] getStringArrayById(int id){
        // Raw superclass array used by ResourceLookup; the overridden getStringArray would recurse
        // into the lookup.
        String[] stringArray = super.getStringArray(id);
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "super.getStringArray(id)");
        return stringArray;
    }

    @Override
    public final CharSequence getTextById(int id) throws NotFoundException {
        // Bundled text for id, the fallback when the cache has no value for the entry name.
        CharSequence text = super.getText(id);
        Intrinsics.checkExpressionValueIsNotNull(text, "super.getText(id)");
        return text;
    }

    @Override
    public final CharSequence getPluralText(int quantityId, int quantity) throws NotFoundException {
        // Platform plural for quantityId and quantity, which ResourceLookup returns as the plural
        // text.
        CharSequence quantityText = super.getQuantityText(quantityId, quantity);
        Intrinsics.checkExpressionValueIsNotNull(quantityText, "super.getQuantityText(id, quantity)");
        return quantityText;
    }
}
