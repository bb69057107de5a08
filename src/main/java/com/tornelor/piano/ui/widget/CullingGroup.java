/*
 * Keeps every added actor in its own list and attaches to the scene only those whose x, scaled by
 * scaleX, falls in a 1136-wide window offset by the group's x. The attached set is rebuilt in act
 * only after position, rotation or size change.
 */
package com.tornelor.piano.ui.widget;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class CullingGroup extends Group {
    private Array<Actor> allChildren;
    private boolean dirty = true;

    public CullingGroup() {
        allChildren = new Array<Actor>();
    }

    @Override
    public void addActor(Actor actor) {
        // Only recorded here; the actor is attached at the next rebuild, which needs the dirty
        // flag set.
        allChildren.add(actor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (dirty) {
            dirty = false;

            if (allChildren.size > 0) {
                clearChildren();

                final float firstX = -getX();

                // With x = -2000 and a first child 100 wide the window is 1900 to 3136, and a
                // 100-wide child is culled below 1800.
                float cullMinX = firstX - allChildren.first().getWidth();
                float cullMaxX = firstX + 1136f;
                float x;

                for (Actor child : allChildren) {
                    if (!child.isVisible()) {
                        child.remove();

                    } else {
                        x = child.getX() * getScaleX();

                        if (x > cullMaxX || x < cullMinX - child.getWidth()) {
                            child.remove();

                        } else if (!child.hasParent()) {
                            super.addActor(child);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void positionChanged() {
        dirty = true;
    }

    @Override
    protected void rotationChanged() {
        dirty = true;
    }

    @Override
    protected void sizeChanged() {
        dirty = true;
    }
}
