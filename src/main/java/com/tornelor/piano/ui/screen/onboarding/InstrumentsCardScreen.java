/*
 * Supplies the content for one onboarding card: an instruments image with a title, three
 * description lines and a next button. It does this by overriding the hooks that
 * OnboardingScreenBase uses to build the card. All text is given as localization keys rather than
 * display strings.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.assets.types.AtlasAsset;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InstrumentsCardScreen extends OnboardingScreenBase {
   @Override
   protected String getImageName() {
      return "piano_with_instruments";
   }

   /**
    * Left empty, so the image keeps whatever placement the base class gives it.
    */
   @Override
   protected void layoutImage() {
   }

   @Override
   protected String[] getDescriptionKeys() {
      return new String[]{"piano_onboarding_choose_songs", "piano_onboarding_try_wide_range", "piano_onboarding_have_fun"};
   }

   @Override
   protected String getTitleKey() {
      return "piano_onboarding_fancy_variety";
   }

   @Override
   protected String getButtonKey() {
      return "piano_onboarding_next";
   }

   @Override
   protected Function0<Unit> getButtonAction() {
      // The next button reports step 1 to the screen callbacks and returns Unit, as the Function0
      // contract requires.
      return new Function0<Unit>() {
         @Override
         public Unit invoke() {
            InstrumentsCardScreen.this.getClickListener().onStepChanged(1);
            return Unit.INSTANCE;
         }
      };
   }

   public InstrumentsCardScreen(AtlasAsset atlas, BitmapFont boldFont, BitmapFont regularFont, Localizer localizeResolver, ScreenCallbacks clickListener, float viewportInset) {
      super(atlas, boldFont, regularFont, localizeResolver, clickListener, viewportInset);
   }
}
