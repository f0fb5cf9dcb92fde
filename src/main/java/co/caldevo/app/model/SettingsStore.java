/*
 * Keeps watch face settings as strings under fixed keys in a data item store at path /settings,
 * converting to and from the DateType, ChronoPosition and TemperatureFormat enums. Reads fall back
 * to a default when nothing valid is stored. Setting one complication to TOP or BOTTOM moves any
 * other complication that currently resolves to that slot to GONE.
 */
package co.caldevo.app.model;

import android.content.Context;

import co.caldevo.library.model.datastores.DataItemStore;

import java.util.HashMap;

public class SettingsStore extends DataItemStore {

    private static final String KEY_DATE_TYPE = "date_type";
    private static final String KEY_PEDOMETER_POSITION = "pedometer_position";
    private static final String KEY_TEMPERATURE_POSITION = "temperature_position";
    private static final String KEY_WEATHER_ICON_POSITION = "weather_icon_position";
    private static final String KEY_TEMPERATURE_TYPE = "temperature_type";
    private static final String KEY_BATTERY_POSITION = "battery_position";
    private static final String KEY_PHONE_BATTERY_POSITION = "phone_battery_position";
    private static final String KEY_MIC_POSITION = "mic_position";

    /**
     * Default slot for each of the six position keys. Its key set also defines which settings
     * fixOtherPositions checks, so a new position key must be added here.
     */
    private static final HashMap<String, ChronoPosition> DEFAULT_POSITIONS = new HashMap<>();

    static {
        DEFAULT_POSITIONS.put(KEY_MIC_POSITION, ChronoPosition.TOP);
        DEFAULT_POSITIONS.put(KEY_BATTERY_POSITION, ChronoPosition.BOTTOM);
        DEFAULT_POSITIONS.put(KEY_PHONE_BATTERY_POSITION, ChronoPosition.GONE);
        DEFAULT_POSITIONS.put(KEY_WEATHER_ICON_POSITION, ChronoPosition.GONE);
        DEFAULT_POSITIONS.put(KEY_TEMPERATURE_POSITION, ChronoPosition.GONE);
        DEFAULT_POSITIONS.put(KEY_PEDOMETER_POSITION, ChronoPosition.GONE);
    }

    public SettingsStore(Context context) {
        super(context, "/settings");
    }

    /**
     * Only TOP and BOTTOM are exclusive, and GONE or null changes nothing else. Each other key is
     * compared by its resolved value, defaults included: with nothing stored, setting the
     * pedometer to TOP finds the mic at its default TOP and stores GONE for it, while the battery
     * keeps BOTTOM.
     */
    private void fixOtherPositions(String newPositionKey, ChronoPosition newPositionValue) {
        if (newPositionValue == ChronoPosition.TOP || newPositionValue == ChronoPosition.BOTTOM) {
            for(String positionKey: DEFAULT_POSITIONS.keySet()) {
                if(!positionKey.equals(newPositionKey)) {
                    if(getChronoPosition(positionKey) == newPositionValue) {
                        putString(positionKey, ChronoPosition.GONE.getKey());
                    }
                }
            }
        }
    }

    public void setDateType(DateType dateType) {
        putString(KEY_DATE_TYPE, dateType == null ? null : dateType.getKey());
    }

    public DateType getDateType() {
        // A missing or unknown stored key, including the null written by setDateType(null), reads
        // back as MONTH.
        return DateType.getByKey(getString(KEY_DATE_TYPE), DateType.MONTH);
    }

    public void setPedometerPosition(ChronoPosition position) {
        setChronoPosition(KEY_PEDOMETER_POSITION, position);
    }

    public ChronoPosition getPedometerPosition() {
        return getChronoPosition(KEY_PEDOMETER_POSITION);
    }

    public void setTemperaturePosition(ChronoPosition position) {
        setChronoPosition(KEY_TEMPERATURE_POSITION, position);
    }

    public ChronoPosition getTemperaturePosition() {
        return getChronoPosition(KEY_TEMPERATURE_POSITION);
    }

    public void setWeatherIconPosition(ChronoPosition position) {
        setChronoPosition(KEY_WEATHER_ICON_POSITION, position);
    }

    public ChronoPosition getWeatherIconPosition() {
        return getChronoPosition(KEY_WEATHER_ICON_POSITION);
    }

    public void setBatteryPosition(ChronoPosition position) {
        setChronoPosition(KEY_BATTERY_POSITION, position);
    }

    public ChronoPosition getBatteryPosition() {
        return getChronoPosition(KEY_BATTERY_POSITION);
    }

    public void setPhoneBatteryPosition(ChronoPosition position) {
        setChronoPosition(KEY_PHONE_BATTERY_POSITION, position);
    }

    public ChronoPosition getPhoneBatteryPosition() {
        return getChronoPosition(KEY_PHONE_BATTERY_POSITION);
    }

    public void setMicPosition(ChronoPosition position) {
        setChronoPosition(KEY_MIC_POSITION, position);
    }

    public ChronoPosition getMicPosition() {
        return getChronoPosition(KEY_MIC_POSITION);
    }

    /**
     * Stores the key, or null, which makes the getter return that key's default, then clears any
     * other key holding the same slot.
     */
    private void setChronoPosition(String key, ChronoPosition position) {
        putString(key, position == null ? null : position.getKey());
        fixOtherPositions(key, position);
    }

    private ChronoPosition getChronoPosition(String key) {
        // A missing or unknown stored key resolves to the entry in DEFAULT_POSITIONS, and a key
        // absent from that map resolves to null.
        return ChronoPosition.getByKey(getString(key), DEFAULT_POSITIONS.get(key));
    }

    public void setTemperatureFormat(TemperatureFormat format) {
        putString(KEY_TEMPERATURE_TYPE, format == null ? null : format.getKey());
    }

    /**
     * The caller chooses the fallback, since none is kept here. It is returned when the stored key
     * is missing or unrecognised.
     */
    public TemperatureFormat getTemperatureFormat(TemperatureFormat defaultFormat) {
        return TemperatureFormat.getByKey(getString(KEY_TEMPERATURE_TYPE), defaultFormat);
    }

}
