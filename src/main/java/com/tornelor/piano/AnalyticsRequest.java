/*
 * Plain holder pairing an analyst with a zero-argument callback in package-private fields.
 */
package com.tornelor.piano;

import com.tornelor.analytics.Analyst;

import kotlin.jvm.functions.Function0;

final class AnalyticsRequest {
    Function0 callback;
    Analyst analyst;
}
