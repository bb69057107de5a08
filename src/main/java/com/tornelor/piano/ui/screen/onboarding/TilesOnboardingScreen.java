/*
 * First onboarding page: the tiles image pinned to the top edge, three description keys, and a
 * next button that reports step 0 to the click listener. Every hook returns a constant, so each
 * works when the base constructor calls it.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.assets.types.AtlasAsset;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TilesOnboardingScreen extends OnboardingScreenBase {

	@Override
	protected final Function0<Unit> getButtonAction() {
		class FirstStepAction extends Lambda implements Function0 {

			@Override
			public final Object invoke() {
				// Reads the listener at click time; the base constructor has stored it before
				// building the button.
				TilesOnboardingScreen.this.getClickListener().onStepChanged(0);
				return Unit.INSTANCE;
			}

			FirstStepAction() {
				super(0);
			}
		}
		return (Function0<Unit>) (new FirstStepAction());
	}

	@Override
	protected final String[] getDescriptionKeys() {
		return new String[] {"piano_onboarding_perform_tunes", "piano_onboarding_mastering_skills",
				"piano_onboarding_get_new_songs"};
	}

	@Override
	protected final void layoutImage() {
		// Aligns the image top with the group top; for example, group height 640 and image height
		// 500 give y 140.
		this.getImage().setY(this.getHeight() - this.getImage().getHeight());
	}

	@Override
	protected final String getImageName() {
		return "tiles";
	}

	@Override
	protected final String getTitleKey() {
		return "piano_onboarding_play_game";
	}

	@Override
	protected final String getButtonKey() {
		return "piano_onboarding_next";
	}

	public TilesOnboardingScreen(AtlasAsset atlas, BitmapFont boldFont,
			BitmapFont regularFont, Localizer lokalizeResolver,
			ScreenCallbacks clickListener, float imageWidth) {
		super(atlas, boldFont, regularFont, lokalizeResolver, clickListener, imageWidth);
	}
}
