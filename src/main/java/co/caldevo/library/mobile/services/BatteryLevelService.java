/*
 * startUpdates and stopUpdates start and stop the service. onCreate builds and connects a Wearable
 * data-layer client, then registers for the battery broadcast. onDestroy undoes both in reverse
 * order. Each broadcast becomes one data item at /phone_battery holding the float "level".
 */
package co.caldevo.library.mobile.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * While running, puts the phone's battery level (level over scale, 0 to 1) to /phone_battery for
 * the watch. The battery broadcast is sticky, so registering delivers the current level at once
 * and every change after it.
 */
public class BatteryLevelService extends Service {

    private GoogleApiClient mGoogleApiClient;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to -1 when the broadcast does not carry them.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            PutDataMapRequest request = PutDataMapRequest.create("/phone_battery");
            // For example, level 45 on scale 100 gives 0.45.
            request.getDataMap().putFloat("level", level / (float) scale);
            Wearable.DataApi.putDataItem(mGoogleApiClient, request.asPutDataRequest());
        }
    };

    public static void startUpdates(Context context) {
        context.startService(new Intent(context, BatteryLevelService.class));
    }

    public static void stopUpdates(Context context) {
        context.stopService(new Intent(context, BatteryLevelService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
        // The client is created first because the sticky broadcast can reach the receiver as soon
        // as it is registered.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the disconnect, so no later broadcast uses the
        // disconnected client.
        unregisterReceiver(mBatteryReceiver);
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

}
