/*
 * Wraps a ParticleEffect as a scene2d actor. Position setters copy the actor's position into the
 * effect. act advances the effect only while playing. Once the effect reports completion, act
 * notifies the optional listener and removes the actor from its parent. draw simply renders the
 * effect with the stage batch.
 */
package com.tornelor.piano.util.particles;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleActor extends Actor {

    private CompletionListener listener;
    private boolean playing;
    private ParticleEffect effect;

    public ParticleActor(ParticleEffect effect, boolean manualStart) {
        this.effect = effect;
        // Only the first sprite of the first emitter gets linear filtering, and the effect must
        // have at least one emitter with a sprite.
        Sprite sprite = (Sprite) ((ParticleEmitter) effect.getEmitters().get(0)).getSprites().first();
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // With manualStart the effect is not started and playing stays false until restart is
        // called.
        if (!manualStart) {
            this.effect.start();
            playing = true;
        }
    }

    public final void restart() {
        this.effect.reset();
        playing = true;
    }

    @Override
    public final void setY(float y) {
        super.setY(y);
        this.effect.setPosition(getX(), getY());
    }

    @Override
    public final void setX(float x) {
        super.setX(x);
        this.effect.setPosition(getX(), getY());
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.effect.setPosition(getX(), getY());
        this.effect.scaleEffect(1.0f);
    }

    @Override
    public final void act(float delta) {
        if (playing) {
            this.effect.update(delta);
        }
        // Completion is checked on every act, even when not playing, and the listener runs before
        // the actor is removed.
        if (this.effect.isComplete()) {
            if (listener != null) {
                listener.onFinished(this);
            }
            remove();
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        this.effect.draw(batch);
    }

    public final ParticleEffect getEffect() {
        return this.effect;
    }

    public final void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public interface CompletionListener {
        void onFinished(ParticleActor particleActor);
    }

}
