/*
 * Sets up the process-wide application object. `onCreate` publishes the instance through a static
 * accessor, creates a settings store and registers it with the inherited data store manager, then
 * derives a screen scale factor. The accessors return null or zero until `onCreate` has run.
 */
package co.caldevo.app;

import android.util.DisplayMetrics;
import android.util.Log;

import co.caldevo.app.settings.SettingsDataStore;
import co.caldevo.library.model.BaseWatchApplication;

public class WatchApplication extends BaseWatchApplication {

    private static WatchApplication instance;

    public static WatchApplication getInstance() {
        return instance;
    }

    private SettingsDataStore cache;

    private float scale;

    public final float getScale() {
        return scale;
    }

    public final SettingsDataStore getCache() {
        return this.cache;
    }

    @Override
    public void onCreate() {
        // Assigned before `super.onCreate()`, so `getInstance` already returns this object while
        // the base class sets itself up.
        instance = this;
        super.onCreate();

        cache = new SettingsDataStore(this);
        getDataStoreManager().register(cache);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.i("WatchApplication", String.format("Screen sizes: w: %d, h: %d", dm.widthPixels, dm.heightPixels));
        // Scale relative to a 320px reference screen
        scale = Math.max(dm.widthPixels, dm.heightPixels) / 320.0f;
    }
}
