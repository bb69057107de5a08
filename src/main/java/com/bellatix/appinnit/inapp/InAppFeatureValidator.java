/*
 * Validator that checks whether the map saved through PrefsHelper's purchased types still matches
 * the map from the "inapps" config item. It reads the saved map, compares it with
 * InAppsConfig.getInAppsMap, and when they differ it stores the new map and reports INVALID. When
 * the resolver does not support "inapps", it reports VALID without touching storage.
 */
package com.bellatix.appinnit.inapp;

import android.content.Context;
import android.util.Log;

import com.tornelor.ValidationResult;
import com.bellatix.appinnit.Validator;
import com.bellatix.appinnit.common.contract.ItemResolver;
import com.bellatix.appinnit.common.contract.model.InAppsConfig;
import com.bellatix.appinnit.features.FeatureDependencies;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.Map;

public final class InAppFeatureValidator extends Validator {
    @Override
    public final int validate(Object itemResolver, Object dependencies) {
        final ItemResolver resolver = (ItemResolver) itemResolver;

        int shouldContinue;
        FeatureDependencies appDependencies =
                ((FeatureDependencies) dependencies);

        Context context =
                appDependencies.getAppDependencies().getContext();

        if (resolver.isSupported("inapps")) {
            InAppsConfig inAppsConfig = resolver.getItem("inapps").create(InAppsConfig.class);
            Map<String, String> savedDictionary = PrefsHelper.getPurchasedTypes(context);

            if (savedDictionary != null) {
                Log.d("IabFeatureValidator", "savedDictionary : " + savedDictionary);
            } else {
                Log.d("IabFeatureValidator", "savedDictionary is null");
            }

            Map<String, String> currentDictionary = inAppsConfig.getInAppsMap();
            if (currentDictionary != null) {
                Log.d("IabFeatureValidator", "currentDictionary from feature : " + currentDictionary);
            } else {
                Log.d("IabFeatureValidator", "currentDictionary is null");
            }

            // A null saved map stores the current map and returns INVALID, including on the first
            // run. A saved map equal to the current one returns VALID. A saved map that differs
            // from a non-null current map is overwritten and returns INVALID. A null current map
            // with a saved map present returns VALID and keeps the saved map.
            if ((savedDictionary == null) || (!savedDictionary.equals(currentDictionary) && currentDictionary != null)) {
                PrefsHelper.setPurchasedTypes(context, currentDictionary);
                shouldContinue = 0;
            } else {
                shouldContinue = 1;
            }
        } else {
            shouldContinue = 1;
        }

        return (shouldContinue != 0) ? ValidationResult.VALID : ValidationResult.INVALID;
    }
}
