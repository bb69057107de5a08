/*
 * Shows a full-screen spinner layout over an activity's content view while started and removes it
 * when stopped. Both lifecycle callbacks hand an action to runOnActivity, which runs it on the UI
 * thread through a weak activity reference. A missing or finishing activity turns the call into a
 * no-op. The inflated container is built once and reused across show and hide cycles.
 */
package com.tornelor.overlay

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.tornelor.ads.callback.LifecycleCallback
import java.lang.ref.WeakReference

class SpinnerOverlay(
    activity: Activity,
    // Accepted but ignored: touch blocking always stays off.
    @Suppress("UNUSED_PARAMETER") blockTouchesRequested: Boolean
) : LifecycleCallback {

    private val blockTouches: Boolean = false

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private var container: ViewGroup? = null

    private fun runOnActivity(block: (Activity) -> Unit) {
        // The weak reference keeps the overlay from holding a destroyed activity alive.
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) return
        activity.runOnUiThread {
            // The reference is read again inside the posted block because the activity may be
            // collected between posting and running.
            activityRef.get()?.let { block(it) }
        }
    }

    private fun getContentView(): ViewGroup? {
        return activityRef.get()?.findViewById(android.R.id.content)
    }

    override fun onStart() {
        runOnActivity(ShowAction())
    }

    override fun onStop() {
        runOnActivity(HideAction())
    }

    private inner class ShowAction() : (Activity) -> Unit {
        override fun invoke(act: Activity) {
            if (blockTouches) {
                act.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }

            if (container == null) {
                // Inflating with a null root drops the layout's own params, so fill-parent
                // FrameLayout params are set next to cover the content view.
                container = LayoutInflater.from(act)
                    .inflate(R.layout.layout_spinner, null, false) as ViewGroup
                container!!.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            // Already attached means a show came without a matching hide, and adding a view that
            // has a parent throws IllegalStateException.
            if (container!!.parent != null) return

            val contentView = getContentView()

            // While a layout pass is pending, post the change to a later UI turn.
            if (contentView?.isLayoutRequested == true) {
                runOnActivity {
                    getContentView()?.addView(container)
                }
            } else {
                getContentView()?.addView(container)
            }
        }
    }

    private inner class HideAction() : (Activity) -> Unit {
        override fun invoke(act: Activity) {
            // A null container means show never ran, so there is nothing to remove.
            if (container != null) {
                val contentView = getContentView()

                // While a layout pass is pending, post the change to a later UI turn.
                if (contentView?.isLayoutRequested == true) {
                    runOnActivity {
                        getContentView()?.removeView(container)
                    }
                } else {
                    getContentView()?.removeView(container)
                }
            }

            if (blockTouches) {
                act.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }
}
