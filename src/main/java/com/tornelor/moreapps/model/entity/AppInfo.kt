/*
 * Holds one app entry as mutable, serializable properties, each tagged with an @Alias key and some
 * also with @Include. Every property has a default, so an instance can be built with no arguments.
 */
package com.tornelor.moreapps.model.entity

import com.tornelor.custompromos.annotations.Alias
import com.tornelor.custompromos.annotations.Include
import java.io.Serializable

/**
 * Alias keys equal the property names except the three image URLs, the link and the product id,
 * which use snake_case keys. The flags free and active default to true, and the other flags
 * default to false.
 */
data class AppInfo(
        @Alias("appName")         var appName: String = "",
        @Alias("hideFreeRibbon")  @Include var hideFreeRibbon: Boolean = false,
        @Alias("free")            @Include var free: Boolean = true,
        @Alias("new")             @Include var new: Boolean = false,
        @Alias("active")          @Include var active: Boolean = true,
        @Alias("appDescription")  var appDescription: String = "",
        @Alias("back_landscape_image_url")   @Include var backLandImageUrl: String = "",
        @Alias("back_portrait_image_url")    @Include var backPortImageUrl: String = "",
        @Alias("icon_image_url")  @Include var iconImageUrl: String = "",
        @Alias("appId")           var appId: String = "",
        @Alias("title")           var title: String = "",
        @Alias("link_to_app")     var linkToApp: String = "",
        @Alias("product_id")      @Include var productId: String = "")
    : Serializable
