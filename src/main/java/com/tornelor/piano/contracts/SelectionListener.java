/*
 * Callback invoked with the integer index of a selected item.
 */
package com.tornelor.piano.contracts;

public interface SelectionListener {
    void onSelected(int index);
}
