/*
 * Implements StringStore over a weakly held Context. getValue returns the cache directory path
 * captured at construction, setValue opens a store page for an app id with a referrer, and
 * clearValue opens a URL, each through AppUtils. The package name and cache path are read once in
 * the constructor and fall back to empty strings when the context or its cache directory is
 * unavailable. After the context has been collected, both open calls do nothing.
 */
package com.tornelor.resolver;

import android.content.Context;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.contracts.StringStore;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class AppLinker implements StringStore {
    private final WeakReference<Context> contextRef;
    private final boolean androidGo;
    private final String packageName;
    private final String cachePath;

    public AppLinker(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A weak reference, so the linker does not keep the context alive.
        contextRef = new WeakReference<>(context);
        this.androidGo = Intrinsics.areEqual("google", (Object) "androidGo");
        Context packageContext = contextRef.get();
        String name = packageContext != null ? packageContext.getPackageName() : null;
        this.packageName = name != null ? name : "";
        Context cacheContext = contextRef.get();
        File cacheDir = cacheContext != null ? cacheContext.getCacheDir() : null;
        String pathname = cacheDir != null ? cacheDir.getPath() : null;
        // Read once here, so later changes to the cache directory are not reflected in getValue.
        this.cachePath = pathname != null ? pathname : "";
    }

    @Override
    public final String getValue() {
        return this.cachePath;
    }

    @Override
    public final void setValue(String appId, String referrer) {
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        Intrinsics.checkParameterIsNotNull(referrer, "referrer");
        Context availableContext = contextRef.get();
        if (null == availableContext) return;

        AppUtils.openStorePage(availableContext, appId, referrer);
    }

    @Override
    public final void clearValue(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Context availableContext = contextRef.get();
        if (null == availableContext) return;

        AppUtils.openUrl(availableContext, url);
    }
}
