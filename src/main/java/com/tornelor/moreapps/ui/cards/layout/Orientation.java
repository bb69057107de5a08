/*
 * Two orientation values; the companion holds no members.
 */
package com.tornelor.moreapps.ui.cards.layout;

public enum Orientation {
	PORTRAIT, LANDSCAPE;

	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}
	}
}
