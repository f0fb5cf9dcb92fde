package co.caldevo.library.model.datastores;

/**
 * Hears a store's values when it is added to the store and again whenever they change.
 */
public interface DataStoreListener {

    void onDataStoreChanged();
}
