/*
 * Groups the interfaces of the onboarding view, its presenter and the product details the
 * onboarding needs. The presenter also extends ScreenCallbacks and OnboardingListener, which lets
 * the screen hand the presenter itself to each card as its click listener.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.ui.MvpContract;

public interface OnboardingContract {

  interface OnboardingView extends SessionListener,
                                   MvpContract.MvpView {

    Companion COMPANION = Companion.companion;

    void onShown();

    void showCard(int index);

    void setPageIndicator(int index);

    void onPrevious();

    final class Companion {

      static final Companion companion = new Companion();

      private Companion() {
      }
    }
  }

  interface OnboardingPresenter
      extends MvpContract.MvpPresenter<OnboardingView>,
              OnboardingListener,
              ScreenCallbacks {

    void setPageIndicator(int index);

    boolean isIntimidationShown();
  }

  interface ProductInfo {

    boolean isIntimidationEnabled();

    boolean isUnderlinedExitText();

    String getSku();

    String getSkuOnIntimidationPopup();
  }
}
