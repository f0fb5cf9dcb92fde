/*
 * Stand-in for Google Play Services' DataApi (Play Services is not served by any registry): one
 * in-process store of data items keyed wear://<node><path>. A put stores under the local node and
 * delivers a changed event to every running WearableListenerService; a get reads what is stored.
 * A call through a client that is not connected fails.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;

public class DataApi {

    private static final HashMap<String, DataItem> ITEMS = new HashMap<>();

    public interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    static Status statusOf(GoogleApiClient client) {
        return client != null && client.isConnected() ? Status.SUCCESS : Status.NOT_CONNECTED;
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Status status = statusOf(client);
        DataItem item = null;
        if (status.isSuccess()) {
            item = new DataItem(Uri.parse("wear://" + Wearable.localNodeId() + request.mPath), request.mDataMap.copy());
            synchronized (ITEMS) {
                ITEMS.put(item.getUri().toString(), item);
            }
            WearableListenerService.deliver(new DataEventBuffer(new DataEvent(item)));
        }
        return result(status, item);
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        Status status = statusOf(client);
        DataItem item = null;
        if (status.isSuccess()) {
            synchronized (ITEMS) {
                item = ITEMS.get(uri.toString());
            }
        }
        return result(status, item);
    }

    private static PendingResult<DataItemResult> result(final Status status, final DataItem item) {
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
