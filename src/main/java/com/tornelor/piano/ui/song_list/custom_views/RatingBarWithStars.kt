/*
 * Shows an integer rating as a horizontal row of star images. init reads the drawables, star size,
 * spacing and starting rating from styled attributes, then builds the stars once. setRating only
 * swaps the drawables on those existing children.
 */
package com.tornelor.piano.ui.song_list.custom_views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.tornelor.resources.R as AppResources

internal class RatingBarWithStars(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Sets both how many stars addStars creates and the loop bound in setRating.
     */
    private var starCount = 3
    private var rating = 0

    private var emptyStar: Drawable? = null
    private var filledStar: Drawable? = null
    private var starSpacing = 0
    /**
     * Equal to Android's LayoutParams.WRAP_CONTENT; if no size attribute is set, stars take their
     * drawable's own size.
     */
    private var starSize = WRAP_CONTENT

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, AppResources.styleable.RatingBar)
        // The finally block recycles the TypedArray even if a read throws.
        try {
            emptyStar = a.getDrawable(3)
            filledStar = a.getDrawable(4)
            starSize = a.getDimensionPixelSize(5, WRAP_CONTENT)
            rating = a.getInteger(0, 0)
            starSpacing = a.getDimensionPixelSize(2, 0)
        } finally {
            a.recycle()
        }
        addStars()
    }

    private fun addStars() {
        val views: MutableList<ImageView> = ArrayList()

        for (i in 0 until starCount) {
            // Example: with rating 2 and 3 stars, indices 0 and 1 are filled and index 2 is empty.
            val isFilled = i < rating

            val star = ImageView(context)
            val layoutParams = LayoutParams(starSize, starSize)
            // Spacing goes only between stars, never before the first one.
            if (i != 0) {
                layoutParams.leftMargin = starSpacing
            }
            star.layoutParams = layoutParams
            star.setImageDrawable(getStarDrawable(isFilled))
            views.add(star)
        }

        for (view in views) {
            addView(view)
        }
    }

    private fun getStarDrawable(isFilled: Boolean) =
        when {
            // Either drawable can be null if its attribute is missing, which leaves that star
            // blank.
            isFilled -> filledStar
            else -> emptyStar
        }

    fun setRating(rating: Int) {
        // Clamps the value to 0..starCount, so 5 becomes 3 and -1 becomes 0.
        val newRating = when {
            rating > starCount -> starCount
            rating < 0 -> 0
            else -> rating
        }

        // Assumes children 0 to starCount-1 are the star ImageViews added by addStars.
        for (i in 0 until starCount) {
            val isFilled = i < newRating
            val drawable = getStarDrawable(isFilled)
            (getChildAt(i) as ImageView).setImageDrawable(drawable)
        }
    }

    companion object {
        private const val WRAP_CONTENT = -2
    }
}
