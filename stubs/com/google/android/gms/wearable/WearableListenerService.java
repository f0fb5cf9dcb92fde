/*
 * Stand-in for Google Play Services' WearableListenerService (Play Services is not served by any
 * registry): every instance between onCreate and onDestroy receives the data layer's changes.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class WearableListenerService extends Service {

    private static final List<WearableListenerService> RUNNING = new ArrayList<>();

    static void deliver(DataEventBuffer events) {
        List<WearableListenerService> running;
        synchronized (RUNNING) {
            running = new ArrayList<>(RUNNING);
        }
        for (WearableListenerService service : running) {
            service.onDataChanged(events);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
