/*
 * Sizes and offsets one carousel image each frame by how far its center lies from the view's
 * center, shrinking items away from the middle and hiding those shrunk too far. CarouselView.act
 * calls updateState on every item, which sets draw order and then runs layout. layout also marks
 * the item selected, and tells the Carousel and the listener, when the carousel's nearest stored
 * position is this item's own. Carousel.addItem must set the index, baseX and baseY first.
 */
package com.tornelor.ui.carousel;

import com.tornelor.widgets.ShadowLabel;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Comparator;

public class CarouselItem extends Group {
    public static float DEFAULT_VISIBLE_RATIO = 0.78F;
    public static float SHRINK_DIVISOR = 10.0F;
    public static float OFFSET_DIVISOR = 25.0F;
    public static float DEFAULT_CURVE_FACTOR = 20.0F;
    protected Image image;
    private int index;
    private float originalWidth;
    private float originalHeight;
    /**
     * Rest position inside the carousel, set by Carousel.addItem.
     */
    private float baseX;
    private float baseY;
    private float visibleRatio;
    private float shrinkDivisor;
    private float offsetDivisor;
    private float curveFactor;
    private float offsetX;
    private boolean onLeft;
    private boolean selected;

    private CarouselItem(final Image image, ShadowLabel label) {
        if (image == null) throw new IllegalArgumentException("image can not be null");
        float imgh = image.getWidth();
        float imgw = image.getHeight();
        this.setHeight(imgh);
        this.setWidth(imgw);
        this.addActor(image);
        this.image = image;
        this.originalHeight = imgw;
        this.originalWidth = imgh;
        this.visibleRatio = DEFAULT_VISIBLE_RATIO;
        this.shrinkDivisor = SHRINK_DIVISOR;
        this.curveFactor = DEFAULT_CURVE_FACTOR;
        this.offsetDivisor = OFFSET_DIVISOR;
        // Items take no touches; input goes to the enclosing view.
        this.setTouchable(Touchable.disabled);
    }

    public CarouselItem(Image image) {
        this(image, null);
    }

    public final void updateState(float totalWidth, int selectedItemIndex) {
        Carousel parentCarousel = (Carousel) this.getParent();
        // Worked example with 5 items and item 2 selected: item 2 is given z 4, items 0 and 1 are
        // given 0 and 1, item 3 is given 4-3 = 1, and item 4 is given 0.
        int zIndex = parentCarousel.getItemCount() - 1;
        if (this.selected) {
            this.setZIndex(zIndex);
        } else if (this.index > selectedItemIndex) {
            this.setZIndex(zIndex - this.index);
        } else {
            this.setZIndex(this.index);
        }

        this.layout(totalWidth);
        // The item is hidden once its image height falls below visibleRatio of the original, 78%
        // by default.
        boolean visible = !(this.image.getHeight() < this.originalHeight * this.visibleRatio);
        this.setVisible(visible);
    }

    protected void layout(float totalWidth) {
        float last_scale = this.getWidth();
        float distanceToTouchPoint;
        // Measures distance in view coordinates: the item's center is the carousel's x plus baseX
        // plus half the original width, compared with half of totalWidth. onLeft ends true when
        // that center is at or past the view's center, and false when it is before it.
        float parentX = this.getParent().getX();
        float selfHalf = this.baseX + this.originalWidth / 2.0F;
        float parentHalf = totalWidth / 2.0F;

        if (parentX > parentHalf) {
            this.onLeft = true;
            distanceToTouchPoint = parentX + selfHalf - parentHalf;
        } else {
            float diff = parentHalf - parentX;
            if (diff > selfHalf) {
                this.onLeft = false;
                distanceToTouchPoint = diff - selfHalf;
            } else {
                this.onLeft = true;
                distanceToTouchPoint = selfHalf - diff;
            }
        }

        // Worked example with original size 300 by 400 and distance 200: p3 = 20, so width is 280
        // and height is 400*280/300 ≈ 373.3, with y raised by 10. p4 = 8 gives 64 - 20*8 = -96, so
        // x becomes baseX + 96 when onLeft, or else baseX + 20 - 96.
        float p3 = distanceToTouchPoint / SHRINK_DIVISOR;
        float p4 = distanceToTouchPoint / this.offsetDivisor;
        float xs = this.originalWidth - p3;
        float ys = this.originalHeight * xs / this.originalWidth;
        // The resize and the selection check run only when the new width differs from the current
        // one, so an item at an unchanged distance is left alone.
        if (last_scale != xs) {
            this.offsetX = p3;
            Carousel parentCarousel = (Carousel) this.getParent();
            if (parentCarousel != null && parentCarousel.getNearestPosition() == parentCarousel.getPosition(this.index)) {
                // The selected flag makes SCROLLED fire once on arrival, not on every frame.
                if (!this.selected) {
                    this.selected = true;
                    parentCarousel.setSelectedItem(this);
                    Group grandParent = parentCarousel.getParent();
                    if (grandParent instanceof CarouselView) {
                        CarouselView cview = (CarouselView) grandParent;
                        ItemListener listener = cview.getListener();
                        if (listener != null) {
                            listener.onItemEvent(ItemListener.ItemEvent.SCROLLED, this);
                        }
                    }
                }
            } else {
                this.selected = false;
            }

            this.setWidth(xs);
            this.setHeight(ys);
            this.setY(this.baseY + p3 / 2.0F);
            if (this.onLeft) {
                this.setX(this.baseX - (p4 * p4 - this.curveFactor * p4));
            } else {
                this.setX(this.baseX + this.offsetX + (p4 * p4 - this.curveFactor * p4));
            }

            this.image.setWidth(xs);
            this.image.setHeight(ys);
        }

    }

    public final void setBaseY(float baseY) {
        this.baseY = baseY;
    }

    public final float getOriginalWidth() {
        return this.originalWidth;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setBaseX(float baseX) {
        this.baseX = baseX;
    }

    public final boolean isOnLeft() {
        return this.onLeft;
    }

    public final void clearVisibleRatio(float value) {
        this.visibleRatio = 0.0F;
    }

    public final void resetCurveFactor(float value) {
        this.curveFactor = 20.0F;
    }

    public final void widenOffsetDivisor(float value) {
        this.offsetDivisor = 60.0F;
    }

    // items run no actions of their own
    @Override
    public void act(float delta) {
    }

    public static final class ItemComparator implements Comparator {
        public ItemComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            CarouselItem c1 = (CarouselItem) first;
            CarouselItem c2 = (CarouselItem) second;
            int firstIndex = c1.getIndex();
            int secondIndex = c2.getIndex();
            if (firstIndex > secondIndex)
                return 1;
            else {
                return firstIndex < secondIndex ? -1 : 0;
            }
        }
    }

    public interface ItemListener {
        void onItemEvent(int event, CarouselItem item);

        final class ItemEvent {
            public static final int SCROLLED = 1;
            public static final int TAPPED = 2;
            public static final int SETTLED = 3;
            private static final int[] VALUES = new int[]{SCROLLED, TAPPED, SETTLED};

            /**
             * Returns a copy so callers cannot change the shared array.
             */
            public static int[] values() {
                return (int[]) VALUES.clone();
            }

            protected ItemEvent() {
            }
        }
    }
}
