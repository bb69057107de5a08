/*
 * Dialog promo built from a URL-scheme model, with all of its behavior inherited from DialogPromo.
 */
package com.bellatix.appinnit.promos.display;

import com.bellatix.appinnit.promos.model.UrlSchemePromo;

public final class ModalDialogPromo extends DialogPromo {
    public ModalDialogPromo(UrlSchemePromo config) {
        super(config);
    }
}
