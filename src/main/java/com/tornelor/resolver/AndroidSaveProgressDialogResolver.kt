/*
 * Shows and removes a non-cancelable SaveProgressDialogFragment in the child fragment manager of a
 * weakly held PianoFragment. navigateTo stores the given ResultListener on the fragment's
 * screenHandler and adds the dialog under TAG. clear nulls the handler and dismisses whatever
 * DialogFragment sits under that same tag, so the two calls must agree on it. Both do nothing once
 * the fragment is gone.
 */
package com.tornelor.resolver

import android.support.v4.app.DialogFragment
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.PianoFragment
import com.tornelor.piano.contracts.NavigationView
import com.tornelor.piano.ui.dialog.SaveProgressDialogFragment
import com.tornelor.piano.ui.screen.complete.ResultListener
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class AndroidSaveProgressDialogResolver(gameFragment: PianoFragment): NavigationView {

    companion object {
        private val TAG = SaveProgressDialogFragment::class.java.simpleName
    }

    private val gameFragmentRef = WeakReference(gameFragment)

    override fun navigateTo(saveProgressDialogClickListener: ResultListener) {
        gameFragmentRef.get()?.also { gameFragment ->
            gameFragment.screenHandler = saveProgressDialogClickListener
            val childFragmentManager = gameFragment.childFragmentManager
            val transaction = childFragmentManager.beginTransaction()
            val dialog = SaveProgressDialogFragment()
            // The user cannot dismiss it with back or an outside touch.
            dialog.isCancelable = false
            // Allowing state loss lets the add go through even after the fragment's state was
            // saved.
            transaction.add(dialog, TAG).commitAllowingStateLoss()
            AppScopeHolder.appScope.launch {
                // Run from an app-scope coroutine rather than inline; until the transaction
                // executes, findFragmentByTag in clear cannot see the dialog.
                childFragmentManager.executePendingTransactions()
            }
        }
    }

    override fun clear() {
        gameFragmentRef.get()?.also { gameFragment ->
            gameFragment.screenHandler = null
            val tempFragment = gameFragment.childFragmentManager.findFragmentByTag(TAG)
            // The type check skips a null result or a non-dialog fragment under the tag.
            if (tempFragment is DialogFragment) {
                tempFragment.dismissAllowingStateLoss()
            }
        }
    }
}
