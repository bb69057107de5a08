/*
 * Two lookup tables, indexed by LifecycleState ordinal, give each state a case number from 1 to 4.
 * They agree on CREATING and STARTING but swap the numbers of RESUMED and PAUSED.
 */
package com.tornelor.piano.ui.screen.learn;

public final class ScreenStateSwitchMap {
	/**
	 * Sized from values(), so a state left out of the static block keeps Java's default entry of
	 * 0.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[MagicTilesScreen.LifecycleState.values().length];
	public static final int[] $EnumSwitchMapping$1;

	static {
		$EnumSwitchMapping$0[MagicTilesScreen.LifecycleState.CREATING.ordinal()] = 1;
		$EnumSwitchMapping$0[MagicTilesScreen.LifecycleState.STARTING.ordinal()] = 2;
		$EnumSwitchMapping$0[MagicTilesScreen.LifecycleState.RESUMED.ordinal()] = 3;
		$EnumSwitchMapping$0[MagicTilesScreen.LifecycleState.PAUSED.ordinal()] = 4;
		$EnumSwitchMapping$1 = new int[MagicTilesScreen.LifecycleState.values().length];
		$EnumSwitchMapping$1[MagicTilesScreen.LifecycleState.CREATING.ordinal()] = 1;
		$EnumSwitchMapping$1[MagicTilesScreen.LifecycleState.STARTING.ordinal()] = 2;
		$EnumSwitchMapping$1[MagicTilesScreen.LifecycleState.PAUSED.ordinal()] = 3;
		$EnumSwitchMapping$1[MagicTilesScreen.LifecycleState.RESUMED.ordinal()] = 4;
	}

}
