package co.caldevo.app.settings;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;

import co.caldevo.library.model.datastores.DataLayerStore;

/**
 * The settings that the phone's SettingsStore puts to /settings. A key that is not there reads
 * as the phone's default for it.
 */
public class SettingsDataStore extends DataLayerStore {

    public SettingsDataStore(Context context) {
        super("/settings");
    }

    public WidgetPosition getMicPosition() {
        return getPosition("mic_position", WidgetPosition.TOP);
    }

    public WidgetPosition getBatteryPosition() {
        return getPosition("battery_position", WidgetPosition.BOTTOM);
    }

    public WidgetPosition getPhoneBatteryPosition() {
        return getPosition("phone_battery_position", WidgetPosition.GONE);
    }

    public WidgetPosition getPedometerPosition() {
        return getPosition("pedometer_position", WidgetPosition.GONE);
    }

    private WidgetPosition getPosition(String key, WidgetPosition defaultValue) {
        DataMap data = getData();
        return WidgetPosition.getByKey(data == null ? null : data.getString(key), defaultValue);
    }
}
