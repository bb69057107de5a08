/*
 * Base libGDX screen that builds a stage over a given viewport and routes input to it. The first
 * resume creates the stage and calls onLoad. Each resume adds a back-key listener and registers
 * the stage with the multiplexer. show then lets the subclass fill the stage and installs the
 * multiplexer. resume must therefore run before show, since show uses the stage. pause clears the
 * stage and the multiplexer, so the next resume registers input again.
 */
package com.tornelor.screen;

import com.tornelor.game.BaseGame;
import com.tornelor.viewports.ViewportStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class AbstractScreen<G extends BaseGame, VP extends Viewport> implements Screen {
    protected G game;

    protected VP viewport;
    protected ViewportStage stage;
    /**
     * Set by the constructor and cleared by the first resume, so stage creation and onLoad run
     * only once.
     */
    protected boolean initialized;

    protected InputMultiplexer inputMultiplexer;

    public AbstractScreen(G game, VP viewport) {
        super();
        this.viewport = viewport;
        this.game = game;
        this.initialized = true;
        this.inputMultiplexer = new InputMultiplexer();
    }

    protected void onLoad() { }

    @Override
    public void show() {
        setupStage(stage);
        setupInput();
    }

    @Override
    public void resume() {
        if (this.initialized) {
            initialized = false;
            stage = createStage(viewport);
            onLoad();
        }

        stage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {

                // Back handling is ignored while the root is not touchable; setupInput enables it.
                if(getStage().getRoot().isTouchable()) {
                    // back key or backspace
                    if (4 == keycode || 67 == keycode) {
                        // Consumes the key only when onBackKey returns true; otherwise the event
                        // continues to other handlers.
                        if(onBackKey()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public void hide() {
    }

    public void setupInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        stage.getRoot().setTouchable(Touchable.enabled);
    }

    protected ViewportStage createStage(VP viewport) {
        return new ViewportStage<VP>(viewport);
    }

    protected abstract void setupStage(Stage stage);

    protected boolean onBackKey() {
        return false;
    }

    @Override
    public void resize(int i, int i2) {
        ViewportStage st1 = stage;

        if(st1 != null) {
            // true centers the camera on the new viewport size.
            st1.getViewport().update(i, i2, true);
        }
    }

    @Override
    public void render(float delta) {
        // Clears the screen before the stage acts and draws.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        ViewportStage st1 = stage;

        if(st1 != null) {
            st1.act(delta);
            st1.draw();
        }
    }

    @Override
    public void pause() {
        ViewportStage st1 = stage;

        if(st1 != null) {
            st1.clear();
        }
        // Removes the stage from the multiplexer so the next resume adds it just once.
        inputMultiplexer.clear();
    }

    @Override
    public void dispose() {
        ViewportStage st1 = stage;
        if(st1 != null) {
            st1.dispose();
        }
    }

    public final G getGame() {
        return this.game;
    }

    public final Stage getStage() {
        return stage;
    }
}
