/*
 * Lays out actor cards side by side, lets the user drag or fling them horizontally, and snaps the
 * card nearest the group's horizontal center into the middle, reporting its index through a
 * Callback. Builder gathers cards, size, position, spacing and callback, and the constructor
 * places the cards once, putting the last card before the first when there are three or more.
 * Dragging moves every card together and, while panning is set, act wraps cards that leave one
 * side around to the other. animateToCenter slides all cards the same distance over 0.4 s, then
 * finishSnap clears the flags and fires the callback.
 */
package com.tornelor.piano.ui.widget;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Horizontal carousel/snapper that supports the following:
 * - items wrap around while being panned
 * - supports click events
 * - uses a callback to notify on selection changes
 */
public final class CarouselGroup extends Group implements Disposable {

    /**
     * Kept for the card list read by layoutItems; size, position, spacing and callback are copied
     * out in the constructor.
     */
    private final Builder config;
    private List<Actor> items;
    private float spacing;
    private Callback callback;

    /**
     * Set by selectIndex and cleared by finishSnap or the next touchUp, so a programmatic
     * selection is not overridden by the snap that touchUp would otherwise start.
     */
    private boolean skipSnap;

    private SwipeListener panListener;
    private ItemClickListener clickListener;

    private CarouselGroup(Builder config) {
        this.config = config;

        items = new ArrayList<Actor>();

        panListener = new SwipeListener();
        clickListener = new ItemClickListener();

        callback = config.getCallback();
        spacing = config.getSpacing();

        // Size is set before layoutItems, which centers cards using getWidth().
        setSize(config.getSize().x, config.getSize().y);
        setPosition(config.getPosition().x, config.getPosition().y);

        addListener(panListener);
        addListener(clickListener);

        layoutItems();
    }

    /**
     * The byte argument is ignored; construction is delegated to the private constructor.
     */
    public CarouselGroup(Builder config, byte marker) {
        this(config);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Wrapping runs only while cards move: moveActorBy sets panning and finishSnap clears it.
        if (panning) {
            int count = items.size();

            for (Actor item : items) {
                float itemX = item.getX();
                float itemWidth = item.getWidth();

                // A card fully past the left edge jumps right by the whole strip, count × (width +
                // spacing), and one past the right edge jumps left by the same; with 4 cards 300
                // wide and spacing 35 the jump is 1340, so the strip behaves as a loop.
                if (itemX < -itemWidth) {
                    item.setX(item.getX() + (count * itemWidth + (spacing * count)));

                } else if (itemX > getWidth()) {
                    item.setX(item.getX() - (count * item.getWidth() + (spacing * count)));
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Only cards that implement Disposable are disposed.
        for (Actor item : items) {
            Disposable i = item instanceof  Disposable ? (Disposable) item : null;
            if (i != null) {
                i.dispose();
            }
        }
    }

    public interface Callback {
         void onSelected(int index);
    }

    /**
     * index must lie within items; the selection runs through the same animated snap and the
     * callback fires when it ends.
     */
    public void selectIndex(int index) {
        skipSnap = true;
        Actor selected = items.get(index);
        animateToCenter(selected);
    }

    private void layoutItems() {
        int index = 0;

        for (Actor item : config.getCards()) {
            // hasGap marks the last card in the Builder's list.
            boolean hasGap = index == CollectionsKt.getLastIndex(config.getCards());
            addActor(item);

            // items.size() equals the loop index here, since each pass adds exactly one card.
            int itemIndex = items.size();
            // Start from the centered x; group width 1136 and card width 300 give 418.
            float xPos = (getWidth() - item.getWidth()) * 0.5f;

            // With width 300 and spacing 35 cards land at 418, 753, 1088 and so on; the last of
            // three or more goes to 418 - 335 = 83, left of the first, while with two cards it
            // goes right to 753 and a lone card stays centered.
            if (hasGap) {
                if (itemIndex != 0) {
                    if (itemIndex == 1) {
                        xPos += item.getWidth() + spacing;
                    } else {
                        xPos -= item.getWidth() + spacing;
                    }
                }

            } else {
                xPos += itemIndex * (item.getWidth() + spacing);
            }

            item.setX(xPos);
            items.add(item);

            index++;
        }
    }

    private boolean panning;

    private void animateToCenter(final Actor item) {
        // Signed shift that puts the item's center on the group's center; width 1136, item x 753
        // and width 300 give 568 - 753 - 150 = -335.
        float distance = (getWidth() * 0.5f) - item.getX() - item.getWidth() * 0.5f;

        // Clearing group actions drops any pending finishSnap from an earlier snap, so only the
        // latest one fires.
        clearActions();

        // The 0.4 s delay matches the move duration below, so finishSnap sees the cards at rest.
        addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public final void run() {
                finishSnap(CarouselGroup.this);
            }
        })));

