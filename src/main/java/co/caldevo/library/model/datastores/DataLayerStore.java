package co.caldevo.library.model.datastores;

import com.google.android.gms.wearable.DataMap;

/**
 * The values of the data item at one path of the wearable data layer, as DataStoreManager hands
 * them over. Null until an item has been read.
 */
public abstract class DataLayerStore extends DataStore {

    private final String mPath;
    private DataMap mData;

    protected DataLayerStore(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    void setData(DataMap data) {
        mData = data;
        notifyListeners();
    }

    protected DataMap getData() {
        return mData;
    }
}
