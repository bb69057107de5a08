/*
 * Callback for placing widgets against an aspect-fit viewport's current world size.
 */
package com.tornelor.moreapps.ui.cards.layout;

import com.tornelor.viewports.AspectFitViewport;

public interface ViewportListener {
    void layout(AspectFitViewport viewport);
}
