/*
 * Blinks a view by animating its alpha between 1.0 and 0.4 in 500 ms runs that repeat without end,
 * until stop clears the view's animation.
 */
package com.tornelor.piano.ui.song_list;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class SongBlinkAnimator {
   private final View view;
   private AlphaAnimation fadeIn;
   private AlphaAnimation fadeOut;

   public SongBlinkAnimator(View view) {
      this.view = view;
      this.fadeIn = new AlphaAnimation(0.4F, 1.0F);
      this.fadeOut = new AlphaAnimation(1.0F, 0.4F);
      this.fadeIn.setRepeatCount(-1);
      this.fadeOut.setRepeatCount(-1);
      this.fadeIn.setDuration(500L);
      this.fadeOut.setDuration(500L);
      // The fade-out gets 600 ms added to its start offset, so it begins later than the fade-in.
      this.fadeOut.setStartOffset(this.fadeOut.getStartOffset() + 600L);
   }

   public final void start() {
      this.view.startAnimation(this.fadeIn);
      this.view.startAnimation(this.fadeOut);
   }

   public final void stop() {
      this.view.clearAnimation();
   }
}
