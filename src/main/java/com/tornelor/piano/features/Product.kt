/*
 * Holds a product's sku, subscription type and trial flag, each starting as an empty string,
 * UNDEFINED or false until set.
 */
package com.tornelor.piano.features

import com.tornelor.custompromos.annotations.Alias
import com.tornelor.custompromos.annotations.Include
import com.tornelor.custompromos.annotations.MatchName
import com.tornelor.custompromos.annotations.model.NamePolicy

class Product {

  @Alias("product_id")
  var sku: String = ""

  @Include
  @Alias("subscription_type")
  var subscriptionType: Type = Type.UNDEFINED

  @Include
  @Alias("with_trial")
  var isWithTrial: Boolean = false

  @MatchName(policy = NamePolicy.IGNORE_CASE)
  enum class Type {
    WEEKLY,
    MONTHLY,
    HALF_YEARLY,
    UNLIMITED,
    UNDEFINED;

    companion object {

      /**
       * Compares each constant's lowercased name with the input as given, so "weekly" gives
       * WEEKLY, while "Weekly" or an unknown string gives UNDEFINED.
       */
      fun find(type: String): Type {
        Type.values().forEach {
          if (it.name.toLowerCase() == type) return it
        }
        return UNDEFINED
      }
    }
  }
}
