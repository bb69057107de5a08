/*
 * The two panel tabs that ChordsView's tab methods take as arguments.
 */
package com.tornelor.piano.ui.screen.mode;

public enum PanelTab {
  CHORDS,
  RECORDS
}
