/*
 * Promo with several variants of its content, one of which is current at a time. pickIndex asks
 * the RotationStrategy for an index, using the caller's value, this promo's Counter and the
 * variant count. It then stores the choice back in that counter. readString then reads that
 * variant from array-valued keys.
 */
package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.PromoEnums.RotationStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RotatingPromo extends Promo {

    private int currentIndex;
    private Counter rotator;
    private int rotatorCount;
    private RotationStrategy rotatorMode;

    public RotatingPromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject);
        this.rotatorCount = readIntegerOr(jsonObject, "rotatorCount", 1);
        this.rotatorMode = RotationStrategy.fromName(readStringOr(jsonObject, "rotatorMode", "Random"));
        this.rotator = promoCounters.getCounter(getPromoName());
    }

    @Override
    final public Map<String, String> toMap() {
        return new HashMap<String, String>() {{
            // Uses the rotatorCount field, not getRotatorCount, so for example name "sale" with
            // variant index 1 of 3 maps to "sale_2"; a single-variant promo keeps its plain name.
            String indexStr = rotatorCount > 1 ? ("_" + String.valueOf(RotatingPromo.this.getCurrentIndex() + 1)) : "";
            put("promoName", RotatingPromo.this.getPromoName() + indexStr);
        }};
    }

    public int getRotatorCount() {
        return rotatorCount;
    }

    protected int pickIndex(int initValue) {
        int index = rotatorMode.select(initValue, rotator.getValue(), getRotatorCount());

        rotator.setValue(index);
        return index;
    }

    final public void setCurrentIndex(int currentIndex) {
        this.currentIndex = pickIndex(currentIndex);
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    final public String readString(JSONObject object, String key) throws JSONException {
        // -1 means no variant may show, so every field read through this method comes back as
        // null.
        if (currentIndex == -1) return null;
        JSONArray array = object.optJSONArray(key);
        if (array != null) {
            int index = currentIndex;
            if (array == null || array.length() == 0) {
                throw new IllegalArgumentException("list can't be empty");
            }
            // Arrays shorter than the variant count fall back to their first element; for example,
            // index 3 on a two-item array reads item 0.
            if (index >= array.length()) index = 0;
            JSONObject strObject = array.optJSONObject(index);
            if (strObject != null) {
               return localize(strObject);
            } else {
                return array.getString(index);
            }
        } else {
            return super.readString(object,key);
        }
    }
}
