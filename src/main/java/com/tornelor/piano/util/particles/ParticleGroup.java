/*
 * Groups a single ParticleActor, built from the given effect, and forwards restart and the
 * completion listener to it.
 */
package com.tornelor.piano.util.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class ParticleGroup extends Group {


    private ParticleActor actor;

    public ParticleGroup(ParticleEffect effect, boolean manualStart) {
        this.actor = new ParticleActor(effect, manualStart);
        addActor(this.actor);
    }

    public final void restart() {
        this.actor.restart();
    }

    public final void setListener(ParticleActor.CompletionListener listener) {
        this.actor.setListener(listener);
    }

}
