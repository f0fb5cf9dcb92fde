package co.caldevo.library.mobile.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import co.caldevo.app.events.NewWeatherEvent;
import co.caldevo.app.events.UpdateTryEvent;
import co.caldevo.app.ui.fragments.WatchfaceFragment;
import co.caldevo.modern.classics.android.wear.face.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openweathermap.WeatherServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeatherCheckingServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final EventBus mBus = EventBus.getDefault();

    @Before
    public void clearEvents() {
        mBus.removeAllStickyEvents();
    }

    @Test
    public void checksTheWeatherOfTheNearestStation() throws Exception {
        WeatherServer server = new WeatherServer(0);
        System.setProperty(WeatherCheckingService.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getPort());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        WatchfaceFragment fragment = new WatchfaceFragment();
        activity.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        try {
            WeatherCheckingService.startUpdates(mApp);
            ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
            assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.peekNextScheduledAlarm().interval);
            Intent started = shadowOf(mApp).getNextStartedService();

            check(started, 52.4, 13.1);
            UpdateTryEvent tried = mBus.getStickyEvent(UpdateTryEvent.class);
            assertEquals(52.4, tried.getLatitude(), 0);
            assertEquals(13.1, tried.getLongitude(), 0);
            assertEquals(12, tried.getPrecision(), 0);
            assertEquals("gps", tried.getProvider());
            NewWeatherEvent weather = mBus.getStickyEvent(NewWeatherEvent.class);
            assertEquals("Berlin", weather.getCity());
            assertEquals(284.6, weather.getTemperature(), 1e-9);
            assertTrue(System.currentTimeMillis() - weather.getForecastDate() < 60000);
            DataMap item = DataMapItem.fromDataItem(weatherItem()).getDataMap();
            assertEquals("Berlin Clouds 04d", item.getString("city") + " " + item.getString("condition") + " " + item.getString("icon"));
            assertEquals(284.6, item.getDouble("temperature"), 1e-9);
            String info = ((TextView) fragment.getView().findViewById(R.id.fragment_watchface_info)).getText().toString();
            assertTrue(info, info.contains("(11°C | 52°F) city: Berlin"));

            check(started, 48.9, 2.4);
            assertEquals("Paris", DataMapItem.fromDataItem(weatherItem()).getDataMap().getString("city"));

            WeatherCheckingService.stopUpdates(mApp);
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        } finally {
            activity.destroy();
            System.clearProperty(WeatherCheckingService.ENDPOINT_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void asksNothingWithoutAKnownLocation() {
        DataItem before = weatherItem();
        check(new Intent(mApp, WeatherCheckingService.class), Double.NaN, 0);
        assertNull(mBus.getStickyEvent(UpdateTryEvent.class));
        assertNull(mBus.getStickyEvent(NewWeatherEvent.class));
        assertSame(before, weatherItem());
    }

    /** Sets the last known gps location (none for NaN), then runs one check on the service's thread. */
    private void check(Intent intent, double lat, double lon) {
        if (!Double.isNaN(lat)) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setAccuracy(12);
            location.setTime(System.currentTimeMillis());
            shadowOf(mApp.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        ServiceController<WeatherCheckingService> service =
                Robolectric.buildService(WeatherCheckingService.class, intent).create().startCommand(0, 1);
        shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    private DataItem weatherItem() {
        GoogleApiClient client = new GoogleApiClient.Builder(mApp).addApi(Wearable.API).build();
        client.connect();
        DataItem[] item = new DataItem[1];
        Wearable.DataApi.getDataItem(client, Uri.parse("wear://" + System.getProperty("wearable.node", "local") + "/weather"))
                .setResultCallback(result -> item[0] = result.getDataItem());
        return item[0];
    }
}
