package com.bellatix.appinnit.promos;

import android.util.Log;

import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.promos.model.Promo;

public abstract class PromoInterceptor extends BasePromo.Dispatcher {
    private BasePromo.Dispatcher next = null;

    public final BasePromo.Dispatcher getNext() {
        return next;
    }

    public final void setNext(BasePromo.Dispatcher next) {
        this.next = next;
    }

    @Override
    public final void addListener(final BasePromo.PromoListener listener) {
        // Needs setNext to have been called first, otherwise this fails with a
        // NullPointerException.
        next.addListener(listener);
    }

    @Override
    public final void onEvent(BasePromo.PromoEvent action, Promo promo) {
        Log.d("PromoLib interceptor:", "for Promo : " + promo.getPromoName() + "onEvent : " + action.name);

        // If shouldIntercept returns true, the event is not forwarded; the interceptor can later
        // end its flow through Continuation.proceed().
        if (!shouldIntercept(action.name, new Continuation(promo))){
            next.onEvent(action, promo);
        }
    }

    /**
     * The held flow has ended: "promo_closed" goes through this interceptor (so its own checks see
     * it) and on down the chain, which clears the visible flag.
     */
    private void dispatch(Promo promo) {
        onEvent(new BasePromo.PromoEvent("promo_closed", false, true), promo);
    }

    public abstract boolean shouldIntercept(String action, Continuation cont);

    public final class Continuation {
        private final Promo promo;

        private Continuation(Promo promo) {
            this.promo = promo;
        }

        /**
         * Ends the held promo's flow through this interceptor's dispatch, so it fails when no next
         * dispatcher is set.
         */
        public final void proceed() {
            if (next == null) {
                throw new IllegalStateException("something wrong with interceptor lifecycle");
            }

            PromoInterceptor.this.dispatch(promo);
        }

        public final Promo getPromo() {
            return promo;
        }
    }
}
