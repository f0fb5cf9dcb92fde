/*
 * When the watch application starts, onCreate connects a Wearable data-layer client and hands it
 * to a new DataStoreManager. It creates the step and battery stores and registers the battery
 * store with the manager. It then schedules a repeating broadcast to StepCountReceiver. The
 * getters return these objects, which are null until onCreate has run.
 */
package co.caldevo.library.model;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import co.caldevo.library.model.datastores.DataStoreManager;
import co.caldevo.library.pedometer.StepCountReceiver;

/**
 * The watch's application: its data-layer client and stores, and the pedometer reading that
 * StepCountReceiver makes every minute.
 */
public class BaseWatchApplication extends Application {

    /**
     * One minute, in milliseconds.
     */
    private static final long STEP_READING_INTERVAL_MS = 60 * 1000L;

    private DataStoreManager mDataStoreManager;
    private StepDataStore mStepDataStore;
    private BatteryDataStore mBatteryDataStore;

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        client.connect();
        mDataStoreManager = new DataStoreManager(client);

        // The step store takes the application context, unlike the battery store.
        mStepDataStore = new StepDataStore(this);
        mBatteryDataStore = new BatteryDataStore();
        // Registering with the manager ties the battery store to the client passed in above.
        mDataStoreManager.register(mBatteryDataStore);

        // An explicit intent with request code 0 gives one fixed PendingIntent for the receiver.
        PendingIntent reading = PendingIntent.getBroadcast(this, 0, new Intent(this, StepCountReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first reading is due immediately. Being inexact and on ELAPSED_REALTIME, readings
        // may be batched and are held while the device sleeps.
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), STEP_READING_INTERVAL_MS, reading);
    }

    public DataStoreManager getDataStoreManager() {
        return mDataStoreManager;
    }

    public StepDataStore getStepDataStore() {
        return mStepDataStore;
    }

    public BatteryDataStore getBatteryDataStore() {
        return mBatteryDataStore;
    }
}
