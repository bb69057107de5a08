/*
 * Shows an icon with three dots that light one after another, faded in and out as a single group.
 * While shown it disables touch on its parent and draws at full alpha; fadeOut restores both. It
 * must have a parent before fadeIn or fadeOut, which call getParent().
 */
package com.tornelor.piano.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class FadeHint extends Group{

    /**
     * Internal fade status field
     */
    private boolean shown;

    /**
     * The images that build the group
     */
    private Image
            icon,
            dot1,
            dot2,
            dot3;

    public FadeHint(Drawable iconSkin, Drawable dotSkin) {
        super();

        icon = new Image(iconSkin);

        dot1 = new Image(dotSkin);
        dot1.setPosition(277, 33);
        dot1.getColor().a = 0f;

        dot2 = new Image(dotSkin);
        dot2.setPosition(290, 33);
        dot2.getColor().a = 0f;

        dot3 = new Image(dotSkin);
        dot3.setPosition(302, 33);
        dot3.getColor().a = 0f;

        addActor(icon);
        addActor(dot1);
        addActor(dot2);
        addActor(dot3);

        // The hint itself ignores touches and starts fully transparent.
        setTouchable(Touchable.disabled);
        getColor().a = 0f;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While shown, the parent's alpha is replaced by 1, so a fading parent does not dim the
        // hint.
        super.draw(batch, shown ? 1f : parentAlpha);
    }

    /**
     * Fade in the image
     */
    public void fadeIn() {
        // Repeat calls while shown do nothing, so the dot loops are not restarted.
        if (!shown) {
            final float fast = 0.15f;
            final float slow = fast * 2;

            shown = true;
            addAction(Actions.fadeIn(fast));

            dot1.clearActions();
            dot2.clearActions();
            dot3.clearActions();
            dot1.getColor().a = 0f;
            dot2.getColor().a = 0f;
            dot3.getColor().a = 0f;
            // Each loop lasts 1.5 s (dot1 is 0.3 + 0.15 + 0.9 + 0.15), and start delays of 0.3,
            // 0.6 and 0.9 s light the dots in turn; clearing and zeroing them first restarts all
            // three in step.
            dot1.addAction(Actions.forever(Actions.sequence(Actions.delay(slow), Actions.fadeIn(fast), Actions.delay(slow * 3), Actions.fadeOut(fast))));
            dot2.addAction(Actions.forever(Actions.sequence(Actions.delay(slow * 2), Actions.fadeIn(fast), Actions.delay(slow * 2), Actions.fadeOut(fast))));
            dot3.addAction(Actions.forever(Actions.sequence(Actions.delay(slow * 3), Actions.fadeIn(fast), Actions.delay(slow), Actions.fadeOut(fast))));

            getParent().setTouchable(Touchable.disabled);
        }
    }

    /**
     * Fade out the image
     */
    public void fadeOut() {
        if (shown) {
            shown = false;

            addAction(Actions.fadeOut(0.3f));
            getParent().setTouchable(Touchable.enabled);
        }
    }

    //region Accessors

    @Override
    public float getWidth() {
        // Size is the icon's alone; the dots at their fixed offsets do not change it.
        return icon.getWidth();
    }

    @Override
    public float getHeight() {
        return icon.getHeight();
    }

    //endregion Accessors
}
