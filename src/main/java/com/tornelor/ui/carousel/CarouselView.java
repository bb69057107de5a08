/*
 * Hosts a Carousel and the item listener. After running its own actions each frame, it lays out
 * every item from the view width and the selected index. setCarousel must be called before the
 * first act.
 */
package com.tornelor.ui.carousel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class CarouselView extends Group {
    private Carousel carousel;
    private CarouselItem.ItemListener listener;

    public CarouselView() {
    }

    protected final Carousel getCarousel() {
        return this.carousel;
    }

    protected final void setCarousel(Carousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Carousel current = this.carousel;
        Array<CarouselItem> items = current.getItems();
        int selectedIndex = current.getSelectedIndex();
        float parentw = this.getWidth();

        for (CarouselItem item : items) {
            item.updateState(parentw, selectedIndex);
        }
    }

    protected final CarouselItem getSelectedItem() {
        return carousel.getSelectedItem();
    }

    protected final void addItem(CarouselItem item, int index, float sectionWidth) {
        carousel.addItem(index, item, 320.0F);
    }

    public final void scrollToIndex(int index) {
        // Clamps the request into the item range, so a request for index 10 with 4 items snaps to
        // index 3.
        this.carousel.snapToIndex(MathUtils.clamp(index, 0, this.carousel.getItemCount() - 1));
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Claims every point strictly inside its bounds, whatever the touchable flag, so touches
        // reach the view's gesture listener and never the items.
        return (x > 0.0F && x < this.getWidth() && y > 0.0F && y < this.getHeight()) ? this : null;
    }

    public final CarouselItem.ItemListener getListener() {
        return this.listener;
    }

    protected final void setListener(CarouselItem.ItemListener listener) {
        this.listener = listener;
    }
}
