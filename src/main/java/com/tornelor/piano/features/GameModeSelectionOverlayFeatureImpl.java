package com.tornelor.piano.features;

import kotlin.d.b.u;
import kotlin.d.b.w;
import kotlin.f.g;

/**
 * Reads the close-button flag from remote config under the hide_close_button key.
 */
public final class GameModeSelectionOverlayFeatureImpl implements GameModeSelectionOverlayFeature {
    private static final String KEY_HIDE_CLOSE_BUTTON = "hide_close_button";
    @Deprecated
    public static final Companion Companion = new Companion(null);
    private final FirebaseDelegate isNeedToHideCloseButton$delegate = new FirebaseDelegate("hide_close_button", w.a(Boolean.class), null);
    /**
     * Single-entry table, so the getter always reads index 0.
     */
    static final g[] $$delegatedProperties = new g[]{w.a(new u(w.a(GameModeSelectionOverlayFeatureImpl.class), "isNeedToHideCloseButton", "isNeedToHideCloseButton()Z"))};

    @Override
    public final boolean isNeedToHideCloseButton() {
        // Unboxing fails if the delegate returns null instead of a Boolean.
        return ((Boolean) this.isNeedToHideCloseButton$delegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    private static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.d.b.g marker) {
            this();
        }
    }
}
