/*
 * Adds sound loading to the screen lifecycle. The first resume creates the assets through onLoad.
 * Each resume then loads them, calls game.assets.finishLoading and applies each asset's settings,
 * and pause unloads them.
 */
package com.tornelor.screen;

import com.tornelor.game.BaseGame;
import com.tornelor.assets.Asset;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class SoundScreen<G extends BaseGame, VP extends Viewport> extends AbstractScreen<G, VP> {
    protected Asset<?>[] sounds;
    protected boolean loaded;

    public SoundScreen(G game, VP viewport) {
        super(game, viewport);

    }

    @Override
    public void resume() {
        // super.resume runs onLoad on the first call, so sounds is set before loadSounds uses it;
        // createSounds must not return null.
        super.resume();

        if(!loaded)
            loadSounds(sounds);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        sounds = createSounds();
    }

    protected abstract Asset<?>[] createSounds();

    protected void loadSounds(Asset<?>[] assets) {
        for (Asset<?> asset : assets) {
            asset.load();
        }
        finishSounds(assets);
    }

    protected void finishSounds(Asset<?>[] assets) {
        game.assets.finishLoading();

        for (Asset<?> asset : assets) {
            asset.applySettings();
        }
        loaded = true;
    }

    @Override
    public void pause() {
        super.pause();

        if (loaded) {
            Asset<?>[] assets = sounds;

            // Reset so the next resume loads the sounds again.
            loaded = false;

            for (Asset<?> asset : assets) {
                asset.unload();
            }
        }
    }
}
