/*
 * Shows a title-less dialog whose negative and positive buttons report to the parent fragment
 * through ResultListener. The listener comes from the parent fragment when the dialog attaches.
 * The view then wires both buttons and resizes its root layout, and the system UI is hidden on
 * each resume.
 */
package com.tornelor.piano.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.tornelor.resources.R as AppResources
import com.tornelor.piano.ui.screen.complete.ResultListener
import com.tornelor.piano.ui.util.ViewUtilsKt.hideSystemUi
import com.tornelor.piano.ui.util.ViewUtilsKt.runOnNextLayout
import com.tornelor.piano.ui.views.ButtonWithDrawables
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R

class SaveProgressDialogFragment : DialogFragment() {
    private lateinit var clickListener: ResultListener

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        try {
            // If the parent is not a ResultListener, this cast fails and attaching throws a
            // ClassCastException that names the parent.
            clickListener = parentFragment as ResultListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement SaveProgressDialogClickListener")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b7, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The negative button reports onScreenShown.
        view.findViewById<Button>(AppResources.id.btnNegative)!!.setOnClickListener { clickListener.onScreenShown() }

        (view.findViewById<View>(AppResources.id.btnPositive) as ButtonWithDrawables).setOnClickListener { clickListener.onScreenHidden() }

        // The view found here must be a ConstraintLayout, or this cast throws.
        val layout = view.findViewById<View>(AppResources.id.rootLayout) as ConstraintLayout
        // The block sets the root's width and height from dimension resources and requests a
        // layout pass so the dialog takes that size.
        runOnNextLayout(layout) {
            layout.layoutParams.width = layout.resources.getDimensionPixelSize(R.dimen.hh)
            layout.layoutParams.height = layout.resources.getDimensionPixelSize(R.dimen.hg)
            layout.requestLayout()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // There is no setCanceledOnTouchOutside call here, so a tap outside the dialog can still
        // close it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Calling this on every resume hides the system UI again after the dialog returns.
        hideSystemUi(dialog.window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
