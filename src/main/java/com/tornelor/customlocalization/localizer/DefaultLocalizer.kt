/*
 * Resolves translation keys against the app's string resources for BaseLocalizer, passing it the
 * cache of the LocalizedContext found under the given context. The constructor casts context to
 * ContextWrapper and its base to LocalizedContext, so any other context fails with
 * ClassCastException at construction. Keys come from the public fields of stringClass, and
 * right-to-left is taken from the default locale.
 */
package com.tornelor.customlocalization.localizer

import android.content.Context
import android.content.ContextWrapper
import android.support.v4.text.TextUtilsCompat
import android.view.View
import com.tornelor.customlocalization.LocalizedContext
import java.util.Locale

/**
 * Localizer which uses strings.xml from application as main localization source
 * @param context Context whose base context is a [LocalizedContext]
 * @param stringClass Class in which the keys will be searched. In most apps this will be 'R.string' class
 */
class DefaultLocalizer(
    context: Context,
    prefix: String,
    private val stringClass: Class<*>
): BaseLocalizer(prefix, ((context as ContextWrapper).baseContext as LocalizedContext).cache) {

    /**
     * Lookups use the application's resources and package name, whatever context was passed in.
     */
    private val appContext = context.applicationContext

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    override fun lookupTranslation(resourceName: String) = appContext.getString(
        appContext.resources.getIdentifier(resourceName, "string", appContext.packageName)
    )

    /**
     * Read on every access, so it follows the current default locale.
     */
    override fun isRightToLeft(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Uses the reflected field names of stringClass; with R.string these match the names
     * lookupTranslation resolves.
     */
    override fun getAllKeys() = stringClass.fields.map { it.name }
}
