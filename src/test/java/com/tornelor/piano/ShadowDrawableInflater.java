/*
 * Shadows DrawableInflater so that drawables named by class are built through the class loader
 * that loaded Drawable, and not through the one the localized Resources would hand over.
 */
package com.tornelor.piano;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The localization's own Resources (LocalizedResources) get the system class loader, which on this
 * host is not the one that holds the Android classes; drawables named by class load through the
 * Android classes' loader, as on a device.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {
    @Implementation
    protected Drawable inflateFromClass(String className) throws ReflectiveOperationException {
        // The named class needs a public no-argument constructor. A class that is not a Drawable
        // makes asSubclass throw ClassCastException, and reflection failures reach the inflater's
        // caller.
        return Drawable.class.getClassLoader().loadClass(className).asSubclass(Drawable.class).getConstructor().newInstance();
    }
}
