/*
 * Stand-in for Google Play Services' DataMapItem (Play Services is not served by any registry).
 */
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.mDataMap.copy());
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
