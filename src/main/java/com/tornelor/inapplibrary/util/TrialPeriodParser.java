package com.tornelor.inapplibrary.util;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TrialPeriodParser {

	/**
	 * Days (weeks included) of an ISO-8601 trial period, or 0 if it is empty or cannot be parsed.
	 */
	public static final long parseTrialDays(String trialPeriod) {
		Intrinsics.checkParameterIsNotNull(trialPeriod, "trialPeriod");
		long days;
		if (!TextUtils.isEmpty((CharSequence) trialPeriod)) {
			try {
				// Only days and weeks count: "P1M" or "P1Y" gives 0, and "P1W2D" gives 9.
				days = Period.parser.parse((CharSequence) trialPeriod).getDays();
			} catch (RuntimeException e) {
				e.printStackTrace();
				days = 0;
			}
		} else
			days = 0;
		return days;
	}
}
