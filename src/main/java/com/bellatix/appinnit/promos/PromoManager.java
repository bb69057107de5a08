package com.bellatix.appinnit.promos;

import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.ImpressionListener;
import com.bellatix.appinnit.PromoSubscriber;
import com.bellatix.appinnit.PromoEnums.PromoType;
import com.bellatix.appinnit.promos.display.BasePromo;

import rx.functions.Func1;

public interface PromoManager extends ImpressionListener {
    /**
     * No-op implementation
     */
    PromoManager NONE = new PromoManager() {
        @Override
        public void onImpression(int days) {}

        @Override
        public void setAdapter(final PromoType promoType, PromoInterceptor adapter){}

        @Override
        public void onEvent(EventCounterKey key) {}

        @Override
        public void subscribe(PromoSubscriber subscriber) {}

        @Override
        public void setActionListener(BasePromo.PromoListener listener) {}

        @Override
        public void setFilter(final Func1<String, Boolean> filter) {}

        @Override
        public void reset() {}
    };
    /**
     * this method is used to set an interceptor for a given type of promo
     */
    void setAdapter(PromoType promoType, PromoInterceptor interceptorPromo);

    /**
     * method to set an external observer for the internal events
     */
    void setActionListener(BasePromo.PromoListener actionListener);

    /**
     * set a filter on event names
     */
    void setFilter(Func1<String, Boolean> filterEvents);

    /**
     * reset the filter to accept all events
     */
    void reset();
}
