/*
 * A culling group that only stores an x and y offset for other code to read and write. Hit testing
 * passes straight to the parent class.
 */
package com.tornelor.piano.feedback;

import com.tornelor.piano.ui.widget.CullingGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class OffsetActor extends CullingGroup {
  private float offsetX;
  private float offsetY;

  @Override public final Actor hit(float x, float y, boolean touchable) {
    return super.hit(x, y, touchable);
  }

  public final float getOffsetX() {
    return offsetX;
  }

  public final void setOffsetX(float value) {
    offsetX = value;
  }

  public final float getOffsetY() {
    return offsetY;
  }

  public final void setOffsetY(float value) {
    offsetY = value;
  }
}
