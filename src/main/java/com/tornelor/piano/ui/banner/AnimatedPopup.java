/*
 * Plays a frame animation as a popup centred in an 1136 by 640 area. While playing, each newly set
 * drawable replays the sound and restarts a half-second grow from 88 by 120 to 264 by 360 as it
 * fades to transparent. draw re-centres on every frame because the size action keeps changing the
 * size, and stop hands control to the optional finish listener.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.ui.widgets.AnimatedImage;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * A {@link AnimatedImage} that grows from the middle of the screen.
 */
public final class AnimatedPopup extends AnimatedImage {
    private Sound sound;
    private Runnable finishListener;

    public AnimatedPopup(Animation animation, Sound sound) {
        super(animation);
        this.sound = sound;
        setTouchable(Touchable.disabled);
        // Starts fully transparent, so nothing shows until a drawable set while playing raises
        // alpha to 1.
        getColor().a = 0;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Example: at the start size of 88 by 120 this puts the popup at (524, 260).
        setPosition((1136f - getWidth()) * .5f,
                (640f - getHeight()) * .5f);
        super.draw(batch, parentAlpha);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        if (playing) {
            if (sound != null) {
                sound.play();
            }

            setAlign(Align.center);
            // Dropping running actions lets each new frame restart the pop from its small size
            // instead of stacking size and fade actions.
            clearActions();
            setSize(88f, 120f);
            getColor().a = 1;
            addAction(Actions.parallel(Actions.sizeTo(264f, 360f, .5f,
                    Interpolation.sineOut),
                    Actions.alpha(0, .5f, Interpolation.sineOut)));
            
            setPosition((1136f - getWidth()) * .5f,
                    (640f - getHeight()) * .5f);
        }
        super.setDrawable(drawable);
    }

    @Override
    public final void stop() {
        super.stop();
        if (finishListener != null) {
            finishListener.run();
        }
    }

    public final void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }
}
