/*
 * Empty class with no state. Purchase-screen factories receive an instance of it.
 */
package com.tornelor.piano.di.module;

public final class ConfigScreenModule {

}
