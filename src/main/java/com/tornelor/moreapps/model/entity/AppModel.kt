/*
 * Describes one app as an immutable, serializable value with its market, texts, image URLs,
 * package name and display flags.
 */
package com.tornelor.moreapps.model.entity

import java.io.Serializable

data class AppModel(val market: AppMarket,
               val name: String,
               val title: String,
               val description: String,
               val iconUrl: String,
               val bgPortraitUrl: String,
               val bgLandscapeUrl: String,
               val packageName: String,
               val hideFreeRibbon: Boolean,
               val hasFreeMark: Boolean,
               val isInstalled: Boolean,
               val hasNewMark: Boolean,
               val isDefault: Boolean,
               val productId: String,
               val linkToApp: String
) : Serializable {
    /**
     * Built from name at construction; for example, the name "chess" gives
     * "sfx/more_apps_chess.mp3". It is declared in the body, so equals, hashCode, toString and
     * copy ignore it.
     */
    val soundName = "sfx/more_apps_${name}.mp3"
}
