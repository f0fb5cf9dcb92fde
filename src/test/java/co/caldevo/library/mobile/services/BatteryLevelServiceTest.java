package co.caldevo.library.mobile.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BatteryLevelServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void putsThePhoneBatteryLevelUntilStopped() {
        battery(45);
        BatteryLevelService.startUpdates(mApp);
        ServiceController<BatteryLevelService> service =
                Robolectric.buildService(BatteryLevelService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.9f, level(), 1e-6);

        battery(20);
        assertEquals(0.4f, level(), 1e-6);

        BatteryLevelService.stopUpdates(mApp);
        assertEquals(BatteryLevelService.class.getName(), shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        battery(10);
        assertEquals(0.4f, level(), 1e-6);
    }

    private void battery(int level) {
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float level() {
        GoogleApiClient client = new GoogleApiClient.Builder(mApp).addApi(Wearable.API).build();
        client.connect();
        float[] level = new float[1];
        Wearable.DataApi.getDataItem(client, Uri.parse("wear://" + System.getProperty("wearable.node", "local") + "/phone_battery"))
                .setResultCallback(result -> level[0] = DataMapItem.fromDataItem(result.getDataItem()).getDataMap().getFloat("level"));
        return level[0];
    }
}
