/*
 * Stand-in for Google Play Services' DataApi (Play Services is not served by any registry): one
 * in-process store of data items keyed wear://<node><path>. A put stores under the local node and
 * delivers a changed event to every running WearableListenerService and every DataListener added
 * here; a get reads what is stored, and a uri without a node reads the path on every node, in the
 * order the items were last put (the newest last).
 * A call through a client that is not connected fails.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DataApi {

    private static final LinkedHashMap<String, DataItem> ITEMS = new LinkedHashMap<>();
    private static final List<DataListener> LISTENERS = new ArrayList<>();

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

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
                ITEMS.remove(item.getUri().toString());
                ITEMS.put(item.getUri().toString(), item);
            }
            DataEventBuffer events = new DataEventBuffer(new DataEvent(item));
            WearableListenerService.deliver(events);
            List<DataListener> listeners;
            synchronized (LISTENERS) {
                listeners = new ArrayList<>(LISTENERS);
            }
            for (DataListener listener : listeners) {
                listener.onDataChanged(events);
            }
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

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        final Status status = statusOf(client);
        final DataItemBuffer items = new DataItemBuffer();
        if (status.isSuccess()) {
            synchronized (ITEMS) {
                for (DataItem item : ITEMS.values()) {
                    if (uri.getPath().equals(item.getUri().getPath())
                            && (uri.getHost() == null || uri.getHost().equals(item.getUri().getHost()))) {
                        items.add(item);
                    }
                }
            }
        }
        items.mStatus = status;
        return new PendingResult<>(items);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        Status status = statusOf(client);
        if (status.isSuccess()) {
            synchronized (LISTENERS) {
                LISTENERS.add(listener);
            }
        }
        return new PendingResult<>(status);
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
