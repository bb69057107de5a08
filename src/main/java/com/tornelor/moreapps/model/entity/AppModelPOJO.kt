/*
 * A data class holding an app's names, free and paid package ids and phone and tablet
 * descriptions, plus two Amazon package fields that can be set after construction.
 */
package com.tornelor.moreapps.model.entity

data class AppModelPOJO(val name: String,
                        val appInfoName: String,
                        val packageFree: String,
                        val packagePaid: String,
                        val descriptionPhone: String,
                        val descriptionTablet: String,
                        var packageFreeAmazon: String = "",
                        var packagePaidAmazon: String = "")
