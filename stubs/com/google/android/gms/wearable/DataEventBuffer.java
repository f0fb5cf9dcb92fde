/*
 * Stand-in for Google Play Services' DataEventBuffer (Play Services is not served by any registry).
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> mEvents = new ArrayList<>();

    DataEventBuffer(DataEvent... events) {
        for (DataEvent event : events) {
            mEvents.add(event);
        }
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }
}
