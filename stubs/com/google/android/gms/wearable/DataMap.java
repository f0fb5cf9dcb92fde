/*
 * Stand-in for Google Play Services' DataMap (Play Services is not served by any registry): typed
 * values by key.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;

public class DataMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.mValues.putAll(mValues);
        return copy;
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
}
