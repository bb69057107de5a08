/*
 * Supplies a conversion listener whose four callbacks, for install conversion data, install
 * failure, app-open attribution and attribution failure, all do nothing with what they receive.
 */
package com.tornelor.analytics.appsflyer;

import com.configapps.AppsFlyerConversionListener;

import java.util.Map;

public final class AppsFlyerConversionAdapter implements AppsFlyerConversionListener {

	@Override
	public final void onInstallConversionDataLoaded(Map<String, String> conversionData) {
	}

	@Override
	public final void onInstallConversionFailure(String errorMessage) {
	}

	@Override
	public final void onAppOpenAttribution(Map<String, String> conversionData) {
	}

	@Override
	public final void onAttributionFailure(String errorMessage) {
	}

}
