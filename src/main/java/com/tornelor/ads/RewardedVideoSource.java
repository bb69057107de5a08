/*
 * Drives a rewarded video through an AdManager: closing one starts a reload, and a finished load
 * shows the video on the weakly held activity. An inner listener turns AdManager events into calls
 * on the AdEventListener. Each load or show also arms a 20-second timer that reports no fill
 * unless an open, a load report or a final failure cancels it first. Failures to load or show
 * trigger reloads until the failure count reaches maxRetries, and then the error becomes a
 * no-fill, network or internal callback. setListener must be called before any event reaches the
 * listener, because getListener throws while it is unset.
 */
package com.tornelor.ads;

import android.app.Activity;

import com.tornelor.overlay.DebugLog;
import com.tornelor.overlay.TaskScheduler;
import com.tornelor.ads.callback.AdCallback;
import com.tornelor.ads.callback.AdEventListener;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class RewardedVideoSource implements AdCallback {
  public static final RewardedVideoSource.UnlockerDefaults UnlockerDefaults = new RewardedVideoSource.UnlockerDefaults((byte) 0);
  /**
   * Number of reloads allowed after load or show failures before an error is reported; with 2, the
   * first two consecutive failures reload and the third is reported.
   */
  private final int maxRetries;
  protected AdEventListener listener;
  /**
   * Shared by every timeout this class arms; cancel discards all pending tasks at once, so an
   * open, a load report or a final failure stops whichever timeout is running.
   */
  private final TaskScheduler timer;
  private final AdManager adManager;
  private final WeakReference<Activity> activityRef;
  private final RewardedAdListener adListener;

  protected final AdEventListener getListener() {
    AdEventListener current = this.listener;
    // Reading before setListener throws UninitializedPropertyAccessException instead of returning
    // null, so every callback that reports needs the listener set first.
    if (this.listener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listener");
    }

    return current;
  }

  public final void setListener(AdEventListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    DebugLog debugLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "setListener");
    this.listener = listener;
  }

  @Override
  public final boolean isReady() {
    return adManager.isRewardedReady();
  }

  @Override
  public final void onAdClosed() {
    DebugLog debugLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "loadRewardedVideo");
    DebugLog secondLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "clear previous NO_FILL timer");
    // Re-attaches the inner listener, which a close or failure detached, and restarts the retry
    // budget before a fresh load.
    this.registerAdListener();
    this.adListener.resetFailureCount();
    this.loadVideoInternal();
  }

  private void loadVideoInternal() {
    // Cancelling first drops any earlier timeout, so only the one armed next can emit no fill for
    // this load.
    this.timer.cancel();
    this.scheduleNoFillTimeout();
    adManager.load(AdType.REWARDED_VIDEO, (Advt.AdRequest) null);
  }

  private void scheduleNoFillTimeout() {
    DebugLog debugLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "set timer for NO_FILL emitting");
    // The runnable runs on the scheduler's timer thread, so this onNoFill can arrive off the main
    // thread.
    this.timer.schedule((Runnable) (new Runnable() {
      @Override
      public final void run() {
        DebugLog debugLog = DebugLog.INSTANCE;
        DebugLog.log("ContentUnlocker : RewardedSource", "emit NO_FILL cause loading timeout reached");
        RewardedVideoSource.this.getListener().onNoFill();
      }
    }), (float) 20);
  }

  @Override
  public void onAdLoaded() {
    DebugLog debugLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "show rewarded video");
    // A timeout is armed for the show as well; opening the video cancels it.
    this.scheduleNoFillTimeout();
    Activity activity = activityRef.get();
    // If the activity has been collected, nothing is shown and only the timeout remains to report.
    if (activity != null) {
      this.registerAdListener();
      this.adListener.resetFailureCount();
      adManager.show(AdType.REWARDED_VIDEO, (Activity) activity);
    }

  }

  private void registerAdListener() {
    DebugLog debugLog = DebugLog.INSTANCE;
    DebugLog.log("ContentUnlocker : RewardedSource", "listen rewarded videos state");
    // Detaching before attaching makes the call valid whether or not a close or failure already
    // removed the listener.
    adManager.removeListener((AdListener) this.adListener);
    adManager.addListener((AdListener) this.adListener);
  }

  /**
   * The activity is held weakly, so this source does not keep it alive.
   */
  public RewardedVideoSource(Activity activity, AdManager adManager, int maxRetries) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(adManager, "manager");
    this.adManager = adManager;
    this.maxRetries = maxRetries;
    this.timer = new TaskScheduler();
    this.activityRef = new WeakReference<>(activity);
    this.adListener = new RewardedAdListener();
  }

  private final class RewardedAdListener extends AdListener {
    private int failureCount;

    @Override
    public void onAdFailedToLoad(Advt<?> advt,  AdError error) {
      Intrinsics.checkParameterIsNotNull(advt, "advt");
      super.onAdFailedToLoad(advt, error);
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "onAdFailedToLoad");
      this.handleError(error);
    }

    @Override
    public void onAdFailedToShow(Advt<?> advt,  AdError error) {
      Intrinsics.checkParameterIsNotNull(advt, "advt");
      super.onAdFailedToShow(advt, error);
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "onAdFailedToShow");
      this.handleError(error);
    }

    @Override
    public void onAdLoaded(Advt<?> advt) {
      Intrinsics.checkParameterIsNotNull(advt, "advt");
      super.onAdLoaded(advt);
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "onLoaded");
      timer.cancel();
      RewardedVideoSource.this.getListener().onVideoCompleted();
    }

    @Override
    public void onAdOpened(Advt<?> advt) {
      Intrinsics.checkParameterIsNotNull(advt, "advt");
      super.onAdOpened(advt);
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "onAdOpened");
      timer.cancel();
      RewardedVideoSource.this.getListener().onVideoOpened();
    }

    @Override
    public void onAdClosed(Advt<?> advt) {
      Intrinsics.checkParameterIsNotNull(advt, "advt");
      super.onAdClosed(advt);
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "onAdClosed");
      // Detaches itself, so no further events arrive until registerAdListener runs again.
      adManager.removeListener((AdListener) this);
    }

    // Retries loading until maxRetries failures, then reports the error to the listener.
    private void handleError( AdError error) {
      DebugLog debugLog = DebugLog.INSTANCE;
      DebugLog.log("ContentUnlocker : RewardedSource", "process Error " + error);
      // Detached on every failure; the retry branch re-attaches it before reloading.
      adManager.removeListener((AdListener) this);
      if (this.failureCount == maxRetries) {
        timer.cancel();
        // A null error, or any value other than NO_FILL and NETWORK_ERROR, falls through to
        // onInternalError.
        if (error != null) {
          switch (error) {
            case NO_FILL:
              RewardedVideoSource.this.getListener().onNoFill();
              return;
            case NETWORK_ERROR:
              RewardedVideoSource.this.getListener().onNetworkError();
              return;
            default:
              break;
          }
        }

        RewardedVideoSource.this.getListener().onInternalError();
      } else {
        this.failureCount++;
        DebugLog reloadLog = DebugLog.INSTANCE;
        DebugLog.log("ContentUnlocker : RewardedSource", "reload ads");
        registerAdListener();
        loadVideoInternal();
      }

    }

    public final void resetFailureCount() {
      this.failureCount = 0;
    }
  }

  public static final class UnlockerDefaults {

    /**
     * Holds no state; the byte argument is ignored.
     */
    public UnlockerDefaults(byte marker) {
    }
  }
}
