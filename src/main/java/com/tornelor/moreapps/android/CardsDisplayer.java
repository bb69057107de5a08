/*
 * Lets the fragment start and stop the cards and toggle animation.
 */
package com.tornelor.moreapps.android;

public interface CardsDisplayer {
    void startCards();
    void stopCards();
    void setAnimated(boolean flag);
}
