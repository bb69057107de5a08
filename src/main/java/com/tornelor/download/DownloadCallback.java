/*
 * Reports whether a song pack download run ended successfully.
 */
package com.tornelor.download;

public interface DownloadCallback {
	void onDownloadCompleted(boolean success);
}
