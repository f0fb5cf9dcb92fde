package co.caldevo.library.mobile;

import android.app.Application;
import android.net.Uri;

import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

/**
 * The phone application: keeps the app's data item stores and reloads a store when another node
 * (the watch or another device) changes the item at its path.
 */
public class SmartWatchMobileApplication extends Application {

    private final StoreContainer mStoreContainer = new StoreContainer();
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
        Wearable.DataApi.addListener(mGoogleApiClient, mStoreContainer);
    }

    public StoreContainer getStoreContainer() {
        return mStoreContainer;
    }

    public class StoreContainer implements DataApi.DataListener {

        private final ArrayList<DataItemStore> mStores = new ArrayList<>();

        public void addStore(DataItemStore store) {
            mStores.add(store);
        }

        @Override
        public void onDataChanged(final DataEventBuffer dataEvents) {
            Wearable.NodeApi.getLocalNode(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
                @Override
                public void onResult(NodeApi.GetLocalNodeResult localNodeResult) {
                    for (DataEvent event : dataEvents) {
                        Uri uri = event.getDataItem().getUri();
                        // This app's own commits have already told the store's listeners.
                        if (localNodeResult.getNode().getId().equals(uri.getHost())) {
                            continue;
                        }
                        for (DataItemStore store : mStores) {
                            if (store.getPath().equals(uri.getPath())) {
                                store.reload(mGoogleApiClient, null);
                            }
                        }
                    }
                }
            });
        }
    }
}
