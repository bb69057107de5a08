/*
 * Holds one track's events in a list that insertEvent keeps sorted by tick; callers also read and
 * change that list directly through getEvents.
 */
package com.tornelor.midi;

import com.tornelor.midi.event.MidiEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one track in tick order.
 */
public final class MidiTrack {

    private final List<MidiEvent> events = new ArrayList<>();

    public List<MidiEvent> getEvents() {
        return events;
    }

    /**
     * Inserts the event after every event at the same or an earlier tick, so events of one tick
     * keep the order in which they came.
     */
    public void insertEvent(MidiEvent event) {
        int i = events.size();
        // Scanning back from the end makes an append in tick order cost one comparison. A new
        // event at tick 100 among ticks 0, 100 and 200 lands after the 100 and before the 200.
        while (i > 0 && events.get(i - 1).getTick() > event.getTick()) {
            i--;
        }
        events.add(i, event);
    }

    public long getLengthTicks() {
        // The last event's tick, or 0 for an empty track; this holds only while the list is in
        // tick order.
        return events.isEmpty() ? 0 : events.get(events.size() - 1).getTick();
    }
}
