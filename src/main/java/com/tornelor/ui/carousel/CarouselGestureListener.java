/*
 * Turns touch gestures on a CarouselView into carousel motion. touchDown halts any move, pan
 * scrolls, and fling throws the row. touchUp then snaps to the nearest item unless a tap or fling
 * already started a move. The consumed flag carries that decision from tap and fling to touchUp,
 * which resets it.
 */
package com.tornelor.ui.carousel;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public final class CarouselGestureListener extends ActorGestureListener {
    final CarouselView view;
    private boolean consumed;
    private float flingThreshold;

    public CarouselGestureListener(CarouselView view) {
        this.view = view;
        this.flingThreshold = 300.0F;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int pointer, int button) {
        Carousel menu = this.view.getCarousel();
        int index = menu.getSelectedIndex();
        CarouselItem item = null;
        int maxpos;
        // Only items within two indices of the selected one are hit-tested, clamped to the child
        // range; with 5 children and index 3, items 1 to 4 are checked.
        int startpos = index >= 2 ? index - 2 : 0;
        maxpos = menu.getChildren().size - 1;
        int endpos = maxpos - index >= 2 ? index + 2 : maxpos;


        for (int i = startpos; i <= endpos; ++i) {
            item = menu.findItem(i);
            if (item != null) {
                // Adds the carousel's offset so the item's x is in the same space as the tap.
                float ix = item.getX() + menu.getX();
                if (x > ix && x < ix + item.getWidth()) {
                    int iindex = item.getIndex();
                    if (iindex == index) {
                        CarouselItem.ItemListener listener = this.view.getListener();
                        if (listener != null) {
                            listener.onItemEvent(CarouselItem.ItemListener.ItemEvent.TAPPED, item);
                        }
                    } else {
                        menu.snapToIndex(iindex);
                        this.consumed = true;
                    }

                    // An onLeft item ends the search at the first hit, so later items in the range
                    // are not checked.
                    if (item.isOnLeft()) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        this.consumed = false;
        Carousel menu = this.view.getCarousel();
        // Ignores a drag that would push the row further past either end: leftward once x is below
        // half the parent width minus the row width, rightward once x exceeds half the parent
        // width.
        boolean overboundaries =
                (menu.getX() < -menu.getWidth() + menu.getParent().getWidth() / 2.0F && deltaX < 0.0F || menu.getX() > menu.getParent().getWidth() / 2.0F && deltaX > 0.0F);
        if (!overboundaries) {
            this.view.getCarousel().scrollBy(deltaX);
        }

    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (!this.consumed) {
            this.view.getCarousel().snapToNearest();
        }

        this.consumed = false;
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Carousel menu = this.view.getCarousel();
        menu.clearActions();
        this.consumed = false;
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // Slower flings are left to the snap in touchUp.
        if (Math.abs(velocityX) > this.flingThreshold) {
            this.view.getCarousel().flingBy(velocityX);
            this.consumed = true;
        }

    }
}
