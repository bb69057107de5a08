/*
 * Wraps a promo model with a chain that carries its events, plus the rules for whether it may be
 * shown. Events enter at head, which starts as a ListenerList holding the EventRenderer; an
 * interceptor set with setNext sits in front of that list. show stores the activity and counter as
 * weak references on the renderer and sends an impression, which the renderer turns into a call to
 * the subclass's onShow followed by a counter increment. Click and close events carry a false
 * value, and the renderer answers them by dropping a front interceptor from head. checkConditions
 * decides eligibility from event counters, handler rules and the click limit.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.util.Log;

import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.PromoEnums;
import com.bellatix.appinnit.PromoEventHandler;
import com.bellatix.appinnit.promos.PromoInterceptor;
import com.bellatix.appinnit.promos.model.Promo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePromo<T extends Promo> {
    T promo;

    public final Promo getPromo() {
        return promo;
    }

    private EventRenderer renderer;

    /**
     * Front of the event chain; setNext replaces it and the renderer can reset it to an
     * interceptor's next, so events sent later go through whichever dispatcher is current.
     */
    Dispatcher head = new ListenerList();

    BasePromo(T promo) {
        this.promo = promo;
        this.renderer = new EventRenderer();
        // The renderer is registered first, so within the list it handles each event before
        // listeners added later through addListener.
        head.addListener(renderer);
    }

    // puts the interceptor in front of the dispatch chain
    public final void setNext(PromoInterceptor interceptor) {
        // When head already is an interceptor, the new one takes over that interceptor's next, so
        // the older interceptor is bypassed and only one sits in front of the list.
        interceptor.setNext(head instanceof PromoInterceptor ? ((PromoInterceptor) head).getNext() : head);
        head = interceptor;
    }

    public final void addListener(PromoListener listener) {
        head.addListener(listener);
    }

    /**
     * Weak references let the activity and counter be collected if the promo outlives them; the
     * renderer then logs a warning instead of showing.
     */
    public void show(Activity activity, Counter counter) {
        renderer.activityRef = new WeakReference<>(activity);
        renderer.counterRef = new WeakReference<>(counter);
        PromoListener dispatcher = this.head;
        T promo1 = promo;
        dispatcher.onEvent(new PromoEvent("promo_impression", true, true), promo1);
    }

    /**
     * Returns false at once for a missing promo, for no handlers, or for clicks at or past the
     * click limit, where -1 means no limit (5 clicks with limit 5 fails). Each handler is checked
     * against every key whose event name matches it ignoring case, and a match that differs only
     * in case counts as unsatisfied. In Or mode the first satisfied match returns true; in And
     * mode the first unsatisfied one returns false. After the loop only And mode can return true,
     * so no matching key at all yields false in both modes.
     */
    public boolean checkConditions(PromoCounters counters, EventCounterKey... events) {
        boolean satisfied = false;
        if ((promo != null ? true : false) == false)
            return false;

        PromoEnums.LogicalOperator logical = promo.getHandlersMode();
        List<PromoEventHandler> handlers = promo.getHandlers();
        if (handlers == null || handlers.isEmpty()) {
            return false;
        }

        //click limit is exceeded
        Counter clickCounter = counters.getClicksCounter(promo.getPromoName());
        int clicks = clickCounter.getValue();
        int clickLimit = promo.getClicksLimit();
        if (clickLimit != -1 && clicks >= clickLimit) {
            Log.d("BasePromo", "clickCounter out of totalClickLimit");
            return false;
        }

        for (PromoEventHandler handler : handlers) {
            //find the event
            for (EventCounterKey key : events) {
                if (key.getEventName().equalsIgnoreCase(handler.event)) {
                    Counter counter = key.getCounter(counters);
                    String eventName = key.getEventName();
                    if (eventName == null) {
                        throw new IllegalArgumentException();
                    }

                    if (handler.event == null) {
                        throw new IllegalStateException();
                    }

                    if (handler.event.equals(eventName)) {
                        int currentValue = counter.getValue();
                        // A threshold of -1 means no minimum; otherwise a counter below the
                        // threshold fails, e.g. threshold 3 with value 2.
                        if (handler.threshold != -1) {
                            if (handler.threshold > currentValue) {
                                satisfied = false;
                            } else {
                                // For Mod the counter is measured from the threshold: value 3 with
                                // threshold 3 passes outright, while value 7 tests the offset 4
                                // against impressionIndex.
                                if (handler.comparison == PromoEnums.NumericComparison.Mod) {
                                    if (currentValue == handler.threshold) {
                                        satisfied = true;
                                    } else {
                                        satisfied = handler.comparison.test(currentValue - handler.threshold, handler.impressionIndex);
                                    }
                                } else {
                                    satisfied = handler.comparison.test(currentValue, handler.impressionIndex);
                                }
                            }
                        } else {
                            satisfied = handler.comparison.test(currentValue, handler.impressionIndex);
                        }
                    } else {
                        satisfied = false;
                    }

                    Log.d("Promo", "Name = " + promo.getPromoName() + "\nchecking that " + key.getEventName()
                            + "\nwith current counter = "
                            + counter.getValue() + "\n" +
                            handler.comparison.get() + " : " + handler.impressionIndex);
                    switch (logical) {
                        case Or:
                            if (satisfied) {
                                return true;
                            }
                            break;
                        case And:
                            if (!satisfied) {
                                return false;
                            }
                            break;
                    }
                }
            }
        }

        boolean result = logical == PromoEnums.LogicalOperator.And && satisfied;
        return result;
    }

    /**
     * Event passed along the chain; a false value on any event other than an impression makes the
     * renderer pop a front interceptor.
     */
    public static final class PromoEvent {
        public final String name;

        /** содержит данные, связанные с данным событием */
        public final Boolean value;

        public final boolean persistent;

        public PromoEvent(String name, Boolean value, boolean persistent) {
            this.name = name;
            this.value = value;
            this.persistent = true;
        }
    }

    /**
     * Base for every link in the chain; sendClosed and sendClick both build events with value
     * false and pass them to this listener's own onEvent.
     */
    public static abstract class PromoListener {
        public abstract void onEvent(PromoEvent event, Promo parent);

        public final void sendClosed(Promo parent) {
            onEvent(new PromoEvent("promo_closed", false, true), parent);
        }

        public final void sendClick(Promo parent) {
            onEvent(new PromoEvent("promo_click", false, true), parent);
        }
    }

    public final String getName() {
        return promo.getPromoName();
    }

    public final int getClickLimit() {
        return promo.getImpressionsLimit();
    }

    public final PromoEnums.PromoType getDisplayMode() {
        return promo.getType();
    }

    /**
     * Receives the counter value read before the increment, so the first show passes 0 and the
     * second passes 1.
     */
    protected abstract void onShow(Activity activity, int currentValue);

    /**
     * End of the chain: impressions display the promo, and other events only adjust head.
     */
    private final class EventRenderer extends PromoListener {
        WeakReference<Activity> activityRef;
        WeakReference<Counter> counterRef;

        @Override
        public final void onEvent(PromoEvent event, Promo parent) {
            Log.d("PromoLib renderer:", "for Promo : " + promo.getPromoName() + "onEvent : " + event.name);
            // Only the exact name promo_impression leads to showing; any other event returns early
            // after the interceptor check.
            boolean isImpression = event.name.hashCode() == -829411527 && event.name.equals("promo_impression");
            if (!isImpression) {
                Log.d("PromoLib", "going to process : " + event);
                if (!event.value) {
                    if (head instanceof PromoInterceptor) {
                        head = ((PromoInterceptor) head).getNext();
                    }
                }
                return;
            }

            Activity activity = activityRef.get();
            Counter counter = counterRef.get();
            if (activity != null && counter != null) {
                Log.d("PromoLib", "handling Show Event");
                onShow(activity, counter.getValue());
                counter.increment();
            } else {
                Log.w("PromoLib", "weak references have leaked");
            }
        }
    }

    /**
     * Fans each event out to its listeners in the order they were added.
     */
    private final class ListenerList extends Dispatcher {
        List<PromoListener> listeners = new ArrayList<>();

        @Override
        public final void onEvent(PromoEvent event, Promo parent) {
            for (PromoListener listener : listeners) {
                listener.onEvent(event, parent);
            }
        }

        @Override
        public final void addListener(PromoListener listener) {
            listeners.add(listener);
        }
    }

    public static abstract class Dispatcher extends PromoListener {
        public abstract void addListener(PromoListener listener);
    }

}
