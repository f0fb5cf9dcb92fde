package co.caldevo.library.model;

import com.google.android.gms.wearable.DataMap;

import co.caldevo.library.model.datastores.DataLayerStore;

/**
 * The phone's battery level, 0 to 1, that the phone puts to /phone_battery; 0 until it has.
 */
public class BatteryDataStore extends DataLayerStore {

    public BatteryDataStore() {
        super("/phone_battery");
    }

    public float getLevel() {
        DataMap data = getData();
        return data == null ? 0f : data.getFloat("level");
    }
}