        for (Actor i : items) {
            // Each card's running moves are cleared first so an earlier drag or snap does not add
            // to this one; mask 4 sets y to 0.
            i.clearActions();
            moveItem$default(this, i, distance, 0f, 0.4f, Interpolation.sineOut, 4);
        }
    }

    /**
     * Returns the card whose center is nearest the group's horizontal center, or null when there
     * are none; on a tie the earlier card wins because the comparison is strict.
     */
    private Actor findCenterItem() {
        Iterable<Actor> source = items;

        Collection<Pair<Actor, Float>> centers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));

        for (Actor item : source) {
            float center = item.getX() + item.getWidth() * 0.5f;
            Pair<Actor, Float> pair = TuplesKt.to(item, center);
            centers.add(pair);
        }

        Iterator<Pair<Actor, Float>> iterator = centers.iterator();
        Pair<Actor, Float> minInList;
        if (!iterator.hasNext()) {
            minInList = null;
        } else {
            minInList = iterator.next();
            Pair<Actor, Float> minPair = minInList;
            float minDistance = Math.abs((getWidth() * 0.5f) - ((Number) minPair.getSecond()).floatValue());

            while (iterator.hasNext()) {
                Pair<Actor, Float> thisPair = iterator.next();
                float thisDistance = Math.abs((getWidth() * 0.5f) - ((Number) thisPair.getSecond()).floatValue());
                if (Float.compare(minDistance, thisDistance) > 0) {
                    minInList = thisPair;
                    minDistance = thisDistance;
                }
            }
        }

        Pair<Actor, Float> it = minInList;

        return it != null ? it.getFirst() : null;
    }

    //region Item animation

    // Bits of mask replace arguments with defaults: 2 -> x = 0, 4 -> y = 0, 8 -> duration = 0.1, 16 -> linear.
    private static void moveItem$default(CarouselGroup carousel, Actor item, float x, float y, float duration,
                                         Interpolation interpolation, int mask) {
        float x0 = (mask & 2) != 0 ? 0.0f : x;
        float y0 = (mask & 4) != 0 ? 0.0f : y;
        float duration0 = (mask & 8) != 0 ? 0.1f : duration;
        Interpolation interpolation0 = (mask & 0x10) != 0 ? Interpolation.linear : interpolation;
        // pan passes mask 24, giving 0.1 s linear moves; animateToCenter passes mask 4, keeping
        // its own 0.4 s sineOut with y at 0.
        carousel.moveActorBy(item, x0, y0, duration0, interpolation0);
    }

    private final void moveActorBy(Actor item, float x, float y, float duration, Interpolation interpolation) {
        // Any move marks the carousel as panning so act starts wrapping; moveBy is relative, so
        // moves add to wherever the card already is.
        this.panning = true;
        Action moveAction = Actions.moveBy(x, y, duration, interpolation);
        item.addAction(moveAction);
    }

    /**
     * Targets the card before panUpdate, and a card at index 0 targets itself; the last branch is
     * reached only when panUpdate is not in items, as indexOf then returns -1.
     */
    public static final void alignToLeft(CarouselGroup paramCarousel, Actor panUpdate) {
        int adjustedIndex;

        Actor currentItem = panUpdate;
        int index = paramCarousel.items.indexOf(currentItem);
        Actor nextItem;

        if (index == 0) {
            nextItem = currentItem;

        } else if (index - 1 >= 0) {
            nextItem = paramCarousel.items.get(index - 1);

        } else {
            adjustedIndex = (index - 1) + (paramCarousel.items.size());
            nextItem = paramCarousel.items.get(adjustedIndex);
        }

        // Placing the target just left of the current card, at current x - spacing - its width,
        // keeps it adjacent even if wrapping had moved it, so the slide looks continuous.
        nextItem.setX(currentItem.getX() - (paramCarousel.spacing) - nextItem.getWidth());
        paramCarousel.animateToCenter(nextItem);
    }

    /**
     * Targets the card after panUpdate; the last card targets itself.
     */
    public static final void alignToRight(CarouselGroup paramCarousel, Actor panUpdate) {
        int adjustedIndex;

        Actor currentItem = panUpdate;
        int index = paramCarousel.items.indexOf(currentItem);
        Actor nextItem;

        if (index == CollectionsKt.getLastIndex(paramCarousel.items)) {
            nextItem = currentItem;

        } else if (index + 1 < paramCarousel.items.size()) {
            nextItem = paramCarousel.items.get(index + 1);

        } else {
            adjustedIndex = (index + 1) - (paramCarousel.items.size());
            nextItem = paramCarousel.items.get(adjustedIndex);
        }

        // The target is placed just right of the current card: current x + current width +
        // spacing.
        nextItem.setX(currentItem.getX() + (currentItem.getWidth()) + (paramCarousel.spacing));
        paramCarousel.animateToCenter(nextItem);
    }

    /**
     * Runs once each snap delay ends; the reported index is that of the card nearest the center,
     * or -1 when none is found.
     */
    public static final void finishSnap(CarouselGroup item) {
        item.panning = false;
        item.skipSnap = false;

        if (item.callback != null) {
            item.callback.onSelected(item.items.indexOf(item.findCenterItem()));
        }
    }

    //endregion Item animation

    //region Wiring

    public interface ClickHandler {
        void onClicked(float x, float y);
    }

    /**
     * Turns drags into direct moves, fast flings into one-card steps, and a release into a snap.
     */
    public final class SwipeListener extends ActorGestureListener {
        private boolean flinging;

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            // Any drag cancels the pending click so a swipe over a card is not also taken as a
            // tap.
            getClickListener(CarouselGroup.this).cancel();

            // A single card never pans.
            if (getItems(CarouselGroup.this).size() > 1) {
                Actor itemInFocus = getCenterItem(CarouselGroup.this);

                // No move is made when no card is found, when dragging right while the first card
                // is centered, or left while the last one is, so the strip cannot be pulled past
                // its ends.
                if (itemInFocus == null) {
                    return;

                } else if (getItems(CarouselGroup.this).indexOf(itemInFocus) == 0 && deltaX > 0) {
                    return;

                } else if (getItems(CarouselGroup.this).indexOf(itemInFocus) == CollectionsKt.getLastIndex(getItems(CarouselGroup.this))
                        && deltaX < 0) {
                    // do nothing here

                } else {
                    // This clears the carousel's own actions, dropping a pending finishSnap so the
                    // callback waits for the next snap.
                    clearActions();

                    for (Actor item : getItems(CarouselGroup.this)) {
                        // Every card moves by deltaX over 0.1 s linearly; mask 24 supplies that
                        // duration and interpolation.
                        moveItem$default(CarouselGroup.this, item, deltaX, 0, 0f, null, 24);
                    }
                    return;
                }
            }
        }

        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            if (getItems(CarouselGroup.this).size() > 1) {
                Actor itemInFocus = getCenterItem(CarouselGroup.this);

                if (itemInFocus == null) {
                    return;
                }

                getMarker();
                // Flings slower than 1000 units per second in x are left to the snap in touchUp.
                float threshold = 1000.0f;

                // Positive velocity steps to the previous card, negative to the next, never past
                // either end.
                if (velocityX > threshold) {
                    if (getItems(CarouselGroup.this).indexOf(itemInFocus) > 0) {
                        // The flag makes the following touchUp skip its snap so it does not
                        // compete with this animation.
                        flinging = true;
                        alignToLeft(CarouselGroup.this, itemInFocus);
                    }

                } else if (velocityX < -threshold) {
                    if (getItems(CarouselGroup.this).indexOf(itemInFocus) < CollectionsKt.getLastIndex(getItems(CarouselGroup.this))) {
                        flinging = true;
                        alignToRight(CarouselGroup.this, itemInFocus);
                    }
                }
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (flinging) {
                flinging = false;
                getClickListener(CarouselGroup.this).cancel();
                return;
            }
            // After selectIndex the snap is skipped once and the flag cleared.
            if (isSkipSnap(CarouselGroup.this)) {
                clearSkipSnap(CarouselGroup.this, false);
                return;
            }

            Actor nearest = getCenterItem(CarouselGroup.this);

            if (nearest == null) {
                return;
            }

            float center = nearest.getX() + nearest.getWidth() * 0.5f;
            float centerOfViewport = getWidth() * 0.5f;

            // Exact float comparison: a card already centered is left alone, any other offset is
            // animated in.
            if (center != centerOfViewport) {
                centerOn(CarouselGroup.this, nearest);
            }
        }
    }

    /**
     * Sends a click to the touched actor when it is a ClickHandler, otherwise to its parent when
     * that is a ClickHandler and ActorExtensionsKt.containsPoint accepts the listener's x and y.
     */
    private static final class ItemClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Object object = event != null ? event.getTarget() : null;

            if (object instanceof ClickHandler) {
                ((ClickHandler) object).onClicked(x, y);
                return;
            }

            // Only one level up is checked.
            object = (object instanceof Actor) ? ((Actor)object).getParent() : null;

            if (object instanceof ClickHandler) {
                if (ActorExtensionsKt.containsPoint((Actor) object, x, y)) {
                    ((ClickHandler) object).onClicked(x, y);
                }
            }
        }
    }

    //endregion Wiring

    //region Configuration

    public static final class Builder {
        /**
         * Cards are laid out in insertion order.
         */
        private final List<Actor> cards;
        private final Vector2 size;
        private final Vector2 position;
        private Callback callback;
        private float spacing;

        public final List<Actor> getCards() {
            return this.cards;
        }

        public final Vector2 getSize() {
            return this.size;
        }

        public final Vector2 getPosition() {
            return this.position;
        }

        public final Callback getCallback() {
            return this.callback;
        }

        public final float getSpacing() {
            return this.spacing;
        }

        public final CarouselGroup.Builder addCard(Actor card) {
            // A null card is rejected with an exception by Kotlin's parameter check.
            Intrinsics.checkParameterIsNotNull(card, "card");
            this.cards.add((Actor) card);
            return this;
        }

        public final CarouselGroup.Builder setCallback(Callback callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            this.callback = callback;
            return this;
        }

        public final CarouselGroup.Builder setSize(float width, float height) {
            this.size.set(width, height);
            return this;
        }

        public final CarouselGroup.Builder setSpacing(float spacing) {
            // Replaces the default 35.
            this.spacing = spacing;
            return this;
        }

        public Builder() {
            this.cards = new ArrayList<Actor>();
            // Defaults are 1136 × 640 at the origin with spacing 35 and no callback, so finishSnap
            // reports nothing until setCallback is used.
            this.size = new Vector2(1136.0f, 640.0f);
            this.position = new Vector2(0.0f, 0.0f);
            getMarker();
            this.spacing = 35.0f;
        }
    }

    //endregion Configuration


    //region Static flags

    public static final void clearSkipSnap(CarouselGroup item, boolean shouldSnap) {
        item.skipSnap = false;
    }

    /**
     * These static accessors let the inner listeners reach the carousel's private state.
     */
    public static final ItemClickListener getClickListener(CarouselGroup item) {
        return item.clickListener;
    }

    public static final List<Actor> getItems(CarouselGroup item) {
        return item.items;
    }

    public static final Actor getCenterItem(CarouselGroup item) {
        return item.findCenterItem();
    }

    public static final void centerOn(CarouselGroup item, Actor newItem) {
        item.animateToCenter(newItem);
    }

    public static final boolean isSkipSnap(CarouselGroup item) {
        return item.skipSnap;
    }

    private static final class CarouselMarker {
    }

    @Deprecated
    public static final CarouselMarker marker = new CarouselMarker();

    public static final CarouselMarker getMarker() {
        return marker;
    }

    //endregion Static flags
}
