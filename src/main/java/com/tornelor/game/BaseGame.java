/*
 * Base libGDX application that passes lifecycle callbacks to a ScreenDelegate and owns the
 * AssetManager. On create it records the launch through a VersionTracker, then notifies an
 * optional GameLifecycleListener; resume notifies it too. Subclasses supply the title, which
 * toString returns.
 */
package com.tornelor.game;

import com.tornelor.rating.AppConfig;
import com.tornelor.rating.PrefsManager;
import com.tornelor.rating.VersionTracker;
import com.tornelor.screen.ScreenDelegate;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public abstract class BaseGame implements ApplicationListener {

    /**
     * These are static, so the most recently constructed game's virtual size is readable
     * everywhere.
     */
    public static float virtualHeight;
    public static float virtualWidth;

    public final AppConfig config;

    public final ScreenDelegate screen;

    /**
     * This is assigned in create, so it is null before create runs.
     */
    public AssetManager assets;

    protected VersionTracker screenManager;
    protected GameLifecycleListener listener;

    public BaseGame(AppConfig config, float width, float height) {
        this.config = config;
        this.screen = new ScreenDelegate();
        virtualWidth = width;
        virtualHeight = height;
    }

    @Override
    public void create() {
        if (config.isDebug()) Gdx.app.setLogLevel(Application.LOG_DEBUG);
        assets = new AssetManager();
        // Registers the manager with Texture, so textures it loaded can be reloaded after a GL
        // context loss.
        Texture.setAssetManager(assets);

        screenManager = new VersionTracker(PrefsManager.getInstance());
        // Counts this launch and stores the configured count as the version code; flush then
        // persists both values.
        screenManager.incrementStartCount();
        screenManager.setVersionCode(config.getCount());
        screenManager.flush();

        notifyCreated();
    }

    @Override
    public void resume() {
        screen.resume();
        screen.show();
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public void resize(int width, int height) {
        screen.resize(width, height);
    }

    @Override
    public void pause() {
        screen.pause();
    }

    @Override
    public void render() {
        // Caps the frame delta at 1/30 s, so a 0.5 s stall advances the screen by only about 0.033
        // s.
        screen.render(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    }

    @Override
    public void dispose() {
        screen.dispose();
        assets.dispose();
    }

    protected void notifyCreated() {
        if (listener != null) {
            listener.onCreated();
        }
    }

    public void setListener(GameLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    public abstract String getTitle();
}
