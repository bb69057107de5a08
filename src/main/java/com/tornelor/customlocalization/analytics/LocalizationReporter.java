/*
 * Reports how a localization download ended. A null exception means success=true. Otherwise
 * success=false is sent along with failure_reason, set to the exception message or "undefined"
 * when there is none, as one AnalyticsHub event.
 */
package com.tornelor.customlocalization.analytics;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LocalizationReporter {
    public static final void reportDownloadResult(Exception e) {
        Map<String, String> params = MapsKt.mutableMapOf(TuplesKt.to("success", String.valueOf(e == null)));
        if (e != null) {
            String message = e.getMessage();
            if (message == null) {
                message = "undefined";
            }
            params.put("failure_reason", message);
        }
        AnalyticsHub.logEventWithParams("localization_download_and_parsing_completed", params);
    }
}
