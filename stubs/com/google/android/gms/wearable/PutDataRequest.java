/*
 * Stand-in for Google Play Services' PutDataRequest (Play Services is not served by any registry):
 * a snapshot of the values to put at a path.
 */
package com.google.android.gms.wearable;

public class PutDataRequest {

    final String mPath;
    final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }
}
