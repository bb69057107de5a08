/*
 * Base for side panels that move between x 1136 and a shown position whose right edge sits at
 * 1136. Releasing a touch on a separate tab image toggles the panel. The AnimatedGroup parent runs
 * the show and hide move actions built here. slideIn and slideOut move the tab over 0.05 seconds,
 * and buildAnimation shrinks the panel image from the height recorded at construction.
 */
package com.tornelor.piano.ui.notescroll;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tornelor.view.transition.AnimatedGroup;

public abstract class BasePanel extends AnimatedGroup {
    protected final Vector2 size;
    protected final Image panelImage;
    protected final Image touchArea;

    public BasePanel(PanelViews views) {
        // The original size is kept so later height changes are measured from it, not from an
        // already shrunk height.
        this.size = new Vector2(views.image.getWidth(), views.image.getHeight());
        this.panelImage = views.image;
        this.touchArea = views.touchTarget;
        this.touchArea.addListener(new InputListener() {
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Claiming touchDown is what lets scene2d send the matching touchUp, which toggles
                // the panel with animation.
                return true;
            }

            public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                BasePanel.this.toggle(true);
            }
        });
        this.touchArea.setX(-this.touchArea.getWidth());
        this.addActor(this.touchArea);
        this.addActor(this.panelImage);
        // The panel starts hidden: it is marked shown, then hidden without animation.
        this.setShown(true);
        this.hide(false);
    }

    @Override
    protected final Action createShowAnimation() {
        // Example: a 300 wide panel image ends at x 836, so its right edge lines up with 1136.
        return Actions.moveTo(1136.0F - this.panelImage.getWidth(), 0.0F, 0.3F, Interpolation.swingIn);
    }

    @Override
    protected final Action createHideAnimation() {
        return Actions.moveTo(1136.0F, 0.0F, 0.3F, Interpolation.swingOut);
    }

    @Override
    protected final void setAnimating(boolean animating) {
        super.setAnimating(animating);
        if (!animating) {
            // Drops the group's leftover actions once an animation finishes; the tab's own actions
            // are not touched.
            this.clearActions();
        }
    }

    public float getWidth() {
        return super.getWidth();
    }

    public float getHeight() {
        return this.panelImage.getHeight();
    }

    public void buildAnimation(int windowHeight) {
        // Example: an image 640 high with windowHeight 100 gets height 540; the call is skipped
        // when the height already matches.
        float height = this.size.y - windowHeight;
        if (height != this.getHeight()) {
            this.panelImage.setHeight(height);
        }
    }

    public void slideIn() {
        // Clearing first stops an unfinished slide from competing with the new one.
        this.touchArea.clearActions();
        this.touchArea.addAction(Actions.moveTo(0.0F, this.touchArea.getY(), 0.05F));
    }

    public void slideOut() {
        this.touchArea.clearActions();
        this.touchArea.addAction(Actions.moveTo(-this.touchArea.getWidth(), this.touchArea.getY(), 0.05F));
    }

    public static class PanelViews {
        public Image image;
        public Image touchTarget;
    }

    public abstract static class DefaultPanelCallback implements Listener {
        @Override
        public void onShown() {
        }

        @Override
        public void onHiding(boolean animated) {
        }

        @Override
        public void onHidden() {
        }

        @Override
        public void onShowing(boolean animated) {
        }
    }
}
