/*
 * Forwards every Screen lifecycle call to a replaceable inner screen and does nothing while none
 * is set. setDelegate shuts the old screen down with pause, hide and dispose. It then brings the
 * new one up with resume, show and a resize to the current window size.
 */
package com.tornelor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;

public final class ScreenDelegate implements Screen {
    private Screen delegate;

    @Override
    public void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    @Override
    public void resize(int width, int height) {
        if (delegate != null) {
            delegate.resize(width, height);
        }
    }

    @Override
    public void render(float delta) {
        if (delegate != null) {
            delegate.render(delta);
        }
    }

    @Override
    public void pause() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public void dispose() {
        if (delegate != null) {
            delegate.dispose();
        }
        // Dropping the reference makes later calls no-ops and keeps a later setDelegate from
        // disposing it twice.
        delegate = null;
    }

    public final void setDelegate(Screen screen) {
        Screen lastDelegate = delegate;

        if (lastDelegate != null) {
            lastDelegate.pause();
            lastDelegate.hide();
            lastDelegate.dispose();
        }

        if(screen != null) {
            // resume comes before show because screens such as AbstractScreen create their stage
            // in resume and use it in show.
            screen.resume();
            screen.show();

            Graphics g = Gdx.graphics;
            int width = g.getWidth();
            g = Gdx.graphics;
            screen.resize(width, g.getHeight());
        }

        delegate = screen;
    }
}
