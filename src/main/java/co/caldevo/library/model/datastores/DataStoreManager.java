package co.caldevo.library.model.datastores;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each registered store the data items at its path: those stored when it is registered,
 * then every change that the data layer reports.
 */
public class DataStoreManager implements DataApi.DataListener {

    private final GoogleApiClient mClient;
    private final List<DataLayerStore> mStores = new CopyOnWriteArrayList<>();

    public DataStoreManager(GoogleApiClient client) {
        mClient = client;
        Wearable.DataApi.addListener(client, this);
    }

    public void register(final DataLayerStore store) {
        mStores.add(store);
        // A uri without a host reads the path on every node, the phone's included.
        Wearable.DataApi.getDataItems(mClient, Uri.parse("wear:" + store.getPath())).setResultCallback(new ResultCallback<DataItemBuffer>() {
            @Override
            public void onResult(DataItemBuffer items) {
                for (DataItem item : items) {
                    store.setData(DataMapItem.fromDataItem(item).getDataMap());
                }
            }
        });
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            DataItem item = event.getDataItem();
            for (DataLayerStore store : mStores) {
                if (store.getPath().equals(item.getUri().getPath())) {
                    store.setData(DataMapItem.fromDataItem(item).getDataMap());
                }
            }
        }
    }
}
