// Stand-in for com.amplitude.api.Amplitude (the analytics SDK, not served here): keeps the logged
// events in memory, in order, instead of sending them.
package com.amplitude.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Amplitude {
    private static final Amplitude INSTANCE = new Amplitude();

    /** One logged event: its name and properties (null when none). */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private final List<Event> events = new ArrayList<>();

    public static Amplitude getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Amplitude's SDK, which uploads logged events to its servers, this stub only keeps
     * them in memory.
     */
    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        events.add(new Event(eventType, eventProperties));
    }

    public synchronized List<Event> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
