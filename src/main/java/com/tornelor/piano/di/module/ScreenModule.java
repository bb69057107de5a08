/*
 * Empty class with no state. ResultsProvider, SettingsModelProvider and SettingsPresenterProvider
 * each receive an instance.
 */
package com.tornelor.piano.di.module;

public final class ScreenModule {

}
