/*
 * Lays out CarouselItem children side by side in equal-width sections and scrolls the row by
 * moving this group along x. For each item index, positions holds the group x that centers that
 * item in the parent, so every fling or snap ends with a moveTo toward one of those values.
 * Animated moves end with settleAction, which clears the animating flag and reports SETTLED
 * through the parent CarouselView's listener. Items must be added with addItem after this group
 * has a parent, because addItem reads the parent's width.
 */
package com.tornelor.ui.carousel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public final class Carousel extends Group {
    private final CarouselItem.ItemComparator itemComparator = new CarouselItem.ItemComparator();
    /**
     * Entry i is the group x that puts item i's section center at the parent's center.
     */
    private final List<Float> positions = new ArrayList();
    private Array<CarouselItem> items = new Array();
    private boolean animating = false;
    private CarouselItem selectedItem;
    private boolean snapByItem;
    /**
     * Appended after each animated move, so it runs once that move finishes. Returning true ends
     * the action at once, and the cast requires the parent to be a CarouselView or null.
     */
    private Action settleAction = new Action() {
        @Override
        public boolean act(float delta) {
            Carousel.this.animating = false;
            CarouselView cview = (CarouselView) Carousel.this.getParent();
            if (cview != null) {
                CarouselItem.ItemListener listener = cview.getListener();
                if (listener != null) {
                    listener.onItemEvent(CarouselItem.ItemListener.ItemEvent.SETTLED, Carousel.this.getSelectedItem());
                }
            }
            return true;
        }
    };

    public Carousel() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void addActor(Actor actor) {
        // Rejects any other actor with IllegalArgumentException, so every child can be treated as
        // a CarouselItem.
        if (!(actor instanceof CarouselItem)) {
            throw new IllegalArgumentException("you can add only CarouselItem instances! Use addMenuItem(int index, CarouselItem item) or addMenuItem(int index, CarouselItem item, float sectionWidth) methods");
        } else {
            super.addActor(actor);
        }
    }

    public CarouselItem findItem(int index) {
        for (CarouselItem item : this.items) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    public Array<CarouselItem> getItems() {
        return this.items;
    }

    public float getNearestPosition() {
        return this.nearestPosition(this.getX());
    }

    /**
     * Returns the stored position closest to forX. Only positions nearer than twice the group
     * width can win; if none is, the entry for index 0 is returned, and an empty list throws.
     */
    private float nearestPosition(float forX) {
        float minDiff = this.getWidth() * 2.0F;
        int closestIdx = 0;

        for (int i = 0; i < this.positions.size(); ++i) {
            float tempDiff = Math.abs(forX - (Float) this.positions.get(i));
            if (tempDiff < minDiff) {
                minDiff = tempDiff;
                closestIdx = i;
            }
        }

        return (Float) this.positions.get(closestIdx);
    }

    public float getPosition(int index) {
        return (Float) this.positions.get(index);
    }

    private void insertPosition(int index, float position) {
        this.positions.add(index, position);
    }

    public void scrollBy(float amount) {
        // Adds a relative move without clearing earlier ones, so pan deltas still in flight add
        // up. No settleAction follows, so animating stays true until a later snap or fling ends.
        this.animating = true;
        this.addAction(Actions.moveBy(amount, 0.0F, 0.25F, Interpolation.pow2Out));
    }

    public void flingBy(float velocityX) {
        this.animating = true;
        this.clearActions();
        if (!this.snapByItem) {
            float movettl = Math.abs(velocityX);
            // Worked example: velocityX -2600 gives round(2.6) = 3 and extra 3*100+300 = 600,
            // negated to -600. velocityX 15000 gives 1800, which is clamped to 1500. The target is
            // then moved onto the nearest stored position.
            float mult = Math.round(movettl / 1000.0F);
            float toextra = (float) MathUtils.clamp((int) (mult * 100.0F) + 300, 300, 1500);
            float tox = this.getX();
            if (velocityX < 0.0F) {
                toextra *= -1.0F;
            }

            tox += toextra;
            float totx = this.nearestPosition(tox);
            this.addAction(Actions.sequence(Actions.moveTo(totx, this.getY(), 0.5F, Interpolation.exp5Out), this.settleAction));
        } else {
            float fx = this.getWidth() / (float) this.items.size;
            if (velocityX < 0.0F) {
                fx *= -1.0F;
            }

            float nextx = this.getX() + fx;
            float totx = this.nearestPosition(nextx);
            this.addAction(Actions.sequence(Actions.moveTo(totx, this.getY(), 0.5F, Interpolation.exp5Out), this.settleAction));
        }
    }

    public void snapToNearest() {
        float tox = this.getNearestPosition();
        if (this.getX() != tox) {
            this.animating = true;
            this.clearActions();
            this.addAction(Actions.sequence(Actions.moveTo(tox, this.getY(), 0.4F, Interpolation.fade), this.settleAction));
        }
    }

    /**
     * Indices must arrive in order from 0, because insertPosition adds at that index. With parent
     * width 800 and section 320, index 0 stores 400-160 = 240, index 1 stores 400-(320+160) = -80,
     * and index 2 stores -400.
     */
    public void addItem(int index, CarouselItem item, float sectionWidth) {
        float itemHeight = item.getHeight();
        float parentWidthCenterAtX = this.getParent().getWidth() / 2.0F;
        item.setIndex(index);
        if (index == 0) {
            float sposition = parentWidthCenterAtX - sectionWidth / 2.0F;
            this.setX(sposition);
            this.insertPosition(index, sposition);
            this.selectedItem = item;
        } else {
            float position = parentWidthCenterAtX - (sectionWidth * (float) index + sectionWidth / 2.0F);
            this.insertPosition(index, position);
        }

        item.setX((float) index * sectionWidth);
        // baseX centers the item's original width inside its section; it is the rest point that
        // CarouselItem.layout offsets from.
        item.setBaseX(item.getX() + (sectionWidth - item.getOriginalWidth()) * 0.5F);
        if (this.getHeight() < itemHeight) {
            this.setHeight(itemHeight);
            this.getParent().setHeight(itemHeight);
        }

        item.setBaseY(item.getY());
        this.setWidth(this.getWidth() + sectionWidth);
        this.addActorAt(index, item);
        this.items.add(item);
        this.items.sort(this.itemComparator);
        this.snapToIndex(0);
        this.snapToIndex(0);
    }

    /**
     * Throws NullPointerException until an item with index 0 has been added or setSelectedItem has
     * been called.
     */
    public int getSelectedIndex() {
        return this.selectedItem.getIndex();
    }

    public CarouselItem getSelectedItem() {
        return this.selectedItem;
    }

    public void setSelectedItem(CarouselItem newselected) {
        this.selectedItem = newselected;
    }

    public int getItemCount() {
        return this.items.size;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public void snapToIndex(int index) {
        this.animating = true;
        this.clearActions();
        this.addAction(Actions.sequence(Actions.moveTo(this.getPosition(index), this.getY(), 0.4F, Interpolation.fade), this.settleAction));
    }
}
