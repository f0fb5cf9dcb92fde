package co.caldevo.library.model.datastores;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Values that listeners follow: a listener added here hears the current values at once, then
 * every change.
 */
public abstract class DataStore {

    private final List<DataStoreListener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(DataStoreListener listener) {
        mListeners.add(listener);
        listener.onDataStoreChanged();
    }

    public void removeListener(DataStoreListener listener) {
        mListeners.remove(listener);
    }

    protected void notifyListeners() {
        for (DataStoreListener listener : mListeners) {
            listener.onDataStoreChanged();
        }
    }
}
