/*
 * Stand-in for Google Play Services' DataMap (Play Services is not served by any registry): typed
 * values by key.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Set;

/**
 * Offers only string, double, float, long and boolean puts and has no getLong, where the Play
 * Services DataMap has getters and putters for many more types.
 */
public class DataMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.mValues.putAll(mValues);
        return copy;
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putFloat(String key, float value) {
        mValues.put(key, value);
    }

    public void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public double getDouble(String key) {
        Object value = mValues.get(key);
        return value instanceof Double ? (Double) value : 0.0;
    }

    public float getFloat(String key) {
        Object value = mValues.get(key);
        return value instanceof Float ? (Float) value : 0f;
    }
}
