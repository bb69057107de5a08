/*
 * Draws a horizontal track with a draggable knob and maps touch positions to a value snapped to
 * whole steps in the range 0 to 4. Touch input goes through updateFromTouch, which turns an x
 * coordinate into a value and passes it to setValue. setValue rounds and clamps the value, then
 * fires a scene2d ChangeEvent that can veto it. After that it notifies the single ValueListener
 * with the integer value. Drawing uses the possibly animated visual value, which act counts down
 * frame by frame.
 */
package com.tornelor.piano.ui.badge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public final class Slider extends Widget implements Disableable {
    float knobPosition;
    boolean disabled;
    private float animStart;
    private float animDuration;
    private float animTime;
    private ValueListener changeListener;
    /**
     * Id of the pointer that owns the current drag, or -1 when no pointer does; only one pointer
     * is tracked at a time.
     */
    int pointer = -1;
    private Interpolation animInterpolation;
    private Interpolation valueInterpolation;
    private SliderStyle style;
    private float min;
    private float max;
    private float step;
    private float value;

    public Slider(SliderStyle style) {
        this.animInterpolation = Interpolation.linear;
        this.valueInterpolation = Interpolation.linear;
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null.");
        } else {
            this.style = style;
            this.invalidateHierarchy();
            this.min = 0.0F;
            this.max = 4.0F;
            this.step = 1.0F;
            this.value = 0.0F;
            this.setSize(this.getPrefWidth(), this.getPrefHeight());
            this.addListener(new InputListener() {
                public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touches are refused while disabled or while another pointer owns the drag.
                    // Returning true is what makes scene2d deliver the later touchUp to this
                    // listener.
                    if (Slider.this.disabled) {
                        return false;
                    } else if (Slider.this.pointer != -1) {
                        return false;
                    } else {
                        Slider.this.pointer = pointer;
                        Slider.this.updateFromTouch(x);
                        return true;
                    }
                }

                public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer != Slider.this.pointer) {
                        return;
                    } else {
                        Slider.this.pointer = -1;
                        // If the release position gives no value change, a ChangeEvent is still
                        // fired so change listeners hear that the drag ended. The pooled event is
                        // then returned to the pool.
                        if (!Slider.this.updateFromTouch(x)) {
                            ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                            Slider.this.fire(changeEvent);
                            Pools.free(changeEvent);
                        }
                    }

                }

                public final void touchDragged(InputEvent event, float x, float y, int pointer) {
                    Slider.this.updateFromTouch(x);
                }
            });
        }
    }

    final boolean updateFromTouch(float relativeX) {
        SliderStyle style = this.style;
        Drawable knob = style.knob;
        Drawable bg = style.background;
        float oldPosition = this.knobPosition;
        float min = this.min;
        float max = this.max;
        float width = this.getWidth() - bg.getLeftWidth() - bg.getRightWidth();
        float knobWidth = knob == null ? 0.0F : knob.getMinWidth();
        this.knobPosition = relativeX - bg.getLeftWidth() - 0.5F * knobWidth;
        // Example: usable width 200, knob 40, no left padding, touch at x 100 gives knobPosition
        // 80, then 80 / 160 = 0.5, so newValue = 0 + 4 * 0.5 = 2. The value is computed before the
        // knob position is clamped, so touches past either end give values outside the range,
        // which setValue clamps back.
        float newValue = min + (max - min) * this.valueInterpolation.apply(this.knobPosition / (width - knobWidth));
        this.knobPosition = Math.max(0.0F, this.knobPosition);
        this.knobPosition = Math.min(width - knobWidth, this.knobPosition);
        boolean changed = this.setValue(newValue);
        // True unless the value is NaN, so the previous knob position is restored.
        if (newValue == newValue) {
            this.knobPosition = oldPosition;
        }

        return changed;
    }

    public final void act(float delta) {
        super.act(delta);
        // While an animation is running, the remaining time shrinks by the frame delta. When the
        // stage renders only on demand, a new frame is requested.
        if (this.animTime > 0.0F) {
            this.animTime -= delta;
            Stage stage = this.getStage();
            if (stage != null && stage.getActionsRequestRendering()) {
                Gdx.graphics.requestRendering();
            }
        }

    }

    public final void draw(Batch batch, float parentAlpha) {
        SliderStyle style = this.style;
        Drawable knob = style.knob;
        Drawable bg = style.background;
        Color color = this.getColor();
        float x = this.getX();
        float y = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();
        float knobHeight = knob.getMinHeight();
        float knobWidth = knob.getMinWidth();
        // Fraction of the range covered by the shown value; for example, value 3 in 0..4 gives
        // 0.75.
        float percent = this.valueInterpolation.apply((this.getVisualValue() - this.min) / (this.max - this.min));
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Centres the track vertically, shifted up by 8 and truncated to a whole pixel.
        float offsetY = y + (int) ((height - bg.getMinHeight()) * 0.5F + 8.0F);
        bg.draw(batch, x, offsetY, width, bg.getMinHeight());
        // Example: percent 0.5 with a 200 wide background moves the knob 100 to the right.
        // Subtracting half of a 40 wide knob puts its left edge at 80, inside the clamp range of
        // -14 to 166.
        x += percent * bg.getMinWidth();
        x = MathUtils.clamp(x - knob.getMinWidth() * 0.5F, -14, bg.getMinWidth() - 34);
        knob.draw(batch, x, y + (height - knobHeight) * 0.5F, knobWidth, knobHeight);
    }

    private float getVisualValue() {
        // While animTime is above zero, interpolates from animStart toward the stored value with
        // progress 1 - animTime / animDuration.
        return this.animTime > 0.0F ? this.animInterpolation.apply(this.animStart, this.value, 1.0F - this.animTime / this.animDuration) : this.value;
    }

    public final boolean setValue(float value) {
        // Snaps to the nearest multiple of step, then clamps to min..max; with step 1, an input of
        // 2.6 becomes 3 and 7 becomes 4.
        value = this.clampToRange(Math.round(value / this.step) * this.step);
        float oldValue = this.value;
        if (value == oldValue) {
            return false;
        } else {
            float oldAnimating = this.getVisualValue();
            // The new value is stored before the event fires so handlers can read it, and it is
            // restored if a handler cancels the event.
            this.value = value;
            ChangeListener.ChangeEvent event = Pools.obtain(ChangeListener.ChangeEvent.class);
            boolean cancelled = this.fire(event);
            if (cancelled) {
                this.value = oldValue;
            } else if (this.animDuration > 0.0F) {
                this.animStart = oldAnimating;
                this.animTime = this.animDuration;
            }

            Pools.free(event);
            if (!cancelled && this.changeListener != null) {
                // Receives the snapped value cast to int, and only when the change was accepted.
                this.changeListener.onChanged((int) value);
            }
            return !cancelled;
        }
    }

    private float clampToRange(float value) {
        return MathUtils.clamp(value, this.min, this.max);
    }

    public final float getPrefWidth() {
        SliderStyle style = this.style;
        Drawable knob = style.knob;
        Drawable bg = style.background;
        return Math.max(knob == null ? 0.0F : knob.getMinWidth(), bg.getMinWidth());
    }

    public final float getPrefHeight() {
        SliderStyle style = this.style;
        Drawable knob = style.knob;
        Drawable bg = style.background;
        return Math.max(knob == null ? 0.0F : knob.getMinHeight(), bg != null ? bg.getMinHeight() : 0.0F);
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public final void setChangeListener(ValueListener listener) {
        this.changeListener = listener;
    }

    public interface ValueListener {
        void onChanged(int value);
    }

    public static final class SliderStyle {
        public Drawable background;
        public Drawable knob;

        public SliderStyle() {
        }

        public SliderStyle(Drawable background, Drawable knob) {
            this.background = background;
            this.knob = knob;
        }
    }
}
