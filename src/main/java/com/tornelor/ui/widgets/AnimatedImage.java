/*
 * Shows an Animation of atlas regions as an Image. play() starts it and it runs once, advancing in
 * draw by the frame's delta time. Key frames are wrapped as drawables once, in setAnimation, and
 * draw swaps the drawable only when the frame index changes. When the animation finishes, playing
 * stops and the last frame shown stays in place.
 */
package com.tornelor.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class AnimatedImage extends Image {
    private Animation animation;
    private float stateTime;
    protected boolean playing;
    private Drawable lastFrame;
    private Drawable[] frames;
    private int frameIndex = -1;

    public AnimatedImage(Animation animation) {
        stateTime = 0;
        playing = false;
        // The animation must have at least one key frame, because frames[0] supplies the first
        // drawable and the preferred size.
        if (animation == null) throw new NullPointerException("animation can not be null");
        setAnimation(animation);
        setDrawable(frames[0]);
        lastFrame = frames[0];
        setScaling(Scaling.stretch);
        setAlign(Align.center);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public final void play() {
        // NORMAL mode plays once, so isAnimationFinished turns true after the last frame and draw
        // then calls stop.
        Animation.PlayMode mode = Animation.PlayMode.NORMAL;
        stateTime = 0;
        playing = true;
        if (animation != null) animation.setPlayMode(mode);
    }

    public void stop() {
        stateTime = 0;
        playing = false;
    }

    private void setAnimation(Animation animation) {
        // ignore the same animation or none
        if (animation == this.animation || animation == null) return;
        this.animation = animation;

        Object[] oldFrames = animation.getKeyFrames();
        if (oldFrames == null || oldFrames.length == 0) return;

        Drawable[] resources = new Drawable[oldFrames.length];
        for (int i = 0; i < resources.length; i++) {
            // Every key frame must be a TextureAtlas.AtlasRegion for this cast.
            resources[i] = new TextureRegionDrawable((TextureAtlas.AtlasRegion) oldFrames[i]);
        }
        frames = resources;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (playing) {
            if (!animation.isAnimationFinished(stateTime)) {
                stateTime += Gdx.graphics.getDeltaTime();
                int currentIndex = animation.getKeyFrameIndex(stateTime);
                if (currentIndex != frameIndex) {
                    setDrawable(frames[currentIndex]);
                    frameIndex = currentIndex;
                }
            } else {
                stop();
            }
        }
        super.draw(batch, parentAlpha);
    }
}
