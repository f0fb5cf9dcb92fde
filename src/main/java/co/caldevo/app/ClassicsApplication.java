/*
 * Application subclass that exposes itself statically and, in onCreate, creates the settings store
 * and registers it with the inherited store container.
 */
package co.caldevo.app;

import co.caldevo.app.model.SettingsStore;
import co.caldevo.library.mobile.SmartWatchMobileApplication;

public class ClassicsApplication extends SmartWatchMobileApplication {

    private static ClassicsApplication sInstance;

    /**
     * Returns null until the constructor has run, and getSettingsStore stays null until onCreate.
     */
    public static ClassicsApplication getInstance() {
        return sInstance;
    }

    public ClassicsApplication() {
        sInstance = this;
    }

    private SettingsStore mSettingsStore;

    @Override
    public void onCreate() {
        super.onCreate();

        mSettingsStore = new SettingsStore(this);
        getStoreContainer().addStore(mSettingsStore);
    }

    public SettingsStore getSettingsStore() {
        return mSettingsStore;
    }

}
