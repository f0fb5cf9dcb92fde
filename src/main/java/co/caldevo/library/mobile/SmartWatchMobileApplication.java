/*
 * Holds a single StoreContainer for the application's lifetime, and phone code adds DataItemStore
 * objects to it through getStoreContainer.
 */
package co.caldevo.library.mobile;

import android.app.Application;

import co.caldevo.library.model.datastores.DataItemStore;

import java.util.ArrayList;

/**
 * The phone application: keeps the app's data item stores.
 */
public class SmartWatchMobileApplication extends Application {

    private final StoreContainer mStoreContainer = new StoreContainer();

    public StoreContainer getStoreContainer() {
        return mStoreContainer;
    }

    /**
     * An inner, non-static class, so each container belongs to this application instance.
     */
    public class StoreContainer {

        private final ArrayList<DataItemStore> mStores = new ArrayList<>();

        public void addStore(DataItemStore store) {
            mStores.add(store);
        }
    }
}
