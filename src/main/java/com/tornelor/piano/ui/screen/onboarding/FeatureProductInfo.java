/*
 * Answers the onboarding's product questions by reading an OnboardingFeature held in a
 * FeatureContainer and the enabled flag of an IntimidationDialogFeature. Both SKU getters ask the
 * container for its feature on every call, so they reflect whatever feature it holds at that
 * moment. The underlined-exit flag is different: it is read from the feature once, on the first
 * request, and then kept for the life of this object.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.features.OnboardingFeature;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FeatureProductInfo implements OnboardingContract.ProductInfo {
  private final FeatureContainer<OnboardingFeature> featureContainer;
  private final IntimidationDialogFeature intimidationDialogFeature;
  private final Lazy<Boolean> underlinedExitLazy$delegate;

  /**
   * Reflection metadata for the lazily delegated isUnderlinedExitText property; the lazy field
   * holds the value itself.
   */
  static final KProperty[] $$delegatedProperties =
      new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeatureProductInfo.class), "isUnderlinedExitText", "isUnderlinedExitText()Z"))};

  public FeatureProductInfo(FeatureContainer<OnboardingFeature> featureContainer,
      IntimidationDialogFeature intimidationDialogFeature) {
    this.featureContainer = featureContainer;
    this.intimidationDialogFeature = intimidationDialogFeature;
    // The lambda runs at most once, on the first isUnderlinedExitText call rather than in the
    // constructor, so later changes to the contained feature do not affect the cached flag.
    this.underlinedExitLazy$delegate = LazyKt.lazy(new Function0<Boolean>() {
      @Override
      public Boolean invoke() {
        return ((OnboardingFeature) FeatureProductInfo.this.featureContainer.getFeature()).isUnderlinedExit();
      }
    });
  }

  @Override
  public String getSku() {
    return this.featureContainer.getFeature().getSku();
  }

  @Override
  public String getSkuOnIntimidationPopup() {
    return this.featureContainer.getFeature().getSkuOnIntimidationPopup();
  }

  @Override
  public boolean isIntimidationEnabled() {
    return this.intimidationDialogFeature.isEnabled();
  }

  @Override
  public boolean isUnderlinedExitText() {
    return this.underlinedExitLazy$delegate.getValue();
  }
}
