/*
 * Builds a scene2d group that shows an icon beside a block of wrapped text, styled by a small
 * value class holding font, color and icon region. All layout happens once in the constructor. The
 * text label is sized first, the group copies its height, and then the icon is placed against the
 * label. Later changes to the label therefore move neither the icon nor the group height.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.jvm.internal.Intrinsics;

public final class IconLabel extends Group {

  @Deprecated
  public static final ConstructorMarker companion = new ConstructorMarker((byte) 0);

  private Actor icon;

  private Actor textActor;

  private final Style style;
  private final float width;
  private final String text;

  public IconLabel(Style style, float width, String text) {
    this.style = style;
    this.width = width;
    this.text = text;

    icon = new Image(this.style.getIconRegion());

    // Wrapping is turned on at the fixed width before getPrefHeight is read, so the label height
    // covers every wrapped line; the group then copies that height.
    Label label = new Label(this.text, new Label.LabelStyle(this.style.getFont(), this.style.getFontColor()));
    label.setWidth(this.width);
    label.setWrap(true);
    label.setHeight(label.getPrefHeight());
    textActor = label;

    setHeight(textActor.getHeight());

    ActorExtensionsKt.alignCenterY(icon, textActor);
    // Places the icon left of the group's origin with a 25 unit gap: an icon 40 wide gets x = -65
    // and its right edge sits at -25, so it draws outside the group's own bounds.
    icon.setX(-icon.getWidth() - 25f);

    ActorGroupUtils.addActors(this, icon, textActor);
  }

  private static final class ConstructorMarker {

    private ConstructorMarker() {}

    public ConstructorMarker(byte b) {
      this();
    }
  }

  public static final class Style {

    private final BitmapFont font;
    private final Color fontColor;
    private final TextureRegion iconRegion;

    public Style(BitmapFont font, Color fontColor, TextureRegion iconRegion) {
      this.font = font;
      this.fontColor = fontColor;
      this.iconRegion = iconRegion;
    }

    public BitmapFont getFont() {
      return this.font;
    }

    public Color getFontColor() {
      return this.fontColor;
    }

    public TextureRegion getIconRegion() {
      return this.iconRegion;
    }

    /**
     * Two styles are equal when all three fields match under Intrinsics.areEqual, which also
     * counts two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof Style) {
          Style otherStyle = (Style) other;
          if (Intrinsics.areEqual(this.font, otherStyle.font) && Intrinsics.areEqual(this.fontColor, otherStyle.fontColor) && Intrinsics.areEqual(this.iconRegion, otherStyle.iconRegion)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Folds the three field hashes with multiplier 31, using 0 for a null field, so styles that
      // are equal under equals always get the same hash.
      BitmapFont font = this.font;
      int result = (font != null ? font.hashCode() : 0) * 31;
      Color fontColor = this.fontColor;
      result = (result + (fontColor != null ? fontColor.hashCode() : 0)) * 31;
      TextureRegion iconRegion = this.iconRegion;
      return result + (iconRegion != null ? iconRegion.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "Style(font=" + this.font + ", fontColor=" + this.fontColor + ", iconRegion=" + this.iconRegion + ")";
    }
  }
}
