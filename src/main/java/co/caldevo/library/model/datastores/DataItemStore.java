/*
 * Holds string key-value pairs in memory for one data-layer path and moves them between memory and
 * the wearable data layer. Callers change values with putString, then commit writes the whole map
 * as one data item, or reload replaces the map with the values of an item read back from the path.
 * Both notify registered listeners, with a flag that is true after a local commit and false after
 * a reload.
 */
package co.caldevo.library.model.datastores;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * String values kept for one data-layer path. commit writes them all as one data item at the path;
 * reload reads the newest item at the path, from whichever node wrote it. Listeners hear of both.
 */
public class DataItemStore {

    public interface DataItemStoreListener {
        void onDataItemStoreUpdated(boolean localChange);
    }

    private final String mPath;
    /**
     * Only what putString or a successful reload left here; commit sends exactly these entries, so
     * a key removed with a null value is absent from the written item.
     */
    private final HashMap<String, String> mValues = new HashMap<>();
    private final ArrayList<DataItemStoreListener> mListeners = new ArrayList<>();

    public DataItemStore(Context context, String path) {
        mPath = path;
    }

    public String getString(String key) {
        return mValues.get(key);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    public void registerListener(DataItemStoreListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(DataItemStoreListener listener) {
        mListeners.remove(listener);
    }

    public void commit(GoogleApiClient client, Runnable callback) {
        PutDataMapRequest request = PutDataMapRequest.create(mPath);
        for (Map.Entry<String, String> value : mValues.entrySet()) {
            request.getDataMap().putString(value.getKey(), value.getValue());
        }
        // The put is not waited on, so listeners hear of the change as soon as the request is
        // made, whatever its outcome.
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
        notifyListeners(true);
    }

    /**
     * With no item at the path the values stay as they are.
     */
    public void reload(GoogleApiClient client, Runnable callback) {
        Wearable.DataApi.getDataItems(client, Uri.parse("wear:" + mPath)).setResultCallback(new ResultCallback<DataItemBuffer>() {
            @Override
            public void onResult(DataItemBuffer items) {
                // After a failed read nothing changes and no listener hears of it; after a
                // successful read listeners hear of it even when the buffer is empty.
                if (items.getStatus().isSuccess()) {
                    if (!items.isEmpty()) {
                        // The last item in the buffer wins, and clearing first drops any key that
                        // item no longer holds.
                        DataMap dataMap = DataMapItem.fromDataItem(items.get(items.size() - 1)).getDataMap();
                        mValues.clear();
                        for (String key : dataMap.keySet()) {
                            mValues.put(key, dataMap.getString(key));
                        }
                    }
                    notifyListeners(false);
                }
            }
        });
    }

    private void notifyListeners(boolean localChange) {
        // Iterating over a copy lets a listener unregister itself from inside its callback without
        // disturbing the loop.
        for (DataItemStoreListener listener : new ArrayList<>(mListeners)) {
            listener.onDataItemStoreUpdated(localChange);
        }
    }
}
