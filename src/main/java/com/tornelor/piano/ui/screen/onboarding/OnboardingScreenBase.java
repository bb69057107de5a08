/*
 * Base for a 1136×640 onboarding page. The constructor builds an image, a wrapped title,
 * check-marked description items and a button from keys and names a subclass supplies, places them
 * in a fixed right-hand text column, then adds them to the group. The build, layout and add steps
 * run in that order because each reads the actors the step before it set. The text width and item
 * spacing are computed lazily, once, and the subclass hooks run inside this constructor, before
 * any subclass field initializer.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.customlocalization.locale.LanguageCode;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

public abstract class OnboardingScreenBase extends Group implements Disposable {
	protected Actor image;
	protected Actor title;
	protected IconLabel[] descriptionItems;
	protected Actor button;
	/**
	 * Click handler given by the caller, which subclasses call from their button actions.
	 */
	private final ScreenCallbacks clickListener;
	private final BitmapFont regularFont;
	private final BitmapFont boldFont;
	/**
	 * Spacing between description items, fixed at first use from the default locale.
	 */
	private final Lazy descriptionItemsVerticalMargin$delegate;
	/**
	 * Width available to the title, items and button, derived from the image width.
	 */
	private final Lazy textContentMaxWidth$delegate;
	private final AtlasAsset atlas;
	private final Localizer localizeResolver;
	@Deprecated
	public static final OnboardingScreenBase.Companion companion = new OnboardingScreenBase.Companion();

	protected final ScreenCallbacks getClickListener() {
		return clickListener;
	}

	protected final BitmapFont getRegularFont() {
		return regularFont;
	}

	protected final Localizer getLocalizeResolver() {
		return localizeResolver;
	}

	protected abstract String getImageName();

	protected abstract void layoutImage();

	protected abstract String getTitleKey();

	protected abstract String[] getDescriptionKeys();

	protected abstract String getButtonKey();

	protected abstract Function0<Unit> getButtonAction();

	protected final Actor getImage() {
		return this.image;
	}

	protected final Actor getTitle() {
		return this.title;
	}

	protected final IconLabel[] getDescriptionItems() {
		return this.descriptionItems;
	}

	protected final float getDescriptionItemsVerticalMargin() {
		return (Float) this.descriptionItemsVerticalMargin$delegate.getValue();
	}

	protected final float getTextContentMaxWidth() {
		return (Float) this.textContentMaxWidth$delegate.getValue();
	}

	/**
	 * Releases nothing; the fonts, atlas and localizer all come from the caller.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Reads every hook method, so a subclass must return its values without relying on its own
	 * fields, which are still unset while the base constructor runs.
	 */
	public void createActors() {
		this.image = (Actor) ActorExtensionsKt.createImage(this.atlas, this.getImageName());

		Label.LabelStyle titleStyle = new Label.LabelStyle(this.boldFont, Color.WHITE);
		Label titleLabel = new Label((CharSequence) this.localizeResolver.localizeText(this.getTitleKey()), titleStyle);
		titleLabel.setWidth(this.getTextContentMaxWidth());
		titleLabel.setWrap(true);
		this.title = (Actor) titleLabel;

		// One item per description key, each with a check-mark icon and text wrapped to the
		// content width.
		IconLabel[] items = new IconLabel[this.getDescriptionKeys().length];

		for (int index = 0, count = items.length; index < count; ++index) {
			String key = this.getDescriptionKeys()[index];
			IconLabel.Style itemStyle = new IconLabel.Style(this.regularFont, Color.WHITE, this.atlas.findRegion("check_mark"));
			float textMaxWidth = this.getTextContentMaxWidth();
			String localizedText = this.localizeResolver.localizeText(key);
			items[index] = new IconLabel(itemStyle, textMaxWidth, localizedText);
		}

		this.descriptionItems = items;
		ToggleButton.Style buttonStyle = new ToggleButton.Style(this.regularFont, this.boldFont,
				this.atlas.findRegion("btn_background_9patch"), this.atlas.findRegion("arrow"));
		// Button width is capped at 430; for example, a content width of 264 gives a 264-wide
		// button, and 500 would give 430.
		this.button = (Actor) new ToggleButton(buttonStyle, Math.min(430.0F, this.getTextContentMaxWidth()),
				this.localizeResolver.localizeText(this.getButtonKey()), true, this.getButtonAction());
	}

	public void layoutActors() {
		this.layoutImage();
		Actor titleActor = this.title;
		// The title's top edge sits 40 below the top of the 640-high group.
		titleActor.setY(640.0F - titleActor.getHeight() - 40.0F);
		titleActor.setX(612.0F);
		IconLabel[] descriptionItems = this.descriptionItems;

		// Items are stacked downwards, each one below the previous.
		for (int index = 0, count = descriptionItems.length; index < count; ++index) {
			IconLabel item = descriptionItems[index];
			item.setX(612.0F);
			float itemY;
			if (index == 0) {
				// The first item's top edge is at 489, so a height of 30 gives y 459; a second
				// 30-high item with margin 12 then gets 459 - 12 - 30 = 417.
				itemY = 489.0F - item.getHeight();
			} else {
				itemY = descriptionItems[index - 1].getY() - this.getDescriptionItemsVerticalMargin() - item.getHeight();
			}

			item.setY(itemY);
		}

		Actor buttonActor = this.button;
		buttonActor.setY(84.0F);
		buttonActor.setX(612.0F);
	}

	public void addActorsToGroup() {
		// Adding order sets drawing order: the image is underneath, then the title and items, with
		// the button on top. The 4 is only an initial capacity, since the items are spread in.
		SpreadBuilder actors = new SpreadBuilder(4);
		actors.add(this.image);
		actors.add(this.title);
		actors.addSpread(this.descriptionItems);
		actors.add(this.button);
		ActorGroupUtils.addActors((Group) this, (Actor[]) actors.toArray(new Actor[actors.size()]));
	}

	public OnboardingScreenBase(AtlasAsset atlas, BitmapFont boldFont, BitmapFont regularFont,
			Localizer localizeResolver, ScreenCallbacks clickListener, final float imageWidth) {
		super();
		this.atlas = atlas;
		this.boldFont = boldFont;
		this.regularFont = regularFont;
		this.localizeResolver = localizeResolver;
		this.clickListener = clickListener;
		this.descriptionItemsVerticalMargin$delegate = LazyKt.lazy(new Function0<Float>() {
			// Arabic text gets no extra spacing between description items.
			@Override
			public final Float invoke() {
				Locale locale = Locale.getDefault();
				// The default locale's language is compared with the Arabic code only on first
				// access, so a later locale change does not alter the spacing.
				return Intrinsics.areEqual((Object) locale.getLanguage(), (Object) LanguageCode.ARABIC.getValue())
						? 0.0F : 12.0F;
			}
		});
		this.textContentMaxWidth$delegate = LazyKt.lazy(new Function0<Float>() {
			@Override
			public final Float invoke() {
				// Example: imageWidth 200 gives 524 - 200 - 60 = 264.
				return 524.0F - imageWidth - 60.0F;
			}
		});
		// Size is set before the build so that a subclass's layoutImage can read the group height.
		this.setSize(1136.0F, 640.0F);
		this.createActors();
		this.layoutActors();
		this.addActorsToGroup();
	}

	protected static final class Companion {
		private Companion() {
		}
	}
}
