/*
 * Updates the phone battery dial each time the service's battery store changes. It picks the red
 * indicator for a level under 0.2 and the white one otherwise, both built at the service's scale.
 * It then sets the level on the dial and asks the drawer for a new frame.
 */
package co.caldevo.app.ui;

import co.caldevo.library.model.datastores.DataStoreListener;
import co.caldevo.modern.classics.android.wear.face.R;

/**
 * Shows the phone's battery level on the phone battery dial, red below 0.2 as the watch's own.
 */
class BatteryStoreListener implements DataStoreListener {

    private final ClassicsWatchService mService;

    BatteryStoreListener(ClassicsWatchService service) {
        mService = service;
    }

    @Override
    public void onDataStoreChanged() {
        float level = mService.batteryStore.getLevel();
        // The limit is strict: 0.19 shows red, while exactly 0.2 shows white.
        if (level < 0.2f) {
            mService.phoneBattery.setIndicator(ClassicsWatchService.redBatteryIndicator(mService, R.drawable.chrono_battery_red_indicator, mService.scale));
        } else {
            mService.phoneBattery.setIndicator(ClassicsWatchService.whiteBatteryIndicator(mService, R.drawable.chrono_battery_white_indicator, mService.scale));
        }
        mService.phoneBattery.setLevel(level);
        // The dial only stores the indicator and level, so nothing changes on screen until the
        // drawer's owner is asked for a frame.
        mService.drawer.invalidate();
    }
}
