package com.tornelor.platform;

/**
 * Work that the game hands to the platform's UI thread.
 */
public interface PlatformTask extends Runnable {
}
