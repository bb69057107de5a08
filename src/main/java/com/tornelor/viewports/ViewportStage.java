/*
 * Wraps a stage so its viewport getter returns the concrete viewport type given at construction
 * rather than the base Viewport.
 */
package com.tornelor.viewports;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class ViewportStage<VP extends Viewport> extends Stage {

    private VP viewport;

    public ViewportStage(final VP viewport) {
        super(viewport);
        this.viewport = viewport;
    }

    @Override public final VP getViewport() {
        return viewport;
    }
}
