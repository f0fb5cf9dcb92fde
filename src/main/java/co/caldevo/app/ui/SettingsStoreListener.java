/*
 * Reacts to each change of the settings store by passing each of the four widgets, with its
 * position, to ClassicsWatchService.applyPosition. It then redraws once.
 */
package co.caldevo.app.ui;

import co.caldevo.app.settings.SettingsDataStore;
import co.caldevo.library.model.datastores.DataStoreListener;

/**
 * Moves or hides the widgets where the phone's settings put them, then redraws the face.
 */
class SettingsStoreListener implements DataStoreListener {

    private final ClassicsWatchService mService;

    SettingsStoreListener(ClassicsWatchService service) {
        mService = service;
    }

    @Override
    public void onDataStoreChanged() {
        SettingsDataStore settings = mService.dataStore;
        // A key the phone has not written falls back to the defaults in SettingsDataStore: the mic
        // is TOP, the watch battery BOTTOM, and the phone battery and steps are GONE.
        ClassicsWatchService.applyPosition(mService, mService.micLayer, settings.getMicPosition());
        ClassicsWatchService.applyPosition(mService, mService.watchBattery, settings.getBatteryPosition());
        ClassicsWatchService.applyPosition(mService, mService.phoneBattery, settings.getPhoneBatteryPosition());
        ClassicsWatchService.applyPosition(mService, mService.stepsText, settings.getPedometerPosition());
        // One invalidate after all four moves, so a single frame shows the new layout.
        mService.drawer.invalidate();
    }
}
