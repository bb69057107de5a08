/*
 * Parses ISO-8601-style period text such as "P1Y2M3W4D" into whole years, months and days, folding
 * weeks into days. The static initializer compiles the pattern and builds the shared zero instance
 * before Parser.parse can use them. parse matches the text, turns each captured group into a
 * signed int through parseComponent, then merges weeks into days with overflow checks.
 */
package com.tornelor.inapplibrary.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class Period {

	public static final Period.Parser parser = new Parser((byte) 0);
	private static final Pattern pattern;
	private static final Period zero;

	private final int days;
	private final int months;
	private final int years;

	private Period(int years, int months, int days) {
		this.years = years;
		this.months = months;
		this.days = days;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	public Period(int years, int months, int days, byte marker) {
		this(years, months, days);
	}

	public static final Pattern getPattern() {
		return pattern;
	}

	public static final Period getZero() {
		return zero;
	}

	public final int getDays() {
		return days;
	}

	static {
		// Flag 2 is Pattern.CASE_INSENSITIVE, so "p1d" matches too. Group 1 is an optional leading
		// sign, and groups 2 to 5 are years, months, weeks and days, each with its own optional
		// sign.
		Pattern pattern2 = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", 2);
		pattern = pattern2;

		Period zeroPeriod = new Period(0, 0, 0);
		zero = zeroPeriod;
	}

	public static final class Parser {

		public final Period parse(CharSequence text) {
			Intrinsics.checkParameterIsNotNull(text, "text");
			Matcher matcher = Period.getPattern().matcher(text);
			if (matcher.matches()) {
				// The leading sign applies to every component: "-P1Y-2D" gives sign -1, years -1
				// and days 2.
				final int sign = (Intrinsics.areEqual("-", (Object) matcher.group(1))) ? -1 : 1;
				final String yearsStr = matcher.group(2);
				final String monthsStr = matcher.group(3);
				final String weeksStr = matcher.group(4);
				final String daysStr = matcher.group(5);
				// The pattern also matches a bare "P" with no components, and that case is
				// rejected here.
				if (yearsStr == null && monthsStr == null && weeksStr == null && daysStr == null) {
					throw new RuntimeException("Text cannot be parsed to a Period: " + text);
				} else {
					try {
						int years = this.parseComponent(text, yearsStr, sign);
						int months = this.parseComponent(text, monthsStr, sign);
						int weeks = this.parseComponent(text, weeksStr, sign);
						int days = this.parseComponent(text, daysStr, sign);
						// For "P1W3D", weeks 1 becomes 7 and days become 3 + 7 = 10. An overflow
						// in either step throws ArithmeticException directly rather than the
						// wrapped RuntimeException.
						days = addChecked(days, multiplyChecked(weeks, 7));
						// All-zero input such as "P0D" returns the shared zero instance instead of
						// a new object.
						return years == months && months == days && days == 0 ? Period.getZero() : new Period(years, months, days, (byte) 0);
					} catch (NumberFormatException ex) {
						throw (RuntimeException) (new RuntimeException("Text cannot be parsed to a Period: " + text)).initCause(ex);
					}
				}
			} else {
				throw new RuntimeException("Text cannot be parsed to a Period: " + text);
			}
		}

		private final int parseComponent(CharSequence text, String str, int sign) {
			int value;
			if (str == null) {
				value = 0;
			} else {
				// A number outside the int range makes parseInt throw NumberFormatException, which
				// parse wraps with the text in its message.
				value = Integer.parseInt(str);

				try {
					value = multiplyChecked(value, sign);
				} catch (ArithmeticException ex) {
					throw (RuntimeException) (new RuntimeException("Text cannot be parsed to a Period: " + text)).initCause(ex);
				}
			}

			return value;
		}

		private static int multiplyChecked(int value, int multiplicand) {
			// Widening to long makes the product exact, so the range check catches overflow, for
			// example Integer.MIN_VALUE * -1.
			long product = (long) value * (long) multiplicand;
			if (product >= (long) Integer.MIN_VALUE && product <= (long) Integer.MAX_VALUE) {
				return (int) product;
			} else {
				throw new ArithmeticException("Multiplication overflows an int: " + value + " * " + multiplicand);
			}
		}

		private final int addChecked(int augend, int addend) {
			int sum = augend + addend;
			// Overflow has happened only when both operands share a sign and the sum's sign
			// differs from it.
			if ((augend ^ sum) < 0 && (augend ^ addend) >= 0) {
				StringBuilder message = (new StringBuilder()).append("Addition overflows an int: ");
				String messageText = message.append(augend).append(" + ").append(addend).toString();
				throw new ArithmeticException(messageText);
			} else {
				return sum;
			}
		}

		private Parser() {

		}

		public Parser(byte marker) {
			this();
		}
	}
}
