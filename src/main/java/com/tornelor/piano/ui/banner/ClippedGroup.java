/*
 * Draws only the children whose scaled x overlaps a 1136-wide window that begins at the negated
 * group x, so a long row scrolled by moving the group skips its off-screen children.
 */
package com.tornelor.piano.ui.banner;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A {@link Group} that only draws children lying horizontally within
 * [-{@link #getX()}, -{@link #getX()} + 1136].
 */
public final class ClippedGroup extends Group {
    @Override
    protected final void drawChildren(Batch batch, float parentAlpha) {
        parentAlpha *= getColor().a;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        float cullLeft = -getX();
        float cullRight = cullLeft + 1136f;
        for (int i = 0, n = children.size; i < n; i++) {
            Actor child = actors[i];
            if (!child.isVisible()) continue;

            if (child.getX() * getScaleX() > cullRight) continue;
            // Example: with group x at -500 the window is 500 to 1636, so a visible child at x 400
            // and 80 wide (scale 1) is skipped because 400 < 420.
            if (child.getX() * getScaleX() < cullLeft - child.getWidth()) continue;

            child.draw(batch, parentAlpha);
        }
        batch.flush();
        children.end();
    }
}
