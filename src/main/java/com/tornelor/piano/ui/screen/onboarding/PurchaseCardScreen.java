/*
 * Builds the final onboarding card: a grand piano image, a title, four description lines and a
 * start button, plus an extra exit label on top of the base layout. The label is created, laid out
 * and added in the base class's createActors, layoutActors and addActorsToGroup steps, each of
 * which calls super first. Taps arrive through onClicked and are mapped to callbacks by which
 * actor contains the point. addShimmerOverlay, called from the screen's onShown, lays a white
 * texture over the exit label, and dispose frees that texture.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.ui.widget.TextureUtils;
import com.tornelor.piano.ui.widget.CarouselGroup;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PurchaseCardScreen extends OnboardingScreenBase implements CarouselGroup.ClickHandler {
  @Deprecated
  public static final Companion companion = new Companion((byte) 0);
  private Texture backgroundTexture;
  private Actor exitText;

  private static final class Companion {

    private Companion() {}

    public Companion(byte b) {
      this();
    }
  }

  @Override
  public final void dispose() {
    // Only the shimmer texture is released, and nothing happens if addShimmerOverlay has not run
    // yet.
    Texture texture = this.backgroundTexture;
    if (texture != null) {
      texture.dispose();
      return;
    }

  }

  public final void addShimmerOverlay() {
    // A 2 by 2 white texture with linear filtering, stretched by the Image to the exit label's
    // width and placed at its position; it reads exitText, so createActors must have run first.
    Texture shimmerTexture =
        TextureUtils.createTexture(2, 2, Color.WHITE, Texture.TextureFilter.Linear);
    Image shimmerImage = new Image(shimmerTexture);
    shimmerImage.setWidth(this.exitText.getWidth());
    Actor shimmerActor = shimmerImage;
    shimmerActor.setPosition(this.exitText.getX(), this.exitText.getY());
    ActorGroupUtils.addActors(this, shimmerActor);
    this.backgroundTexture = shimmerTexture;
  }

  @Override
  protected String getImageName() {
    return "grand_piano";
  }

  @Override
  protected void layoutImage() {
    Actor image = this.getImage();
    image.setX(53.0F);
    image.setY(58.0F);
  }

  @Override
  protected String[] getDescriptionKeys() {
    return new String[]{"piano_onboarding_enjoy_all_songs", "piano_onboarding_new_songs_weekly", "piano_onboarding_no_ads", "piano_onboarding_cancel_anytime"};
  }

  @Override
  protected String getTitleKey() {
    return "piano_onboarding_free_premium";
  }

  @Override
  protected String getButtonKey() {
    return "piano_onboarding_start_now";
  }

  @Override
  protected Function0<Unit> getButtonAction() {
    // The button action calls onSkip on the click listener through PurchaseButtonFunction.
    return new PurchaseButtonFunction(this.getClickListener());
  }

  @Override
  public void onClicked(float x, float y) {
    // The checks run in order: image first, title second, exit text last, so a point inside more
    // than one area triggers only the first match. The exit text gets 30 extra units above and
    // below it. For example, with y at 100 and height 20, taps between y 70 and 150 count, as long
    // as they fall within its x range.
    if (ActorExtensionsKt.containsPoint(this.getImage(), x, y)) {
      this.getClickListener().onNext();
    } else if (ActorExtensionsKt.containsPoint(this.getTitle(), x, y)) {
      this.getClickListener().onFinish();
    } else if (x >= this.exitText.getX() && x <= this.exitText.getRight() && y >= this.exitText.getY() - (float)30 && y <= this.exitText.getTop() + (float)30) {
      this.getClickListener().onPrevious();
    }
  }

  @Override
  public void createActors() {
    super.createActors();
    String exitTextValue = this.getLocalizeResolver().localizeText("piano_onboarding_continue_limited");
    BitmapFont regularFont = this.getRegularFont();
    Color fontColor = Color.WHITE;
    Label exitLabel = new Label((CharSequence) exitTextValue, new Label.LabelStyle(regularFont, fontColor));
    // The label width is fit to the text content maximum given by the base class.
    ActorExtensionsKt.fitTextWidth(exitLabel, this.getTextContentMaxWidth());
    this.exitText = (Actor) exitLabel;
  }

  @Override
  public void layoutActors() {
    super.layoutActors();
    this.exitText.setX(612.0F);
    // Places the label at x 612, below the last description item by the base's vertical margin.
    // For example, a last item at y 200, a margin of 10 and a label height of 24 give y 166.
    this.exitText.setY(kotlin.collections.ArraysKt.last(this.getDescriptionItems()).getY() - this.getDescriptionItemsVerticalMargin() - this.exitText.getHeight());
  }

  @Override
  public void addActorsToGroup() {
    super.addActorsToGroup();
    ActorGroupUtils.addActors(this, this.exitText);
  }

  public PurchaseCardScreen(AtlasAsset atlas, BitmapFont boldFont, BitmapFont regularFont, Localizer localizeResolver, ScreenCallbacks clickListener, float viewportInset) {
    super(atlas, boldFont, regularFont, localizeResolver, clickListener, viewportInset);
  }
}
