/*
 * Stand-in for Google Play Services' DataItem (Play Services is not served by any registry): the
 * values stored at wear://<node><path>.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }
}
