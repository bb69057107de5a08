/*
 * Base libGDX screen for a play session, drawn into a 1136 by 640 stretched viewport. createSounds
 * builds the keyboard atlas and a label font chosen by language, and setupStage scales that font
 * and registers a lifecycle listener that calls the presenter's onShow on resume. The presenter,
 * injected through PresenterBinder, drives the screen through the PlayView callbacks, and the
 * keyboard container must be set before onPlayClosed runs.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.assets.Asset;
import com.tornelor.font.BitmapFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.ui.screen.BaseScreen;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayPresenter;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayView;
import com.tornelor.piano.ui.banner.KeyPair;
import com.tornelor.piano.util.AppConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Implements PLAY mode UI.
 */
public abstract class PlayScreen<V extends PlayView, P extends PlayPresenter<? super V>>
    extends BaseScreen<StretchViewport>
    implements PlayView {

  protected final P getPresenter() {
    P p = this.presenter;
    if (p == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    return p;
  }

  /**
   * Set by PresenterBinder.bindPresenter; getPresenter throws UninitializedPropertyAccessException
   * until then.
   */
  public P presenter;

  protected BitmapFontAsset kbLabelsFont;

  protected final BitmapFontAsset getKbLabelsFont() {
    BitmapFontAsset bitmapFontAsset = this.kbLabelsFont;
    if (bitmapFontAsset == null) {
      Intrinsics.throwUninitializedPropertyAccessException("kbLabelsFont");
    }
    return bitmapFontAsset;
  }

  protected AtlasAsset keyboardAtlas;

  protected final AtlasAsset getKeyboardAtlas() {
    AtlasAsset atlasAsset = this.keyboardAtlas;
    if (atlasAsset == null) {
      Intrinsics.throwUninitializedPropertyAccessException("keyboardAtlas");
    }
    return atlasAsset;
  }

  protected KeyPair keyboardContainer;

  protected final void setScoreListener(KeyPair setScoreListener) {
    Intrinsics.checkParameterIsNotNull(setScoreListener, "<set-?>");
    keyboardContainer = setScoreListener;
  }

  /**
   * Computed on first use by computeAspectRatio, so Gdx.graphics must be ready by then; later
   * window size changes are not picked up.
   */
  private final Lazy scaleY;

  protected final float getScaleY2() {
    return ((Number) this.scaleY.getValue()).floatValue();
  }

  public PlayScreen(PianoGame game) {
    super(game, new StretchViewport(1136f, 640f));
    Intrinsics.checkParameterIsNotNull(game, "game");
    class AspectRatioSupplier extends Lambda implements Function0 {
      @Override
      public final Object invoke() {
        return computeAspectRatio(PlayScreen.this);
      }

      AspectRatioSupplier() {
        super(0);
      }
    }
    scaleY = LazyKt.lazy((Function0) new AspectRatioSupplier());
  }

  @Override
  protected Asset<?>[] createSounds() {
    keyboardAtlas = new AtlasAsset(((PianoGame) game).assets,
        AppConfig.TEXTURES_PATH + "keyboard/keyboard.pack");
    KeyRow.NoteLang language = ((PianoGame) game).getAppComponent().getPreferences().getTheme();
    String fontName;
    // The JP and CH languages get their own fonts; every other language uses trebuchet.
    switch (language) {
      case JP:
        fontName = "font_jp_32_df";
        break;
      case CH:
        fontName = "font_ch_32_df";
        break;
      default:
        fontName = "trebuchet_32_df";
        break;
    }
    kbLabelsFont = new BitmapFontAsset(
        AppConfig.FONTS_PATH + fontName + ".fnt",
        AppConfig.FONTS_PATH + fontName + ".png");
    return new Asset[]{keyboardAtlas, kbLabelsFont};
  }

  @Override
  protected void setupStage(Stage stage) {
    BitmapFont font = kbLabelsFont.getFont();
    Intrinsics.checkExpressionValueIsNotNull(font, "kbLabelsFont.get()");
    // Scaling the shared font data to 0.8 shrinks every label drawn with this font.
    font.getData().setScale(0.8f);

    ((PianoGame) game).setListener(new ShowCallback(this));
  }

  @Override
  public final void onPlayClosed() {
    // Resets both key rows of the keyboard container, skipping a side that is null; throws if the
    // container was never set through setScoreListener.
    KeyPair keyboardContainer = this.keyboardContainer;
    if (keyboardContainer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("keyboardContainer");
    }

    KeyRow leftKey = keyboardContainer.getLeftKey();
    if (leftKey != null) {
      leftKey.reset();
    }

    KeyPair keyboardContainer2 = this.keyboardContainer;
    if (keyboardContainer2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("keyboardContainer");
    }

    KeyRow rightKey = keyboardContainer2.getRightKey();
    if (rightKey != null) {
      rightKey.reset();
    }
  }

  @Override
  public final void onPlaybackEnded() {
    // Playback ended by completion or error, so input is set up again.
    setupInput();
  }

  @Override
  public final void postAction(Function0<Unit> action) {
    Intrinsics.checkParameterIsNotNull(action, "action");
    // The function runs later on the render thread, from Gdx.app's runnable queue.
    Gdx.app.postRunnable(new ActionRunnable(action));
  }

  public final void closeDelayed() {
    // Waits 0.25 seconds of stage time before the presenter closes the session, so the close runs
    // during a later stage action update rather than right away.
    stage.addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
      @Override
      public final void run() {
        getPresenter().onClose();
      }
    })));
  }

  /**
   * Divides the long side of the window by the short side and compares it to 1.775, the 1136/640
   * ratio of the viewport: a 1920x1080 window gives 1.778/1.775 ≈ 1.0016, and 2400x1080 gives
   * 2.222/1.775 ≈ 1.252.
   */
  public static final float computeAspectRatio(PlayScreen playScreen) {
    float width = Gdx.graphics.getWidth();
    float height = Gdx.graphics.getHeight();
    return (width > height ? width / height : height / width) / 1.775f;
  }
}
