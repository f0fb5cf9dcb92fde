/*
 * A WearableListenerService whose onDataChanged override accepts each batch of data-layer events
 * and takes no action on them.
 */
package de.telvaro.smartwatch.mobile.speeds.services;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableListenerService;

public class DataLayerListenerService extends WearableListenerService {

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

}
