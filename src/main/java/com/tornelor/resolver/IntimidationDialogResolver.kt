/*
 * Shows and dismisses a non-cancelable intimidation dialog in the weakly held game fragment's
 * child fragment manager. onScreenChanged stores the given listener on the fragment, adds the
 * dialog under its tag, then flushes pending transactions in the app scope. onSessionStarted
 * clears the listener and dismisses whatever dialog is found under that tag. Both calls do nothing
 * once the fragment is gone.
 */
package com.tornelor.resolver

import android.support.v4.app.DialogFragment
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.PianoFragment
import com.tornelor.piano.contracts.SessionListener
import com.tornelor.piano.ui.dialog.IntimidationDialog
import com.tornelor.piano.ui.screen.onboarding.OnboardingListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class IntimidationDialogResolver(gameFragment: PianoFragment) : SessionListener {

    private val fragmentRef: WeakReference<PianoFragment> = WeakReference(gameFragment)

    override fun onScreenChanged(intimidationDialogClickListener: OnboardingListener) {
        fragmentRef.get()?.let { fragment ->
            fragment.screenListener = intimidationDialogClickListener
            fragment.childFragmentManager.let {
                IntimidationDialog().apply {
                    isCancelable = false
                }.let { dialog ->
                    it.beginTransaction()
                            .add(dialog, IntimidationDialog.logTag)
                            .commitAllowingStateLoss()
                }
                // commitAllowingStateLoss only schedules the add, so this launched coroutine
                // forces the pending transaction to run.
                AppScopeHolder.appScope.launch {
                    it.executePendingTransactions()
                }
            }
        }
    }

    override fun onSessionStarted() {
        fragmentRef.get()?.let { fragment ->
            fragment.screenListener = null
            // A missing tag or a fragment that isn't a DialogFragment is skipped silently.
            fragment.childFragmentManager
                    .findFragmentByTag(IntimidationDialog.logTag)
                    ?.let { it as? DialogFragment }?.let { dialog ->
                        dialog.dismissAllowingStateLoss()
                    }
        }
    }

}
