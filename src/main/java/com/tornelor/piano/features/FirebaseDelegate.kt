/*
 * Serves remote config values as a Kotlin property delegate: the constructor fixes the key and
 * expected class, and each property read fetches that key from the remote config singleton, logs
 * it and returns it.
 */
package com.tornelor.piano.features

import android.util.Log
import com.fenrorel.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class FirebaseDelegate<T : Any> constructor(
  private val key: String,
  private val valueClassType: KClass<T>
) {

  companion object {
    private val TAG: String = FirebaseDelegate::class.java.simpleName

    private inline fun <reified T : Any> instance(key: String) = FirebaseDelegate(
        key, T::class
    )
  }

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
    // Only Boolean, String, Double and Long are handled; any other class makes every read throw.
    val value = when (valueClassType) {
      Boolean::class -> FirebaseRemoteConfig.getInstance().getBoolean(key)
      String::class -> FirebaseRemoteConfig.getInstance().getString(key)
      Double::class -> FirebaseRemoteConfig.getInstance().getDouble(key)
      Long::class -> FirebaseRemoteConfig.getInstance().getLong(key)
      else -> throw IllegalArgumentException("Invalid type for firebase!")
    }
    Log.d(TAG, "$key = $value")
    return value as T
  }


}
