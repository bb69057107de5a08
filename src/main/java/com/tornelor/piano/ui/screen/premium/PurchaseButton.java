/*
 * Draws a fixed-size purchase button for one PurchaseItem: two tinted nine-patch backgrounds, a
 * bold main label, an optional price label below it and an optional glare sweep. A touch shows the
 * selected background while the finger is down and fires the click callback when it is released
 * over the button. An active item shows one centered "try for free" text; any other item shows a
 * type-specific title near the top with its localized price beneath. setPurchaseItem rebuilds only
 * the price label.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.customlocalization.locale.LanguageCode;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.widgets.ClipGroup;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.purchase.PurchaseItem;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseButton extends ClipGroup {
    public static final CompanionMarker Companion = new CompanionMarker();
    /**
     * All layout here uses this 440 by 80 size: the backgrounds are stretched to it and the glare
     * travels across its width.
     */
    private static final Vector2 BUTTON_SIZE = new Vector2(440.0f, 80.0f);
    /**
     * Both labels are fitted to 80% of the button width, which is 352.
     */
    private static final float labelWidth = BUTTON_SIZE.x * 0.8f;
    private static final Color SELECTED_BG_COLOR = new Color(648452863);
    /**
     * With a glare, the button uses the *_BG_COLOR pair; without one, it uses the *_FRAME_COLOR
     * pair.
     */
    private static final Color DESELECTED_BG_COLOR = new Color(12559871);
    private static final Color SELECTED_FRAME_COLOR = new Color(1731901439);
    private static final Color DESELECTED_FRAME_COLOR = new Color(2119680767);
    /**
     * The glare waits this many seconds before each pass, then takes GLARE_MOVE_ANIM seconds to
     * cross the button.
     */
    private static final float GLARE_INIT_DELAY = 4.0f;
    private static final float GLARE_MOVE_ANIM = 1.1f;

    private final ButtonStyle style;
    private final Localizer localizeResolver;
    private PurchaseItem purchaseItem;
    private final boolean hasGlare;
    private final Function0<Unit> onClickListener;
    /**
     * Tracks which background is showing; it is changed only through setSelected, so it stays in
     * step with the two images.
     */
    private boolean selected;
    private Image selectedBg;
    private Image deselectedBg;
    private Label mainText;
    /**
     * Null when the item is active, because no price label is built then.
     */
    private Label subLabel;
    /**
     * Null unless hasGlare is true.
     */
    private Image glare;

    public PurchaseButton(ButtonStyle style, Localizer localizeResolver, PurchaseItem purchaseItem,
            boolean hasGlare, Function0<Unit> onClickListener) {
        Intrinsics.checkParameterIsNotNull(style, "style");
        Intrinsics.checkParameterIsNotNull(localizeResolver, "localizeResolver");
        Intrinsics.checkParameterIsNotNull(purchaseItem, "purchaseItem");
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.style = style;
        this.localizeResolver = localizeResolver;
        this.purchaseItem = purchaseItem;
        this.hasGlare = hasGlare;
        this.onClickListener = onClickListener;
        setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        // The selected background starts hidden, so only the deselected one shows until the first
        // touch.
        Image selectedBg = createBackground(hasGlare ? SELECTED_BG_COLOR : SELECTED_FRAME_COLOR);
        selectedBg.setVisible(false);
        this.selectedBg = selectedBg;
        this.deselectedBg = createBackground(hasGlare ? DESELECTED_BG_COLOR : DESELECTED_FRAME_COLOR);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
                PurchaseButton.setSelected(PurchaseButton.this, true);
                // Returning true claims the touch, which is what makes this listener receive the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
                // After touchDown has set selected to true, this toggle brings it back to false,
                // so the button returns to its deselected look on release.
                PurchaseButton.setSelected(PurchaseButton.this, !PurchaseButton.isSelected(PurchaseButton.this));
                // x and y are in the button's own coordinates, so the callback fires only when the
                // release lands within the button; dragging off and releasing cancels the click.
                if (PurchaseButton.this.hit(x, y, PurchaseButton.this.isTouchable()) != null) {
                    PurchaseButton.getOnClickListener(PurchaseButton.this).invoke();
                }
            }
        });
        final FreeTypeFontAsset freeTypeFontAsset = style.fontBold;
        if (freeTypeFontAsset == null) {
            // Style fields are public and read directly here, so these checks throw when the style
            // was never given a bold font.
            Intrinsics.throwUninitializedPropertyAccessException("fontBold");
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle(freeTypeFontAsset.getFont(), Color.WHITE);
        Localizer localizer = this.localizeResolver;
        String str = "piano_purchase_try_for_free";
        // An active item keeps the "try for free" key whatever its type; otherwise the type
        // chooses the key, and a type not listed throws.
        if (!purchaseItem.isActive()) {
            switch (purchaseItem.getType()) {
                case UNLIMITED:
                    str = "piano_purchase_unlimited";
                    break;
                case WEEKLY:
                    str = "piano_purchase_7_days";
                    break;
                case MONTHLY:
                    str = "piano_purchase_month";
                    break;
                case HALF_YEARLY:
                    str = "piano_purchase_half_year";
                    break;
                case UNDEFINED:
                    str = "piano_purchase_try_for_free";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        Label label = new Label(localizer.localizeText(str), labelStyle);
        // The font is scaled toward a target of 28 against the size the asset was generated at,
        // then shrunk further if needed to fit 352 wide.
        ActorExtensionsKt.setLabelFontScale(label, 28, freeTypeFontAsset.getParameter().size);
        ActorExtensionsKt.fitTextWidth(label, labelWidth);
        this.mainText = label;
        // The price label must exist before layoutSubLabel below, and it is only created for
        // inactive items.
        updateSubLabel();
        if (this.hasGlare) {
            TextureRegion textureRegion = style.glare;
            if (textureRegion == null) {
                Intrinsics.throwUninitializedPropertyAccessException("glareDrawable");
            }
            Image image = new Image(textureRegion);
            // Each loop jumps the glare just off the left edge, waits, then slides it to the right
            // edge, repeating for the button's lifetime.
            RepeatAction repeat = Actions.forever(Actions.sequence(
                    Actions.moveTo(-image.getWidth(), 0.0f),
                    Actions.delay(GLARE_INIT_DELAY,
                            Actions.moveTo(getWidth(), 0.0f, GLARE_MOVE_ANIM))));
            Intrinsics.checkExpressionValueIsNotNull(repeat, "Actions.forever(Actions.\u2026RE_MOVE_ANIM)))\n        )");
            image.addAction(repeat);
            this.glare = image;
        }
        // An active item has no price label, so its main text is centered on the whole button; an
        // inactive one is pinned near the top to leave room for the price below.
        if (purchaseItem.isActive()) {
            Label mainText = this.mainText;
            if (mainText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
            }
            ActorExtensionsKt.centerOn(mainText, this);
        } else {
            Label mainText2 = this.mainText;
            if (mainText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
            }
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Label label2 = this.mainText;
            if (label2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
            }
            float height = label2.getHeight();
            Image image2 = this.deselectedBg;
            if (image2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deselectedBg");
            }
            float height2 = image2.getHeight();
            // The top offset of the main text depends on the device language.
            boolean isArabic = Intrinsics.areEqual(locale.getLanguage(), LanguageCode.ARABIC.getValue());
            float topOffset = -3.0f;
            if (!isArabic) {
                topOffset = 14.0f;
            }
            Actor actor = mainText2;
            Image image3 = this.deselectedBg;
            if (image3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deselectedBg");
            }
            ActorExtensionsKt.alignCenterX(actor, image3);
            // The text's bottom sits topOffset below the point where its top would touch the
            // button's top edge. For example, with a background 80 high and text 30 high, the y
            // value is 80 - 30 - 14 = 36, or 80 - 30 + 3 = 53 for Arabic.
            label2.setY((height2 - height) - topOffset);
        }
        // Runs after the main text has its final y, since the price label hangs directly below it.
        layoutSubLabel();
        // Children are added from back to front, so the texts draw over the glare, which draws
        // over the backgrounds. The glare and sub label slots may be null here.
        Actor[] actors = new Actor[5];
        Image image4 = this.deselectedBg;
        if (image4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deselectedBg");
        }
        actors[0] = image4;
        Image image5 = this.selectedBg;
        if (image5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedBg");
        }
        actors[1] = image5;
        actors[2] = this.glare;
        Label mainText3 = this.mainText;
        if (mainText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainText");
        }
        actors[3] = mainText3;
        actors[4] = this.subLabel;
        ActorGroupUtils.addActors(this, actors);
    }

    public static final Vector2 getButtonSize() {
        return BUTTON_SIZE;
    }

    public static final Function0 getOnClickListener(PurchaseButton purchaseButton) {
        return purchaseButton.onClickListener;
    }

    public static final boolean isSelected(PurchaseButton purchaseButton) {
        return purchaseButton.selected;
    }

    /**
     * Only the price label is rebuilt; the main text and its layout stay as built from the
     * constructor's item.
     */
    public final void setPurchaseItem(PurchaseItem purchaseItem) {
        Intrinsics.checkParameterIsNotNull(purchaseItem, "purchaseItem");
        this.purchaseItem = purchaseItem;
        Label label = this.subLabel;
        if (label != null) {
            // Takes the old price label off the group before it is replaced, so two price labels
            // never stack.
            label.remove();
        }
        updateSubLabel();
        layoutSubLabel();
        ActorGroupUtils.addActors(this, this.subLabel);
    }

    private final void updateSubLabel() {
        // Active items get no price label, and the existing subLabel field is left unchanged.
        if (!this.purchaseItem.isActive()) {
            final FreeTypeFontAsset fontRegular = this.style.getFontRegular();
            Label.LabelStyle labelStyle = new Label.LabelStyle(fontRegular.getFont(), Color.WHITE);
            Label label2 = new Label(this.purchaseItem.getLocalizedPrice(), labelStyle);
            // The price text targets size 16 against the regular font's generated size, then is
            // fitted to 352 wide.
            ActorExtensionsKt.setLabelFontScale(label2, 16, fontRegular.getParameter().size);
            ActorExtensionsKt.fitTextWidth(label2, labelWidth);
            this.subLabel = label2;
        }
    }

    private final void layoutSubLabel() {
        if (this.subLabel != null) {
            Label label = this.subLabel;
            Image image = this.deselectedBg;
            if (image == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deselectedBg");
            }
            // Centers the label horizontally within the background width, e.g. (440 - 200) / 2 =
            // 120 for a label 200 wide.
            label.setX((image.getWidth() - label.getWidth()) / 2.0f);
            Label label2 = this.subLabel;
            Label label3 = this.mainText;
            if (label3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
            }
            // Places the label's top exactly at the main text's bottom edge.
            label2.setY(label3.getY() - label2.getHeight());
        }
    }

    private final Image createBackground(Color color) {
        // Tints the style's background region with the given color as a nine-patch, then stretches
        // it to fill the whole button.
        Image createNinePatchImage =
                ActorExtensionsKt.createNinePatchImage(this.style.getBackground(), color, 5);
        createNinePatchImage.setWidth(BUTTON_SIZE.x);
        createNinePatchImage.setHeight(BUTTON_SIZE.y);
        return createNinePatchImage;
    }

    public static final void setSelected(PurchaseButton purchaseButton,
            boolean isSelected) {
        // Does nothing when the state is unchanged; otherwise exactly one of the two backgrounds
        // ends up visible.
        if (purchaseButton.selected != isSelected) {
            boolean deselectedVisible = false;
            Image image = purchaseButton.selectedBg;
            if (image == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedBg");
            }
            image.setVisible(isSelected);
            Image image2 = purchaseButton.deselectedBg;
            if (image2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deselectedBg");
            }
            if (!isSelected) {
                deselectedVisible = true;
            }
            image2.setVisible(deselectedVisible);
            purchaseButton.selected = isSelected;
        }
    }

    /**
     * Every field must be set before a PurchaseButton is built: the getters and the constructor's
     * own checks throw on an unset field, and the setters reject null.
     */
    public static final class ButtonStyle {
        public FreeTypeFontAsset fontRegular;
        public FreeTypeFontAsset fontBold;
        public TextureRegion background;
        public TextureRegion glare;

        public final FreeTypeFontAsset getFontRegular() {
            FreeTypeFontAsset freeTypeFontAsset = this.fontRegular;
            if (freeTypeFontAsset == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fontRegular");
            }
            return freeTypeFontAsset;
        }

        public final void setFontRegular(FreeTypeFontAsset freeTypeFontAsset) {
            Intrinsics.checkParameterIsNotNull(freeTypeFontAsset, "<set-?>");
            this.fontRegular = freeTypeFontAsset;
        }

        public final void setFontBold(FreeTypeFontAsset freeTypeFontAsset) {
            Intrinsics.checkParameterIsNotNull(freeTypeFontAsset, "<set-?>");
            this.fontBold = freeTypeFontAsset;
        }

        public final void setBackground(TextureRegion textureRegion) {
            Intrinsics.checkParameterIsNotNull(textureRegion, "<set-?>");
            this.background = textureRegion;
        }

        public final TextureRegion getBackground() {
            TextureRegion textureRegion = this.background;
            if (textureRegion == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ninePatchForRectanglesTexture");
            }
            return textureRegion;
        }

        public final void setGlare(TextureRegion textureRegion) {
            Intrinsics.checkParameterIsNotNull(textureRegion, "<set-?>");
            this.glare = textureRegion;
        }
    }

    public static final class CompanionMarker {
        private CompanionMarker() {
        }
    }
}
