/*
 * Stand-in for Google Play Services' DataEvent (Play Services is not served by any registry): one
 * changed data item.
 */
package com.google.android.gms.wearable;

public class DataEvent {

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
