/*
 * A key view: a group holding one image that switches between an inactive and an active drawable
 * by state. Optional images pinned to its top corners shift when the state changes. Width and
 * height are the image's, so layout and hit tests follow the image. NoteLabel picks one of two y
 * values from its owner's state on every draw.
 */
package com.tornelor.piano.feedback;

import com.tornelor.widgets.ShadowLabel;
import com.tornelor.piano.objects.KeyNote;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class NoteFeedback extends Group {
  public KeyNote note;

  private Drawable activeDrawable;
  private Drawable inactiveDrawable;
  private Image image;

  private int index;
  private int state;
  private Image rightImage;
  private Image leftImage;

  public NoteFeedback(Drawable inactive, Drawable active) {
    this(0f, 0f, inactive, active);
  }

  private NoteFeedback(float x, float y, Drawable inactive, Drawable active) {
    // Both drawables are required. The view starts INACTIVE, showing the inactive drawable.
    if (active == null || inactive == null) {
      throw new IllegalArgumentException("images can not be null");
    }

    setPosition(0f, 0f);
    image = new Image(inactive);
    addActor(image);
    activeDrawable = active;
    inactiveDrawable = inactive;
    state = State.INACTIVE;
  }

  /**
   * Only points on the image count as hits. The group itself is returned, so the key is the target
   * rather than its image.
   */
  @Override public Actor hit(float x, float y, boolean b) {
    Actor result = image.hit(x, y, b);
    if (result != null) {
      return this;
    } else {
      return null;
    }
  }

  /**
   * Returns to inactive and replaces the image tint with plain white.
   */
  public void reset() {
    setActiveColor(false);

    setState(State.INACTIVE);
  }

  @Override public void draw(Batch batch, float v) {
    super.draw(batch, v);
  }

  public final void deactivate() {
    setState(State.INACTIVE);
  }

  public final void attachImage(Image attached, boolean rightSide) {
    if (rightSide) {
      // The attached image is aligned to one side, with its top 8 above the key's top, which is
      // where the inactive state keeps it.
      attached.setPosition(getWidth() - attached.getWidth(), getHeight() - attached.getHeight() + 8f);
      rightImage = attached;
    } else {
      attached.setPosition(0f, getHeight() - attached.getHeight() + 8f);
      leftImage = attached;
    }

    addActor(attached);
  }

  public final Image getImage() {
    return image;
  }

  @Override public float getWidth() {
    return image.getWidth();
  }

  @Override public float getHeight() {
    return image.getHeight();
  }

  public final boolean hasActiveNote() {
    return note != null && note.isSharp();
  }

  public final int getState() {
    return state;
  }

  public final void setState(int state) {
    // A repeated state returns early, so the drawable swap and the offsets happen once per change.
    if (state == this.state) return;

    this.state = state;
    image.setDrawable(state == State.ACTIVE ? activeDrawable : inactiveDrawable);

    // Attached images move with the pressed key.
    int delta = state == State.ACTIVE ? 8 : -8;
    // Active gives y = H - h - 8 and inactive gives y = H - h + 8, so an attached image drops 16
    // when the key is pressed.
    if (leftImage != null) {
      leftImage.setY(getHeight() - leftImage.getHeight() - delta);
    }

    if (rightImage != null) {
      rightImage.setY(getHeight() - rightImage.getHeight() - delta);
    }
  }

  public final boolean isActive() {
    return state == State.ACTIVE;
  }

  public void setActive(boolean active) {
    setState(active ? State.ACTIVE : State.INACTIVE);
  }

  public final void setActiveColor(boolean active) {
    setState(active ? State.ACTIVE : State.INACTIVE);
    // A fresh white copy resets any earlier tint.
    image.setColor(new Color(Color.WHITE));

    if (active) {
      Color color = image.getColor();
      // Multiplying white by the parsed hex colour leaves exactly that colour as the tint.
      color.mul(Color.valueOf("03d3ff"));
      image.setColor(color);
    }
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public static final class State {

    public static final int ACTIVE = 1;
    public static final int INACTIVE = 2;

    private static final int[] VALUES = new int[] { ACTIVE, INACTIVE };

    protected State() {
    }
  }

  /**
   * A shadowed label that sets its own y on every draw from the owner's state, so any outside setY
   * is overwritten. Without an owner, it keeps its y.
   */
  public static final class NoteLabel extends ShadowLabel {
    private NoteFeedback owner;
    private float activeY;
    private float inactiveY;

    public NoteLabel(NoteFeedback owner, String text, ShadowLabelStyle style) {
      super(text, style);
      activeY = 0f;
      inactiveY = 0f;

      this.owner = owner;
      setAlignment(Align.left);
    }

    @Override public final void draw(Batch batch, float v) {
      if (owner != null) {
        setY(owner.getState() == State.ACTIVE ? activeY : inactiveY);
      }

      super.draw(batch, v);
    }

    public final void setActiveY(float value) {
      activeY = value;
    }

    public final void setInactiveY(float value) {
      inactiveY = value;
    }
  }
}
