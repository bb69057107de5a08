/*
 * Persists translations and locale-to-URL records in a Room database named "lokalize" and serves
 * them through the BaseLokalizeCache hooks it overrides. Lookups go straight to TranslationDao
 * queries. storeTranslations maps key/value pairs into TranslationItem rows and hands both
 * resulting lists to a single replaceTranslations call. Locale bookkeeping goes through LocaleDao,
 * where a LocaleItem pairs a locale with a URL.
 */
package com.tornelor.customlocalization.cache;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.tornelor.customlocalization.persistent.LocaleDao;
import com.tornelor.customlocalization.persistent.LocaleItem;
import com.tornelor.customlocalization.persistent.LokalizeDatabase;
import com.tornelor.customlocalization.persistent.TranslationDao;
import com.tornelor.customlocalization.persistent.TranslationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class RoomLocalizationCache extends BaseLokalizeCache {
    /**
     * The database and its DAOs are obtained once in the constructor and reused for every query.
     * urlDao is the LocaleDao used to look up locales by URL.
     */
    private final LokalizeDatabase database;
    private final TranslationDao translationDao;
    private final LocaleDao urlDao;

    public RoomLocalizationCache(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The database is built on the application context, so it does not keep the caller's
        // context. allowMainThreadQueries lets these synchronous DAO calls run on the UI thread,
        // where Room would otherwise throw.
        RoomDatabase roomDatabase = Room.databaseBuilder(context.getApplicationContext(), LokalizeDatabase.class, "lokalize").allowMainThreadQueries().build();
        Intrinsics.checkExpressionValueIsNotNull(roomDatabase, "Room\n            .databa\u2026es()\n            .build()");
        this.database = (LokalizeDatabase) roomDatabase;
        this.translationDao = this.database.getTranslationDao();
        this.urlDao = this.database.getLocaleDao();
    }

    @Override
    public final Iterable getStringPairs(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Each TranslationItem returned for the key becomes a (key, value) Pair, and the list
        // keeps the DAO's order.
        Iterable<TranslationItem> iterable = (Iterable) this.translationDao.getTranslations(key);
        // collectionSizeOrDefault presizes the list to the source's size when it is a Collection,
        // and to 10 otherwise.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            TranslationItem item = (TranslationItem) it.next();
            arrayList.add(TuplesKt.to(item.getKey(), item.getValue()));
        }
        return (List) arrayList;
    }

    @Override
    public final CharSequence getStringValue(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Returns null when the DAO finds no row for the key.
        TranslationItem translation = this.translationDao.getTranslation(key);
        return translation != null ? translation.getValue() : null;
    }

    @Override
    protected final boolean hasLocale(String url,String locale) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(locale,"locale");
        // A locale counts as stored for a URL only when LocaleDao returns a row for that exact
        // (url, locale) pair. Note that this hook takes url first, while saveLocale and
        // removeLocale take locale first.
        return this.urlDao.getLocaleItem(url,locale) != null;
    }

    @Override
    protected final String getLocale(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Returns whatever locale LocaleDao has recorded for the URL, with no fallback applied
        // here.
        return this.urlDao.getLocaleByUrl(url);
    }

    @Override
    protected final void storeTranslations(Iterable<Pair<String, String>> translations, Iterable<Pair<String, String>> extraTranslations) {
        TranslationDao translationDao = this.translationDao;
        // A null argument becomes an empty list rather than null, so replaceTranslations always
        // receives two non-null lists. For example, two translation pairs with null extras give
        // ([item1, item2], []).
        List list = null;
        List list2;
        if (translations != null) {
            Iterable<Pair<String, String>> iterable = translations;
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Pair<String, String> pair : iterable) {
                arrayList.add(new TranslationItem((String) pair.getFirst(), (String) pair.getSecond()));
            }
            list2 = (List) arrayList;
        } else {
            list2 = null;
        }
        if (list2 == null) {
            list2 = (List) EmptyList.INSTANCE;
        }
        if (extraTranslations != null) {
            Iterable<Pair<String, String>> iterable2 = extraTranslations;
            Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            for (Pair<String, String> pair2 : iterable2) {
                arrayList2.add(new TranslationItem((String) pair2.getFirst(), (String) pair2.getSecond()));
            }
            list = (List) arrayList2;
        }
        if (list == null) {
            list = (List) EmptyList.INSTANCE;
        }
        // Main and extra translations are handed to the DAO in one call rather than stored
        // separately.
        translationDao.replaceTranslations(list2, list);
    }

    @Override
    protected final void saveLocale(String locale, String url) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The LocaleItem is built with locale first and url second, the same order removeLocale
        // uses to build the item it deletes.
        this.urlDao.upsertLocales(new LocaleItem(locale, url));
    }

    @Override
    protected final void removeLocale(String locale, String url) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.urlDao.deleteLocales(new LocaleItem(locale, url));
    }
}
