/*
 * Wraps an Android Context so that its Resources and layout inflater are swapped for
 * localization-aware versions backed by the shared LocalizationCache. Companion.wrap enables
 * vector support and then builds the wrapper. The first getResources call builds
 * LocalizedResources or LocalizedTintResources around the base Resources. getCache puts a
 * Room-backed cache in CacheRegistry if none is registered yet. Requests for the layout inflater
 * service return one LayoutInflaterWrapper per context, bound to this wrapper.
 */
package com.tornelor.customlocalization;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.tornelor.customlocalization.cache.CacheRegistry;
import com.tornelor.customlocalization.cache.LocalizationCache;
import com.tornelor.customlocalization.cache.RoomLocalizationCache;
import com.tornelor.customlocalization.resources.LocalizedResources;
import com.tornelor.customlocalization.resources.LocalizedTintResources;
import com.tornelor.customlocalization.util.HtmlSupportKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LocalizedContext extends ContextWrapper {
    /**
     * Kotlin Lazy holding the localized Resources. ResourcesFactory creates it on the first
     * getValue, and every later getResources call returns that same instance.
     */
    private final Lazy resources;
    private LayoutInflaterWrapper inflaterWrapper;
    public static final Companion Companion = new Companion((byte) 0);

    public static final ContextWrapper wrap(Context context) {
        return Companion.wrap(context);
    }

    public LocalizedContext(Context base) {
        super(base);
        Intrinsics.checkParameterIsNotNull(base, "base");
        this.resources = LazyKt.lazy((Function0) new ResourcesFactory());
    }

    /**
     * Kotlin reflection metadata for the delegated resourcez property, whose getter returns
     * Resources.
     */
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalizedContext.class), "resourcez", "getResourcez()Landroid/content/res/Resources;"))};

    // Builds the localized Resources on first access, wrapping the base context's own Resources.
    private final class ResourcesFactory extends Lambda implements Function0 {
        ResourcesFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // LocalizedContext.super.getResources() reads the base context's Resources directly.
            // Calling this.getResources() here would recurse into the Lazy that is still being
            // initialized.
            final Resources resources = LocalizedContext.super.getResources();
            // Tint-capable resources are built only when HtmlSupportKt reports vector support as
            // enabled; otherwise the plain LocalizedResources is built.
            if (HtmlSupportKt.isVectorSupportEnabled()) {
                Context baseContext = getBaseContext();
                Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
                Intrinsics.checkExpressionValueIsNotNull(resources, "superResources");
                return new LocalizedTintResources(baseContext, resources, getCache());
            }
            Context baseContext2 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext2, "baseContext");
            Intrinsics.checkExpressionValueIsNotNull(resources, "superResources");
            return new LocalizedResources(baseContext2, resources, getCache());
        }
    }

    /**
     * Registers a Room cache built from the application context only when CacheRegistry is empty,
     * so every LocalizedContext shares the first cache created.
     */
    public final LocalizationCache getCache() {
        if (!CacheRegistry.INSTANCE.hasCache()) {
            Context applicationContext = getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            CacheRegistry.setCache(new RoomLocalizationCache(applicationContext));
        }
        return CacheRegistry.getCache();
    }

    @Override
    public final Object getSystemService(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Only the layout_inflater service is intercepted; every other name goes to the base
        // context unchanged.
        if (!Intrinsics.areEqual((Object) "layout_inflater", (Object) name)) {
            return super.getSystemService(name);
        }
        // Created once per LocalizedContext and then cached. It is built from the base context's
        // inflater but receives this wrapper as its Context.
        if (this.inflaterWrapper == null) {
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(baseContext)");
            this.inflaterWrapper = new LayoutInflaterWrapper(inflater, (Context) this, false);
        }
        return this.inflaterWrapper;
    }

    @Override
    public final Resources getResources() {
        return (Resources) this.resources.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        /* synthetic */ public Companion(byte b) {
            this();
        }

        public static ContextWrapper wrap(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "base");
            // Every wrap call enables HtmlSupportKt vector support as a side effect, before the
            // new context exists.
            HtmlSupportKt.enableVectorSupport();
            return new LocalizedContext(context);
        }
    }
}
