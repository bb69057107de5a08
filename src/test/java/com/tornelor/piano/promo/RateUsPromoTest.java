package com.tornelor.piano.promo;

import static org.junit.Assert.assertEquals;

import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.promos.model.Promo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsPromoTest {
    private final List<String> shown = new ArrayList<>();

    private RateUsPromo interceptor(boolean rateUsEnabled) {
        RateUsPromo promo = new RateUsPromo(() -> rateUsEnabled);
        promo.setNext(new BasePromo.Dispatcher() {
            @Override
            public void addListener(BasePromo.PromoListener listener) {
            }

            @Override
            public void onEvent(BasePromo.PromoEvent event, Promo promo) {
                shown.add(promo.getPromoName());
            }
        });
        return promo;
    }

    private static Promo promo(String name) throws Exception {
        return new Promo(new JSONObject("{\"promoName\":\"" + name + "\",\"promoType\":\"Simple_Alert\","
                + "\"handlers\":[],\"totalImpressionsLimit\":1}"));
    }

    @Test
    public void rateUsPromosAreHeldBackOnlyWhileTheFeatureIsOff() throws Exception {
        BasePromo.PromoEvent impression = new BasePromo.PromoEvent("promo_impression", true, true);
        RateUsPromo off = interceptor(false);
        off.onEvent(impression, promo("RateApp"));
        off.onEvent(impression, promo("sale"));
        off.onEvent(new BasePromo.PromoEvent("promo_click", true, true), promo("rate_us"));
        interceptor(true).onEvent(impression, promo("rate_us"));

        assertEquals(Arrays.asList("sale", "rate_us", "rate_us"), shown);
    }
}
