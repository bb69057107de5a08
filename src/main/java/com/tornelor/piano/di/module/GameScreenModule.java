/*
 * Memberless module; GameScreenModelFactory and GameScreenPresenterFactory each hold an instance.
 */
package com.tornelor.piano.di.module;

public final class GameScreenModule {
}
