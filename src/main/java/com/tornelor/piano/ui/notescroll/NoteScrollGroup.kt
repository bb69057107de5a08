/*
 * Draws a vertical column of note names with an indicator image on the selected row. Touching or
 * dragging picks a row and reports that note name to a RootSelectListener. Rows are rowHeight tall
 * and counted from the bottom, so row 0 shows the last name in the list and list index i sits in
 * row lastIndex - i. setNotes rebuilds the labels and selects the top row. selectIndex moves the
 * indicator without notifying the listener, and it is ignored while a drag is in progress.
 */
package com.tornelor.piano.ui.notescroll

import com.tornelor.ui.scene.ActorGroupUtils
import com.tornelor.widgets.ShadowLabel
import com.tornelor.widgets.ShadowLabel.ShadowLabelStyle
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image

class NoteScrollGroup(
    private val indicatorImage: Image,
    private val noteLabelStyle: ShadowLabelStyle,
    private val accidentalLabelStyle: ShadowLabelStyle
) : Group() {
    /**
     * While null, selections are not reported.
     */
    private var rootSelectListener: RootSelectListener? = null

    private val noteNames = mutableListOf<String>()
    private val labelActors = mutableListOf<Actor>()
    /**
     * Set from the indicator's height in init; all row positions are multiples of it.
     */
    private var rowHeight = 0

    init {
        // The indicator sits left of the origin, but hit rejects negative x, so touches there do
        // not reach this group.
        indicatorImage.x = -18f
        addActor(indicatorImage)
        rowHeight = indicatorImage.height.toInt()
        addListener(ScrollTouchListener())
    }

    /**
     * Holds a row index counted from the bottom, not a list index.
     */
    private var selectedIndex = 0
    /**
     * True from touchDown until touchUp.
     */
    private var isDragging = false

    /**
     * Returns null when touchability is respected and this group is disabled, or when x is negative.
     * Otherwise this group takes the touch, without checking its bounds.
     */
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        if (touchable && this.touchable == Touchable.disabled) return null
        return if (x < 0) null else this
    }

    fun selectIndex(index: Int) {
        if (isDragging.not() && index in noteNames.indices) {
            // Notes names are from bottom to top and index receiving is top to bottom.
            val actualIndex = noteNames.lastIndex - index
            // With 5 names, selectIndex(0) gives row 4, so the indicator moves to y = 4 *
            // rowHeight, the top row.
            indicatorImage.setPosition(indicatorImage.x, (rowHeight * actualIndex).toFloat())
            selectedIndex = actualIndex
        }
    }


    fun setNotes(names: List<String>) {
        noteNames.clear()
        noteNames.addAll(names)
        // Old labels are removed first so that repeated calls do not stack labels.
        labelActors.forEach { removeActor(it) }
        labelActors.clear()
        // For the names [C, C#, D], row 0 gets "D" and row 1 gets "C#". A two-character name gives
        // a letter label at x 36 and an accidental label at x 56; names of other lengths show only
        // their first character.
        labelActors += noteNames.indices.flatMap { index ->
            val reverseIndex = noteNames.lastIndex - index
            val label = noteNames[reverseIndex]
            val labels = mutableListOf<Actor>()
            labels += ShadowLabel("${label[0]}", noteLabelStyle).apply {
                setPosition(36f, (rowHeight * index + 2).toFloat())
            }
            if (label.length == 2) {
                labels += ShadowLabel("${label[1]}", accidentalLabelStyle).apply {
                    setPosition(56f, (rowHeight * index + 2 - 2).toFloat())
                    setScale(1.2f)
                }
            }
            labels
        }
        ActorGroupUtils.addActors(this, *labelActors.toTypedArray())
        // Selects the top row and does not notify the listener.
        selectIndex(0)
    }

    fun setRootSelectListener(rootSelect: RootSelectListener) {
        rootSelectListener = rootSelect
    }

    interface RootSelectListener {
        fun onRootSelect(noteName: String)
    }

    private inner class ScrollTouchListener : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            updateSelection(y)
            // Returning true lets this listener receive the drag and touchUp events that follow.
            return true
        }

        override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
            updateSelection(y)
        }

        override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            // Ends the drag so selectIndex takes effect again.
            isDragging = false
        }

        private fun updateSelection(y: Float) {
            isDragging = true
            // With rowHeight 40, y = 95 gives row 2, and y values past the top clamp to lastIndex.
            // For an empty list, a value of 0 clamps to -1, which the next check rejects.
            val index = MathUtils.clamp((y / rowHeight).toInt(), 0, noteNames.lastIndex)
            if (index != -1 && index != selectedIndex) {
                selectedIndex = index
                indicatorImage.y = (rowHeight * index).toFloat()
                // Converts the row back to a list index before reporting the name.
                rootSelectListener?.onRootSelect(noteNames[noteNames.lastIndex - index])
            }
        }
    }
}
