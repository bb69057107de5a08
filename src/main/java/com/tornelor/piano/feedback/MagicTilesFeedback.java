/*
 * A key row for a tiles mode that draws its own backdrop, a pulsing hit line, a multiplier marker
 * with a score counter, and popups for misses and results. The constructor uses the background and
 * border images right after createKeys, so the layout from buildLayout exists by then. Key views
 * are FadeInFeedback flashes sized from the keyboard style's textures and tinted by showFeedback.
 * Only one popup exists at a time. Particle effects are taken from a pool in getParticles and
 * returned to it in onFinished.
 */
package com.tornelor.piano.feedback;

import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.piano.ui.widget.TextureUtils;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.piano.scoring.KeyResult;
import com.tornelor.piano.input.NoteScroller;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.ui.screen.learn.MagicTilesListener;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.particles.ParticleActor;
import com.tornelor.piano.util.particles.ParticleGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class MagicTilesFeedback extends KeyRow
    implements NoteScroller.Host, ParticleActor.CompletionListener {

  /**
   * Text colour of the score counter label.
   */
  private static final Color GLOW_COLOR = new Color(0xfcfba1ff);

  private final TextureAtlas atlas;
  private final FreeTypeFontAsset skin;
  private final BitmapFont font;
  private final float scaleY;

  private Drawable magicRing;
  private Drawable glowDrawable;

  private Color correctColor;
  private Color wrongColor;
  private Color missedColor;
  private Color missedTextColor;

  private Image background;
  private Image pinkStrip;

  private Image borderLine;
  private Image borderLinePink;
  private Image shineImage;

  private AtlasRegion violetTile;
  private AtlasRegion greeneryTile;

  private Group counterGroup;
  private Group markerGroup;

  private Group currentPopup;

  private Image missedGlow;
  private Label missedLabel;
  private Label markerLabel;
  private Label statusLabel;

  private Image countBadge;
  private Label countLabel;

  private Size activeSize;
  private Size inactiveSize;

  private final ParticleEffectPool particlePool;
  private final ParticleEffect particleEffect;

  private final Localizer localizer;
  private final MagicTilesListener screen;

  public MagicTilesFeedback(
      MagicTilesListener screen,
      Localizer localizer,
      TextureAtlas atlas,
      TextureAtlas secondary,
      FreeTypeFontAsset skin,
      BitmapFont font,
      ParticleEffect particleEffect,
      ParticleEffect popupEffect,
      float scaleY) {

    // Everything buildLayout reads (atlas, skin, font, particleEffect, scaleY) is assigned before
    // createKeys.
    this.screen = screen;
    this.localizer = localizer;
    this.atlas = atlas;
    this.skin = skin;
    this.font = font;
    // The pool starts empty and keeps at most 30 freed effects for reuse.
    particlePool = new ParticleEffectPool(particleEffect, 0, 30);
    // The popup effect is not pooled; buildLayout wraps it in one ParticleGroup.
    this.particleEffect = popupEffect;
    this.scaleY = scaleY;

    magicRing = new TextureRegionDrawable(atlas.findRegion("magic_ring"));
    glowDrawable = new TextureRegionDrawable(atlas.findRegion("glow_orange_small"));
    createKeys(secondary, null, null);

    setTouchable(Touchable.disabled);

    correctColor = new Color(0x4effc8ff);
    wrongColor = new Color(0x9f4cffff);
    missedColor = new Color(0xff0000ff);
    missedTextColor = new Color(0x0fb8fdff);

    violetTile = this.atlas.findRegion("violet_tile");
    greeneryTile = this.atlas.findRegion("greenery_tile");

    // 1136 is the full width of the backdrop. The same value centres popups and sets the width of
    // the shine texture.
    background.setWidth(1136.0F);
    pinkStrip.setWidth(1136.0F);
    borderLine.setWidth(1136.0F);
    borderLinePink.setWidth(1136.0F);

    // The keys span 1112, which is 24 less than the backdrop. Because buildLayout shifts the row
    // right by 12 and the backdrop left by 12, this leaves 12 on each side.
    float width = 1112.0F;
    setRowWidth(width);
    setFixedWidth(true);

    // The scale makes the row 390 tall. For example, a height of 260 gives a scale of 1.5.
    // getHeight must be non-zero here.
    float yTranslate = 390.0F;
    float scale = yTranslate / getHeight();
    setRowScale(scale);
  }

  /**
   * The cast holds because getParticles only hands out effects obtained from particlePool.
   */
  @Override public final void onFinished(ParticleActor particle) {
    particlePool.free((ParticleEffectPool.PooledEffect) particle.getEffect());
  }

  /**
   * Places key index at widthPerKey * index. A sharp is moved left by half its width so that it
   * straddles the boundary: for widthPerKey 40, index 5 and a sharp width of 24, x = 200 - 12 =
   * 188.
   */
  @Override protected final NoteFeedback createFeedback(KeyNote note, TextureAtlas atlas, BitmapFont font,
      float widthPerKey, int index) {
    NoteFeedback result = super.createFeedback(note, atlas, font, widthPerKey, index);
    // Sizes are cached per kind, so all sharps share one Size and all naturals share another.
    Size size = getSizeFor(atlas, Boolean.valueOf(note.isSharp()));

    float positionX = widthPerKey * index;
    if (note.isSharp()) {
      positionX -= size.width * 0.5f;
    }

    result.setX(positionX);
    result.getImage().setSize(size.width, size.height);
    // Origin 1 is Align.center, so the flash scales about the middle of the key.
    result.getImage().setOrigin(1);

    return result;
  }

  @Override public final void showFeedback(NoteFeedback feedback, boolean active) {
    if (feedback == null || feedback.note == null) throw new IllegalArgumentException();

    // Views are matched by note label rather than identity. Only the first view whose label
    // matches is changed, because the loop then breaks.
    for (NoteFeedback feedbackViews : getFeedbacks()) {
      if (feedbackViews.note.label.equals(feedback.note.label)) {
        feedbackViews.setActive(active);

        Image image = feedbackViews.getImage();
        // The colour is chosen from the passed feedback, not the matched view. Inactive gives
        // missedColor. A sharp note (hasActiveNote) gives correctColor, and anything else gives
        // wrongColor.
        boolean isGreenery = feedback.hasActiveNote();
        image.setColor(!active ? missedColor : isGreenery ? correctColor : wrongColor);
        break;
      }
    }

    // On a miss, the cached label and a blue glow twice the label's width go into a popup. Both
    // are built once and reused for later misses.
    if (!active) {
      Label label = getMissedLabel();
      Image image = missedGlow;
      if (image == null) {
        label = getMissedLabel();

        image = new Image(atlas.findRegion("glow_blue"));
        image.setSize(label.getWidth() * 2.0F, label.getHeight());
        missedGlow = image;
      }

      showPopup(label, image);
    }
  }

  private Label getMissedLabel() {
    if (missedLabel == null) {
      missedLabel = createMissedLabel();
    }

    return missedLabel;
  }

  private Label createMissedLabel() {
    String text = localizer.localizeText("piano_magic_tiles_missed");
    LabelStyle style = new LabelStyle(font, missedTextColor);
    Label result = new Label(text, style);
    result.setX(result.getWidth() * 0.5F);
    result.setFontScaleY(scaleY);

    ActorExtensionsKt.fitToPreferredSize(result);
    return result;
  }

  private void showPopup(Label popupLabel, Image popupImage) {
    // Any popup still running is cleared and removed before the new one takes its place.
    if (currentPopup != null) ActorExtensionsKt.clearAndRemove((Actor) currentPopup);

    currentPopup = createPopupGroup(popupLabel, popupImage);
    // The popup scales in through the helper actions, holds for 0.3 s, fades over 0.5 s, is
    // removed and then drops its reference in onPopupFinished.
    currentPopup.addAction(Actions.sequence(
        ActorExtensionsKt.createScaleAction(0.2F),
        ActorExtensionsKt.createTimedScaleAction(1.0F, 0.1F),
        Actions.delay(0.3F),
        Actions.fadeOut(0.5F, Interpolation.pow2In),
        Actions.removeActor(),
        Actions.run(() -> onPopupFinished())));
    addActor(currentPopup);
  }

  private void onPopupFinished() {
    currentPopup = null;
  }

  private Group createPopupGroup(Label label, Image image) {
    Group result = new Group();
    // Group.addActor detaches an actor from its previous parent, so the reused label and image can
    // move from one popup group to the next.
    result.addActor(image);
    result.addActor(label);
    result.setSize(image.getWidth(), image.getHeight());

    // The popup is centred vertically in the row and horizontally across the 1136-wide backdrop.
    float scaledY = ActorExtensionsKt.halfDifference(getHeight(), result.getHeight());
    result.setY(scaledY);

    float groupX = ActorExtensionsKt.halfDifference(1136.0F, result.getWidth());
    result.setX(groupX);

    float originX = image.getWidth() / 2.0F;
    // With the origin at the middle of the bottom edge, the scale actions grow the popup upward
    // from its base.
    result.setOrigin(originX, 0.0F);
    return result;
  }

  /**
   * Sharp notes get the greenery tile and others get the violet tile. A new drawable is made on
   * each call.
   */
  @Override public final Drawable getBackground(NoteFeedback feedback) {
    AtlasRegion drawable = feedback.hasActiveNote() ? greeneryTile : violetTile;
    return new TextureRegionDrawable(drawable);
  }

  @Override public final Drawable getBottomImage() {
    return magicRing;
  }

  /**
   * Each group takes its effect from the pool and registers this row, so its effect returns to the
   * pool in onFinished.
   */
  @Override public final ParticleGroup getParticles() {
    ParticleEffect effect = this.particlePool.obtain();
    ParticleGroup result = new ParticleGroup(effect, true);
    result.setListener(this);
    return result;
  }

  @Override public final float getTravelDistance() {
    // The travel distance equals the height of the first key view, so at least one key must exist.
    return getFeedbackAt(0).getHeight();
  }

  @Override public final void showCard(Group group, Actor[] variants) {
    FeedbackAnimator.animate(group, variants);
  }

  @Override public final void onKeyHighlight(int index) {
    screen.onKeyHighlight(index);
  }

  @Override public final void onKeysReset() {
    screen.onKeysReset();
  }

  /**
   * The badge is twice the label's preferred width and starts half that width to the left. For
   * example, a preferred width of 20 gives a badge 40 wide at x = -10, which extends 10 past each
   * side of the label at x 0.
   */
  @Override public final void showScore(int count) {
    countLabel.setText(Integer.toString(count));
    float halfWidth = countLabel.getPrefWidth();

    countBadge.setWidth(2.0F * halfWidth);
    countBadge.setX(halfWidth * -0.5F);
  }

  /**
   * The marker always gets the text x<multiplier>, but its children are hidden for FIRST. That is
   * how the call from buildLayout leaves it blank.
   */
  @Override public final void showResult(KeyResult keyResult, boolean ignoreEffect) {
    boolean first = keyResult == KeyResult.FIRST;

    markerLabel.setText("x" + keyResult.getMultiplier());
    ActorExtensionsKt.fitToPreferredSize(markerLabel);
    markerLabel.setY(ActorExtensionsKt.getVerticalCenterOffset(markerGroup, markerLabel));

    Label label = markerLabel;
    Actor mainActor = markerGroup;
    Actor elementActor = markerLabel;
    // Centres the marker label horizontally inside the marker group.
    label.setX(ActorExtensionsKt.halfDifference(mainActor.getWidth(), elementActor
        .getWidth()));

    ActorExtensionsKt.setChildrenVisible(markerGroup, !first);
    // For any result other than FIRST, and unless ignoreEffect is set, a popup shows the
    // multiplier and the localized message.
    if (!first && !ignoreEffect) {
      String labelText = "x" + keyResult.getMultiplier() + " " + localizer.localizeText(keyResult.getMessageKey());
      Label label3;

      // The status label is created on first use and then reused. Its font scale and fitted size
      // are set only at creation.
      if (statusLabel == null) {
        LabelStyle style = new LabelStyle();
        style.font = font;
        label3 = statusLabel = new Label(labelText, style);

        label3.setFontScaleY(scaleY);
        ActorExtensionsKt.fitToPreferredSize(label3);
      } else {
        label3 = statusLabel;
        label3.setText(labelText);
      }

      label3.setColor(keyResult.getColor());
      // The label offset and a background twice its preferred width match the layout of the missed
      // popup.
      label3.setX(label3.getPrefWidth() * 0.5F);

      Image image;
      AtlasRegion region = atlas.findRegion(keyResult.getRegionName());
      // If the atlas lacks the result's region, an empty Image keeps the popup layout intact.
      if (region != null) {
        image = new Image(region);
      } else {
        image = new Image();
      }

      image.setSize(label3.getPrefWidth() * 2.0F, label3.getPrefHeight());
      showPopup(label3, image);
    }
  }

  @Override public final FreeTypeFontAsset getLabelFont() {
    return skin;
  }

  @Override public final Drawable getLabelBackground() {
    return glowDrawable;
  }

  /**
   * Flashes the shine strip about its centre origin. Its y scale goes 0 → 2 → 0 while its alpha
   * goes 0 → 0.9 → 0, over 0.3 s in total.
   */
  @Override public final void playHitSound() {
    Image shine = shineImage;
    shine.clearActions();
    shine.addAction(Actions.parallel(
        Actions.sequence(
            Actions.scaleTo(1.0F, 0.0F),
            Actions.scaleTo(1.0F, 2.0F, 0.1F),
            Actions.scaleTo(1.0F, 0.0F, 0.2F)),
        Actions.sequence(
            Actions.alpha(0.0F),
            Actions.alpha(0.9F, 0.1F),
            Actions.alpha(0.0F, 0.2F))));
  }

  /**
   * Every key uses the one-pixel white region from the field atlas for both states, not the atlas
   * argument. Size comes from createFeedback and tint from showFeedback.
   */
  @Override protected final KeyStyle createNoteDrawables(TextureAtlas atlas, KeyNote note) {
    TextureAtlas providedAtlas = this.atlas;
    AtlasRegion region = providedAtlas.findRegion("white_pixel");
    return new KeyStyle(region, region);
  }

  /**
   * Adds the backdrop in draw order: background, pulsing pink strip, popup particles, two border
   * lines, shine strip, then the counter group. Later actors draw over earlier ones. The base
   * layout actor is returned unchanged.
   */
  @Override protected final OffsetActor buildLayout() {
    OffsetActor actor = super.buildLayout();

    background = new Image(atlas.findRegion("bg_android"));
    addActor(background);

    pinkStrip = new Image(atlas.findRegion("pink_strip"));
    pinkStrip.setHeight(background.getHeight());

    Image strip = pinkStrip;
    strip.getColor().a = 0.6F;

    RepeatAction repeatAction = new RepeatAction();
    repeatAction.setAction(Actions.sequence(Actions.alpha(0.0F, 4.0F), Actions
        .alpha(0.6F, 4.0F)));
    // A count of -1 is RepeatAction.FOREVER. The strip cycles 0.6 → 0 → 0.6 over 8 s.
    repeatAction.setCount(-1);

    strip.addAction(repeatAction);
    addActor(pinkStrip);

    ParticleGroup popupParticles = new ParticleGroup(particleEffect, false);
    popupParticles.setScaleY(scaleY);
    addActor(popupParticles);

    borderLine = new Image(atlas.findRegion("border_line"));
    borderLine.addAction(pulseAction(0.5F, 2.0F));
    addActor(borderLine);

    borderLinePink = new Image(atlas.findRegion("border_line_pink"));
    // The pink border pulses down to alpha 0 with no delay. The plain border waits 2 s and dips
    // only to 0.5.
    borderLinePink.addAction(pulseAction(0.0F, 0.0F));
    addActor(borderLinePink);

    // A plain white texture as wide as the backdrop and as tall as the pink border. It is the
    // shine that playHitSound animates.
    Texture stripTexture = TextureUtils.createTexture(
        1136, (int) borderLinePink.getHeight(), Color.WHITE, Texture.TextureFilter.Linear);

    Image square_white = new Image(stripTexture);
    shineImage = square_white;
    shineImage.setPosition(borderLinePink.getX(), borderLinePink.getY());
    // The origin is centred, and a y scale of 0 keeps the shine invisible until playHitSound runs.
    shineImage.setOrigin(1);
    shineImage.setScaleY(0.0F);

    addActor(shineImage);

    Group groupLayout = new Group();
    Image imageRectangle = new Image(atlas.findRegion("rounded_rectangle"));
    groupLayout.setSize(imageRectangle.getWidth(), imageRectangle.getHeight());
    groupLayout.addActor(imageRectangle);

    Image circleImage = new Image(atlas.findRegion("circle_pink"));
    markerLabel = ActorExtensionsKt.createEmptyLabel(new LabelStyle(skin.getFont(),
        Color.WHITE));

    Group group = new Group();
    group.addActor(circleImage);
    group.addActor(markerLabel);
    group.setX(36.0F);
    group.setSize(circleImage.getWidth(), circleImage.getHeight());
    // Centres the marker vertically within the rounded rectangle.
    float y = ActorExtensionsKt.getVerticalCenterOffset(groupLayout, group);
    group.setY(y);
    markerGroup = group;
    groupLayout.addActor(markerGroup);

    // Runs only after markerLabel and markerGroup exist, because showResult reads both.
    showResult(KeyResult.FIRST, false);

    Label label = ActorExtensionsKt.createEmptyLabel(new LabelStyle(skin.getFont(), GLOW_COLOR));
    ActorExtensionsKt.fitToPreferredSize(label);
    countLabel = label;

    Image imageGlow = new Image(atlas.findRegion("glow_orange_small"));
    imageGlow.setHeight(countLabel.getHeight());
    countBadge = imageGlow;

    Group groupLayout2 = new Group();
    groupLayout2.addActor(countBadge);
    groupLayout2.addActor(countLabel);
    groupLayout2.setY(ActorExtensionsKt.getVerticalCenterOffset(groupLayout, countLabel));
    // The counter sits 4 to the right of the marker.
    groupLayout2.setX(markerGroup.getRight() + 4.0F);

    groupLayout.addActor(groupLayout2);
    // Must run after countLabel and countBadge are set, because showScore reads both.
    showScore(0);

    // Puts the counter in the top-right corner: its right edge is at 1136 minus the row's x as
    // read here, before setX(12) below, and its top is at 360.
    groupLayout.setX(1136.0F - getX() - imageRectangle.getWidth());
    groupLayout.setY(360.0F - imageRectangle.getHeight());
    groupLayout.setScaleY(scaleY);

    counterGroup = groupLayout;
    addActor(counterGroup);

    // The row moves right by 12 and each backdrop image moves left by 12. The backdrop therefore
    // stays at the parent's origin while the keys start 12 in.
    setX(12.0F);
    background.setX(-12.0F);
    pinkStrip.setX(-12.0F);
    borderLine.setPosition(-12.0F, 30.0F);
    // The pink border sits above the plain one by half that border's height plus 2.
    borderLinePink.setPosition(-12.0F, borderLine.getHeight() / 2.0F + 30.0F + 2.0F);
    shineImage.setPosition(-12.0F, borderLinePink.getY());

    return actor;
  }

  /**
   * Repeats forever: wait delayTime, fade to alphaValue over 2 s, then return to 1 over 2 s.
   */
  private static Action pulseAction(float alphaValue, float delayTime) {
    RepeatAction repeatAction = new RepeatAction();
    repeatAction.setAction(Actions.sequence(
        Actions.delay(delayTime),
        Actions.alpha(alphaValue, 2.0F),
        Actions.alpha(1.0F, 2.0F)));
    repeatAction.setCount(-1);
    return repeatAction;
  }

  /**
   * Maps a local point of the actor to stage coordinates and keeps only y.
   */
  private static float toStageY(Actor actor, float x, float y) {
    Vector2 stageCoords = actor.localToStageCoordinates(new Vector2(x, y));
    return stageCoords.y;
  }

  @Override public final boolean isHit(float x, float y) {
    return x <= toStageY(borderLinePink, borderLine.getX(), borderLine.getTop())
        && y >= toStageY(borderLinePink, borderLine.getX(), borderLine.getY());
  }

  @Override protected final boolean isInteractive() {
    return false;
  }

  /**
   * Keys are FadeInFeedback views, so a key is visible only while its flash runs.
   */
  @Override protected final NoteFeedback createView(KeyStyle drawables) {
    return new FadeInFeedback(
        new TextureRegionDrawable(drawables.inactiveRegion),
        new TextureRegionDrawable(drawables.activeRegion));
  }

  /**
   * Each size is computed on first request and kept for the row's lifetime.
   */
  private Size getSizeFor(TextureAtlas atlas, Boolean sharpState) {
    if (sharpState) {
      if (activeSize == null) {
        activeSize = createSize(sharpState.booleanValue(), atlas);
      }

      return activeSize;
    } else {
      if (inactiveSize == null) {
        inactiveSize = createSize(sharpState.booleanValue(), atlas);
      }

      return inactiveSize;
    }
  }

  /**
   * Texture names come from the keyboard style key. Naturals use note_<key>; sharps use
   * mazhor_<key>, with nacre mapped to white. For example, style nacre gives mazhor_white and
   * note_nacre. The sharp height call creates the natural size first if needed.
   */
  private Size createSize(boolean sharp, TextureAtlas atlas) {
    String styleKey = getKeyboard().getStyle().key;
    String textureName;
    Image image;
    Size result;
    if (sharp) {
      textureName = String.format(
          "mazhor_%s", styleKey.equalsIgnoreCase("nacre") ? "white" : styleKey);

      image = new Image(atlas.findRegion(textureName));
      // Sharp keys reuse the height of the natural keys.
      result = new Size(image.getWidth(), getSizeFor(atlas, Boolean.FALSE).height);
    } else {
      textureName = String.format("note_%s", styleKey);

      image = new Image(atlas.findRegion(textureName));
      result = new Size(image.getWidth(), image.getHeight());
    }

    return result;
  }

  private static final class Size {
    private final float width;
    private final float height;

    public Size(float width, float height) {
      this.width = width;
      this.height = height;
    }
  }
}
