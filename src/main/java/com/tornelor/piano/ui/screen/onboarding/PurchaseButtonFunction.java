/*
 * A Kotlin function reference object that, when invoked, calls onSkip on the ScreenCallbacks it
 * was created with and returns Unit. The owner, name and signature methods only provide its
 * reflective description. It serves as the purchase card's button action.
 */
package com.tornelor.piano.ui.screen.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class PurchaseButtonFunction extends FunctionReference implements Function0 {
  @Override
  public final Object invoke() {
    ((ScreenCallbacks) this.receiver).onSkip();
    return Unit.INSTANCE;
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(ScreenCallbacks.class);
  }

  @Override
  public final String getName() {
    return "onPurchaseButtonClick";
  }

  @Override
  public final String getSignature() {
    return "onPurchaseButtonClick()V";
  }

  PurchaseButtonFunction(ScreenCallbacks clickListener) {
    // Arity 0, with the callbacks stored as the bound receiver that invoke casts back.
    super(0, clickListener);
  }
}
