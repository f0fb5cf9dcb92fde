/*
 * Stand-in for Google Play Services' DataItemBuffer (Play Services is not served by any registry):
 * the data items that a query found.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public class DataItemBuffer extends ArrayList<DataItem> implements Result {

    Status mStatus;

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
