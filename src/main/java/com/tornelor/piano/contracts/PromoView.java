/*
 * Exposes PromoActions under the contracts package, adding no members of its own.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.promo.PromoActions;

public interface PromoView extends PromoActions {
}
