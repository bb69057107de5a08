/*
 * Runs a restartable grace period: each updateGracePeriod call raises a flag and starts an
 * app-scope coroutine that lowers it after the configured seconds.
 */
package com.tornelor.piano.promo

import android.util.Log
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.features.FeatureContainer
import com.tornelor.piano.features.PianoGeneralFeature
import com.tornelor.piano.util.Lazy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GracePeriodHandler private constructor(
    featureContainer: FeatureContainer<PianoGeneralFeature>
) {

  companion object : Lazy<GracePeriodHandler, FeatureContainer<PianoGeneralFeature>>(
      ::GracePeriodHandler)

  private val tag = GracePeriodHandler::class.java.simpleName

  @Volatile
  private var gracePeriodActive: Boolean = false
  private var graceJob: Job? = null

  /**
   * The seconds are read from the feature only on first use and then kept for this instance's
   * lifetime.
   */
  private val secondsProvider = lazy {
    featureContainer.feature.gracePeriodSeconds
  }
  private val gracePeriodSeconds by secondsProvider

  fun updateGracePeriod() {
    // Zero or negative seconds do nothing. Cancelling the old job makes its delay throw, so it
    // cannot lower the flag this call raises; 30 seconds waits 30000 ms.
    if (gracePeriodSeconds > 0) {
      gracePeriodActive = true
      graceJob?.cancel()
      graceJob = AppScopeHolder.appScope.launch(Dispatchers.Default) {
        Log.d(tag, "Grace period started!")
        val millis = TimeUnit.SECONDS.toMillis(gracePeriodSeconds)
        delay(millis)
        gracePeriodActive = false
        graceJob = null
        Log.d(tag, "Grace period finished!")
      }
    }
  }


}
