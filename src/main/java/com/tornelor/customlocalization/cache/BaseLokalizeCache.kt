/*
 * Keeps per-locale translated strings current by running an update on a background coroutine and
 * leaving the storage itself to subclasses through the abstract hooks. `update` first asks
 * `hasLocale` whether the current locale is already stored for the feature's URL. If not, it
 * builds entries from another locale stored for that URL, or failing that from
 * `fetchTranslations`. It then hands new and old entries to `storeTranslations` and records or
 * removes the locale. Lookups through `getString` rely on keys carrying a `_<locale>` suffix,
 * which is the same suffix `update` writes.
 */
package com.tornelor.customlocalization.cache

import com.tornelor.customlocalization.analytics.AnalyticsHub
import com.tornelor.customlocalization.locale.LocalizationFeature
import com.tornelor.customlocalization.util.RemoteTranslationLoaderKt.fetchTranslations
import com.tornelor.customlocalization.util.BooleanUtilsKt.getOrTrue
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class implements the update logic and delegates
 * caching to the actual implementing class.
 */
abstract class BaseLokalizeCache : LocalizationCache {

    @Volatile
    private var updating = false

    /**
     * Evaluated once on first use, so a later change of the default locale is not picked up; for
     * example, English in the US gives "en_US".
     */
    private val localeString: String by lazy {
        Locale.getDefault().run { "${language}_$country" }
    }

    override fun isReady(): Boolean = !updating

    override fun update(feature: LocalizationFeature, onComplete: (() -> Unit)?) {
        // Runs on the IO dispatcher, so `onComplete` is invoked from a background thread and not
        // from the caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            val baseUrl = feature.getLocStringsUrl()

            if (hasLocale(baseUrl, localeString)) {
                onComplete?.invoke()
                return@launch
            }
            updating = true

            // Entries of the parent locale get their locale part replaced by the current locale
            var newEntries = getLocale(baseUrl)?.run {
                // The key's text before the parent locale gets the current locale appended; with
                // parent "en_GB" and current "en_US", "title_en_GB" becomes "title_en_US".
                getStringPairs(this)?.map { "${it.first.substringBefore(this)}${localeString}" to it.second }
            }

            if (newEntries == null) {
                // Used only when no parent locale or parent entries exist; fetched keys get the
                // suffix, so "title" becomes "title_en_US".
                newEntries = fetchTranslations(baseUrl)?.map { "${it.first}_${localeString}" to it.second }
            }

            AnalyticsHub.logEvent("localization_updating_entries_started")
            // The old entries of the current locale go along so the subclass can replace or clear
            // them.
            storeTranslations(newEntries, getStringPairs(localeString))

            // A null `newEntries` passes null to `getOrTrue`, and only a true result removes the
            // locale; otherwise the locale is recorded as present for `baseUrl`.
            if (getOrTrue(newEntries?.isEmpty())) {
                removeLocale(localeString, baseUrl)
            } else {
                saveLocale(localeString, baseUrl)
            }

            updating = false
            AnalyticsHub.logEvent("localization_updating_entries_completed")

            onComplete?.invoke()
        }
    }

    /**
     * Builds the same suffixed key that `update` stores, so "title" looks up "title_en_US".
     */
    override fun getString(resourceName: String) = getStringValue("${resourceName}_$localeString")

    /**
     * Arrays and maps are not provided by this cache; both lookups return null.
     */
    override fun getStringArray(resourceName: String): Array<CharSequence>? = null

    override fun getStringMap(resourceName: String): Map<String, CharSequence>? = null

    protected abstract fun storeTranslations(
        newEntries: Iterable<Pair<String, String>>?,
        oldEntries: Iterable<Pair<String, String>>?)

    protected abstract fun getStringPairs(locale: String): Iterable<Pair<String, String>>?
    protected abstract fun getStringValue(key: String): CharSequence?

    protected abstract fun hasLocale(url: String, locale: String): Boolean
    protected abstract fun getLocale(url: String): String?

    protected abstract fun removeLocale(
        locale: String,
        url: String)

    protected abstract fun saveLocale(
        locale: String,
        url: String)

}
