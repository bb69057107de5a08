/*
 * Shows a song card with its title, a lock-state icon and a bottom button, plus a purchase button
 * whose period and price labels come from a PurchaseItem, all inflated from one layout in the
 * constructor. Sizes are given on a 640 x 1136 reference screen and scaled to the screen, with
 * scale adjusting the purchase button on wider aspect ratios. Clicks do nothing until
 * setClickListener routes each view to a SplitScreenListener callback, and touches on the root
 * layout can be switched off and on.
 */
package com.tornelor.piano.ui.splitscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tornelor.resources.R as AppResources
import com.tornelor.piano.features.Product
import com.tornelor.piano.purchase.PurchaseItem
import com.tornelor.piano.ui.TouchHandleLayout
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenListener
import com.tornelor.piano.ui.util.ViewUtilsKt.getScreenAspectRatio
import com.tornelor.piano.ui.util.ViewUtilsKt.getScreenHeight
import com.tornelor.piano.ui.util.ViewUtilsKt.getScreenWidth
import com.tornelor.piano.util.sanitize
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R
import me.grantland.widget.AutofitTextView
import kotlin.math.min

@SuppressLint("ViewConstructor")
class SplitView(
    activity: Activity,
    private val songTitle: String,
    private val locked: Boolean,
    private val purchaseItem : PurchaseItem
) : FrameLayout(activity) {

    // Screen aspect ratio relative to the 1.775 reference ratio
    private val scale = getScreenAspectRatio(activity)?.div(1.775f).sanitize(1f)

    /**
     * On screens wider than the reference, the scaled width is divided by scale and widened by
     * horizontalOffset. For example, scale 1.127 with baseHeight 1136 gives 446 / 1.127 + 72.0,
     * about 468. It is lazy, so it is first computed inside init, after baseHeight is set.
     */
    private val purchaseButtonWidth by lazy {
        val widthWithoutOffset = scaleHeight(446f)
        if (isScaled) {
            Math.round(widthWithoutOffset / scale + horizontalOffset)
        } else {
            widthWithoutOffset
        }
    }

    /**
     * The margin is divided by scale only when isScaled. With scale 1.127 and baseHeight 1136, 115
     * / 1.127 rounds to 102.
     */
    private val purchaseButtonHorizontalMargin by lazy {
        val marginWithoutScale = scaleHeight(115f)
        if (isScaled) {
            Math.round(marginWithoutScale / scale)
        } else {
            marginWithoutScale
        }
    }

    /**
     * Declared before init, so the scaling helpers that init calls see this value rather than
     * zero; the same holds for baseHeight.
     */
    private val baseWidth: Int = getScreenHeight(activity).sanitize(640)

    private val baseHeight: Int = getScreenWidth(activity).sanitize(1136)

    init {
        View.inflate(context, R.layout.c4, this)

        val songLockTypeImage = findViewById<ImageView>(AppResources.id.songLockTypeIcon)!!
        val searchIcon = if (locked) R.drawable.d0 else R.drawable.cl
        songLockTypeImage.setImageResource(searchIcon)

        val songTitleTv = findViewById<TextView>(AppResources.id.songTitleTv)!!
        songTitleTv.text = songTitle

        // The hint shows only for unlocked songs.
        findViewById<TextView>(AppResources.id.premiumHint)!!.visibility = if (locked) GONE else VISIBLE

        val bottomButton = findViewById<AutofitTextView>(AppResources.id.unlockOrSongsButton)!!
        bottomButton.setText(if (locked) R.string.blocked_song_view_unlock else R.string.blocked_song_view_songs)

        // Capped scaling keeps this padding, and the button height below, from growing past the
        // reference size on wider screens.
        val paddingBottom = scaleCappedWidth(2.5f)
        bottomButton.run {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        bottomButton.layoutParams.height = scaleCappedWidth(86f)

        val songsContainerMargin = scaleWidth(85f)

        (findViewById<RelativeLayout>(AppResources.id.songContainer)!!.layoutParams as ViewGroup.MarginLayoutParams)
            .run {
                bottomMargin = songsContainerMargin
            }

        val tryPremiumRootContainer = findViewById<RelativeLayout>(AppResources.id.tryPremiumRootContainer)!!

        val purchaseButton = findViewById<LinearLayout>(AppResources.id.purchaseButton)!!
        val paddingBottom2 = scaleCappedWidth(2.5f)
        val padding = scaleHeight(70f)
        purchaseButton.setPadding(padding, 0, padding, paddingBottom2)

        purchaseButton.run {
            val height = scaleCappedWidth(86f)
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = purchaseButtonWidth
                this.height = height
                leftMargin = purchaseButtonHorizontalMargin
                rightMargin = purchaseButtonHorizontalMargin
            }
        }

        // Weekly items show the trial label when isActive and the subscription label otherwise;
        // types other than weekly and monthly get an empty label.
        purchaseButton.findViewById<AutofitTextView>(AppResources.id.periodText)!!.text =
            when (purchaseItem.type) {
                Product.Type.WEEKLY -> {
                    if (purchaseItem.isActive) {
                        R.string.start_7_day_trial
                    } else {
                        R.string.start_7_day_subscription
                    }
                }
                Product.Type.MONTHLY -> R.string.month_subscription
                else -> null
            }?.let {
                resources.getString(it)
            } ?: ""

        updatePriceText()
        findViewById<TextView>(AppResources.id.subscriptionTermsLink)!!.layoutParams.apply {
            height = scaleWidth(85f)
        }

        // The container fits the button plus both side margins, for example 468 + 2 * 102 = 672
        // with the numbers above.
        tryPremiumRootContainer.layoutParams.width =
            purchaseButtonWidth + 2 * purchaseButtonHorizontalMargin

        requestLayout()
    }

    /**
     * Picks a format string by type and isActive and fills it with localizedPrice. When no string
     * applies, the text is blank, so the price view is set to GONE and its text is not changed.
     */
    fun updatePriceText() {
        val priceTextId = when (purchaseItem.type) {
            Product.Type.WEEKLY -> {
                if (purchaseItem.isActive) {
                    R.string.then_per_week
                } else {
                    R.string.price_per_week
                }
            }
            Product.Type.MONTHLY -> R.string.price_per_month
            else -> null
        }

        val priceText = priceTextId?.let {
            resources.getString(it, purchaseItem.localizedPrice)
        } ?: ""

        val textView = findViewById<AutofitTextView>(AppResources.id.priceText)!!

        if (priceText.isBlank()) {
            textView.visibility = GONE
            return
        }
        textView.text = priceText
    }


    /**
     * The listener is nullable and every handler uses a safe call, so with null the clicks do
     * nothing. The bottom button calls onSecondaryClick when locked and onPrimaryClick otherwise.
     * The purchase button passes purchaseItem to onUnlock.
     */
    fun setClickListener(listener: SplitScreenListener?) {
        findViewById<AutofitTextView>(AppResources.id.unlockOrSongsButton)!!.apply {
            setOnClickListener {
                if (locked) {
                    listener?.onSecondaryClick()
                } else {
                    listener?.onPrimaryClick()
                }
            }
        }
        findViewById<ImageView>(AppResources.id.songLockTypeIcon)!!.apply {
            setOnClickListener(LockIconClickListener(listener))
        }
        findViewById<LinearLayout>(AppResources.id.purchaseButton)!!.apply {
            setOnClickListener {
                listener?.onUnlock(purchaseItem)
            }
        }
        findViewById<TextView>(AppResources.id.subscriptionTermsLink)!!.apply {
            setOnClickListener(TermsClickListener(listener))
        }
    }

    /**
     * Both touch methods act on the same root layout through setTouchesDisabled.
     */
    fun disableTouches() {
        findViewById<TouchHandleLayout>(AppResources.id.rootLayout)!!.apply {
            setTouchesDisabled(true)
        }
    }

    fun enableTouches() {
        findViewById<TouchHandleLayout>(AppResources.id.rootLayout)!!.apply {
            setTouchesDisabled(false)
        }
    }

    /**
     * Scale is capped at 1, so only narrower aspect ratios shrink the value. With scale 0.9 and
     * baseWidth 640, 86 becomes round(0.9 * 86) = 77.
     */
    private fun scaleCappedWidth(width: Float) =
        Math.round(min(1f, scale) * scaleWidth(width))

    // Sizes are given for a 640 x 1136 reference screen
    private fun scaleWidth(width: Float) = Math.round(baseWidth * (width / 640f))

    /**
     * Converts a size on the 1136 reference axis using baseHeight.
     */
    private fun scaleHeight(width: Float) = Math.round(baseHeight * (width / 1136f))

    /**
     * Half of the extra length that baseHeight gains at this scale; with scale 1.127 and
     * baseHeight 1136 it is about 72.0. It is recomputed on each read.
     */
    private val horizontalOffset: Float
        get() {
            return baseHeight * (scale - 1f) / 2f
        }

    /**
     * True only when the aspect ratio is above 1.775.
     */
    private val isScaled: Boolean
        get() = scale > 1f

    /**
     * Routes a lock icon click to onDismiss.
     */
    private class LockIconClickListener(private val listener: SplitScreenListener?) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            listener?.onDismiss()
        }

    }

    /**
     * Routes a terms link click to onShown.
     */
    private class TermsClickListener(private val listener: SplitScreenListener?) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            listener?.onShown()
        }


    }

    companion object

}
