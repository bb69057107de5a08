/*
 * Shows a title-less dialog whose two buttons report to the parent fragment through
 * OnboardingListener. The listener is resolved in onAttach, so the dialog must be shown from a
 * parent fragment. The window is set up before the view is inflated, and then the buttons are
 * wired and the root layout resized.
 */
package com.tornelor.piano.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.tornelor.resources.R as AppResources
import com.tornelor.piano.ui.screen.onboarding.OnboardingListener
import com.tornelor.piano.ui.util.ViewUtilsKt.hideSystemUi
import com.tornelor.piano.ui.util.ViewUtilsKt.runOnNextLayout
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R

class IntimidationDialog : DialogFragment() {
    private lateinit var clickListener: OnboardingListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // If the parent does not implement OnboardingListener, this cast fails and attaching
            // stops with a ClassCastException.
            clickListener = parentFragment as OnboardingListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnBoardingClickListener")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This only stops taps outside the dialog from closing it; other ways of cancelling stay
        // as DialogFragment sets them.
        dialog.setCanceledOnTouchOutside(false)
        // This has to run before a content view is set, and DialogFragment sets the content only
        // after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b8, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The no button reports onShown and the yes button reports onHidden.
        view.findViewById<AppCompatButton>(AppResources.id.noButton)!!.setOnClickListener { clickListener.onShown() }
        view.findViewById<AppCompatButton>(AppResources.id.yesButton)!!.setOnClickListener { clickListener.onHidden() }
        val layout = view.findViewById<View>(AppResources.id.rootLayout) as ConstraintLayout
        // The block gives the root a fixed width and height from dimension resources, then
        // requests a new layout so the size is applied.
        runOnNextLayout(layout) {
            layout.layoutParams.width = layout.resources.getDimensionPixelSize(R.dimen.eg)
            layout.layoutParams.height = layout.resources.getDimensionPixelSize(R.dimen.ec)
            layout.requestLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the system UI is hidden again whenever the dialog comes
        // back to the foreground.
        hideSystemUi(dialog.window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val logTag = IntimidationDialog::class.java.simpleName
    }
}
