/*
 * Read side of a pending cancellation request, plus setting the pending flag and clearing it.
 */
package com.tornelor.inapplibrary;

public interface CancelStore {
    boolean isNeedToCancel();

    boolean isNeedToCancelAll();

    String getSku();

    void setNeedToCancel(boolean z);

    void clear();
}
