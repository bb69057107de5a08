/*
 * Draws a filled rectangle at the actor's bounds with a color per corner, using its own
 * ShapeRenderer in place of the stage batch. setLeftColor and setRightColor each set both corners
 * on one side, so the fill blends from left to right. Every corner starts as Color.CLEAR.
 */
package com.tornelor.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class GradientRect extends Actor {
    private ShapeRenderer shapeRenderer;
    private Color bottomLeftColor = Color.CLEAR;
    private Color bottomRightColor = Color.CLEAR;
    private Color topLeftColor = Color.CLEAR;
    private Color topRightColor = Color.CLEAR;

    public GradientRect() {
        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            // The stage batch is flushed and ended because it and the ShapeRenderer cannot both be
            // drawing at once. It is begun again afterwards so later actors still draw.
            batch.flush();
            batch.end();
            // Blending lets corner alpha, as in Color.CLEAR, show as transparency.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // ShapeRenderer takes the corner colors in the order bottom-left, bottom-right,
            // top-right, top-left.
            shapeRenderer.rect(
                    getX(), getY(), getWidth(), getHeight(),
                    bottomLeftColor, bottomRightColor, topRightColor, topLeftColor
            );
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving the stage disposes the renderer; joining a stage creates it again.
        if (stage == null) {
            if (shapeRenderer != null) {
                shapeRenderer.dispose();
                shapeRenderer = null;
            }
        } else if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    public void setLeftColor(Color color) {
        // A null color falls back to Color.CLEAR. The given Color object is stored as is, so later
        // changes to it show up in the fill.
        if (color == null) color = Color.CLEAR;
        bottomLeftColor = color;
        topLeftColor = color;
    }

    public void setRightColor(Color color) {
        if (color == null) color = Color.CLEAR;
        bottomRightColor = color;
        topRightColor = color;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
    }
}
