/*
 * Adds the same localized routing on top of the support library's VectorEnabledTintResources.
 * Text, plural and array calls go to a ResourceLookup built around this object. The ResourceAccess
 * methods reach the superclass directly, so those lookups end at the platform instead of looping
 * back through the overrides.
 */
package com.tornelor.customlocalization.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.VectorEnabledTintResources;

import com.tornelor.customlocalization.cache.LocalizationCache;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * The superclass is marked for restricted use, so lint's RestrictedApi check is silenced.
 */
@SuppressLint({"RestrictedApi"})
public final class LocalizedTintResources extends VectorEnabledTintResources implements ResourceAccess {
    // Set once in the constructor around this instance, and nothing reassigns it even though it is
    // not final.
    private ResourceLookup lookup;

    public LocalizedTintResources(Context context, Resources res, LocalizationCache cache) {
        // super must come first, so context and res reach the superclass before their null checks
        // run.
        super(context, res);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(res, "res");
        this.lookup = new ResourceLookup(this, cache);
    }

    @Override
    public final String getString(int id) throws NotFoundException {
        // No format arguments, so the text is returned as is without running String.format.
        return this.lookup.lookupText(id).toString();
    }

    @Override
    public final String getString(int id, Object... formatArgs) throws NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        // Looks up the text for id and passes it to String.format together with a copy of the
        // arguments.
        return this.lookup.formatString(id, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public final CharSequence getText(int id) throws NotFoundException {
        return this.lookup.lookupText(id);
    }

    @Override
    public final CharSequence getText(int id, CharSequence def) {
        Intrinsics.checkParameterIsNotNull(def, "def");
        // A missing id throws from lookupText, so the default is returned instead.
        try {
            return this.lookup.lookupText(id);
        } catch (NotFoundException e) {
            return def;
        }
    }

    @Override
    public final String getQuantityString(int id, int quantity) throws NotFoundException {
        // Plural text chosen for quantity, with no formatting applied.
        return this.lookup.lookupPlural(id, quantity);
    }

    @Override
    public final String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        // The plural text itself is the format string, so a quantity placeholder needs the
        // quantity repeated in formatArgs.
        return this.lookup.formatPlural(id, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public final CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return this.lookup.lookupQuantityText(id, quantity);
    }

    @Override
    public final String[] getStringArray(int id) throws NotFoundException {
        return this.lookup.lookupStringArray(id);
    }

    @Override
    public final CharSequence[] getTextArray(int id){
        // The same String array as getStringArray, returned as CharSequence items without styling.
        return this.lookup.getStringArray(id);
    }

    @Override
    public final String getResourceName(int resid) throws NotFoundException {
        // Passed through from the platform; a null from it makes the check throw.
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
        // Raw platform array for ResourceLookup; calling the overridden getStringArray here would
        // loop into the lookup.
        String[] stringArray = super.getStringArray(id);
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "super.getStringArray(id)");
        return stringArray;
    }

    @Override
    public final CharSequence getTextById(int id) throws NotFoundException {
        // Bundled text that lookupText uses when no cached value exists for the entry name.
        CharSequence text = super.getText(id);
        Intrinsics.checkExpressionValueIsNotNull(text, "super.getText(id)");
        return text;
    }

    @Override
    public final CharSequence getPluralText(int quantityId, int amount) throws NotFoundException {
        // Platform plural for quantityId and amount, which is the text lookupQuantityText returns.
        CharSequence quantityText = super.getQuantityText(quantityId, amount);
        Intrinsics.checkExpressionValueIsNotNull(quantityText, "super.getQuantityText(id, quantity)");
        return quantityText;
    }
}
