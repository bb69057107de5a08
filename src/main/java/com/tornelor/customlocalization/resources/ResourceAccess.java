/*
 * Raw platform lookups that ResourceLookup uses for entry names, bundled text, plurals and arrays
 * without going back through the localized overrides.
 */
package com.tornelor.customlocalization.resources;

import android.content.res.Resources;

public interface ResourceAccess {
    public String getResourceEntryName(int i) throws Resources.NotFoundException;

    public String[] getStringArrayById(int i);

    public CharSequence getTextById(int i) throws Resources.NotFoundException;

    public CharSequence getPluralText(int quantityId, int quantity) throws Resources.NotFoundException;
}
