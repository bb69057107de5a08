/*
 * Rotating dialog promo whose variants can be filtered by URL schemes, checked against a
 * SchemeChecker held in a static weak reference shared by all instances. Variant i stays eligible
 * when a scheme listed for it is rejected by the checker. With no urlScheme array, every variant
 * up to the rotator count is eligible. pickIndex rotates over the eligible list and maps the
 * position back to the real variant index.
 */
package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PromoCounters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlSchemePromo extends DialogPromo {
    protected static WeakReference<SchemeChecker> promoRef;

    /**
     * Runs after the RotatingPromo constructor, so rotatorCount is already set; while indices is
     * still null, getRotatorCount falls back to it.
     */
    private List<Integer> indices = computeIndices();

    public interface SchemeChecker {
        boolean accepts(String scheme);
    }

    public final ArrayList<Integer> computeIndices() {
        JSONArray options = getUrlSchemes();

        return new ArrayList<>(options != null ? matchingIndices(options, getPromo()) : allIndices());
    }

    private JSONArray getUrlSchemes() {
        return getJson().optJSONArray("urlScheme");
    }

    private static List<Integer> matchingIndices(JSONArray array, SchemeChecker checker) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            JSONArray folder = array.optJSONArray(i);
            if (folder != null) {
                for (int j = 0; j < folder.length(); ++j) {
                    // A nested array marks variant i eligible as soon as one of its schemes is
                    // rejected; break avoids adding i twice.
                    if (!checker.accepts(folder.optString(j))) {
                        indices.add(i);
                        break;
                    }
                }
            } else if (!checker.accepts(array.optString(i))) {
                indices.add(i);
            }
        }
        return indices;
    }

    public static UrlSchemePromo createUrlScheme(JSONObject jsonObject, PromoCounters promoCounters, SchemeChecker promo) {
        if (promoRef == null || promoRef.get() == null) promoRef = new WeakReference<>(promo);
        return new UrlSchemePromo(jsonObject, promoCounters);
    }

    protected UrlSchemePromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
    }

    @Override
    protected final int pickIndex(int initValue) {
        if (indices == null || indices.isEmpty())
            indices = computeIndices();
        if (indices.isEmpty()) return -1;
        // super.pickIndex sees getRotatorCount() equal to indices.size(), so it returns a position
        // in the list; for example, eligible [0, 2] and position 1 give variant 2.
        return indices.get(super.pickIndex(initValue));
    }

    public final boolean hasIndices() {
        return indices != null && !indices.isEmpty();
    }

    private List<Integer> allIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < getRotatorCount(); i++) indices.add(i);
        return indices;
    }

    private static SchemeChecker getPromo() {
        SchemeChecker checker = promoRef.get();
        if (checker == null && AppConfig.isDebug())
            throw new IllegalStateException();
        return checker;
    }

    @Override
    final public int getRotatorCount() {
        if (indices == null)
            return super.getRotatorCount();
        else
            return indices.size();
    }

}
