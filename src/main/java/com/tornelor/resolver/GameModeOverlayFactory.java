/*
 * Supplies ResolverRegistry's game-mode overlay: the shared INSTANCE builds a new
 * GameModeSelectionOverlayFeatureImpl each time it is invoked, and the lazy wrapper invokes it at
 * most once.
 */
package com.tornelor.resolver;

import com.tornelor.piano.features.GameModeSelectionOverlayFeatureImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResolverRegistry$gameModeOverlay$2 extends Lambda implements Function0 {
	public static final ResolverRegistry$gameModeOverlay$2 INSTANCE = new ResolverRegistry$gameModeOverlay$2();

	@Override
	public final Object invoke() {
		return new GameModeSelectionOverlayFeatureImpl();
	}

	ResolverRegistry$gameModeOverlay$2() {
		super(0);
	}
}
