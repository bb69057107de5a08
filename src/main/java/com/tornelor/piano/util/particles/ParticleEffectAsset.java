/*
 * Loads a particle effect and its images as an asset. One ParticleEffect instance is created in
 * the constructor and filled on load. It is then scaled by the given factor, which defaults to
 * 1.0, and disposed on unload. getEffect returns that same instance at any time.
 */
package com.tornelor.piano.util.particles;

import com.tornelor.assets.Asset;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public final class ParticleEffectAsset extends Asset<ParticleEffect> {

    private final ParticleEffect effect;
    private String spritesPath;
    private float scale;

    public ParticleEffectAsset(String fileName, String spritesPath, float scale) {
        super(fileName, ParticleEffect.class);
        this.effect = new ParticleEffect();
        this.spritesPath = spritesPath;
        this.scale = scale;
    }

    public ParticleEffectAsset(String fileName, String spritesPath) {
        this(fileName, spritesPath, 1.0f);
    }

    @Override
    protected final void checkExtension(String extension) {
    }

    @Override
    public final void load() {
        super.load();
        // Both the effect file and the sprites directory are read as internal files, and scaling
        // is applied after loading.
        this.effect.load(Gdx.files.internal(fileName), Gdx.files.internal(this.spritesPath));
        this.effect.scaleEffect(this.scale);
    }

    @Override
    public final void unload() {
        super.unload();
        this.effect.dispose();
    }

    public final ParticleEffect getEffect() {
        return this.effect;
    }
}
