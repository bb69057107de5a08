/*
 * Pairs an event name with the name of its counter, which is the event name prefixed with
 * "event_counter_", for example "onLaunch" gives "event_counter_onLaunch". getCounter resolves
 * that name through a PromoCounters instance.
 */
package com.bellatix.appinnit;

public final class EventCounterKey {

    public static EventCounterKey of(PromoEnums.ScreenEvent event) {
        return new EventCounterKey(event.get());
    }

    public static EventCounterKey ofName(String name) {
        return new EventCounterKey(name);
    }

    private String eventName;
    private String counterName;

    protected EventCounterKey(String eventName) {
        this(eventName, "event_counter_" + eventName);
    }

    private EventCounterKey(String eventName, String counterName) {
        this.eventName = eventName;
        this.counterName = counterName;
    }

    public String getEventName() {
        return eventName;
    }

    public Counter getCounter(PromoCounters counters) {
        return counters.getCounter(counterName);
    }
}
