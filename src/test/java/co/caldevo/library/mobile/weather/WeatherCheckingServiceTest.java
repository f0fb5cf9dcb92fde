/*
 * Runs WeatherCheckingService once with no known gps location and checks that it posts neither a
 * sticky UpdateTryEvent nor a NewWeatherEvent and leaves the /weather item as it was. The static
 * check() sets an optional last known gps fix, runs one check to the end on the service's own
 * looper and the main looper, then destroys the service. MainActivityTest uses it to run the
 * service its settings page started.
 */
package co.caldevo.library.mobile.weather;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import co.caldevo.app.events.NewWeatherEvent;
import co.caldevo.app.events.UpdateTryEvent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeatherCheckingServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final EventBus mBus = EventBus.getDefault();

    @Before
    public void clearEvents() {
        // Without this, sticky events from an earlier test would make the null checks fail.
        mBus.removeAllStickyEvents();
    }

    @Test
    public void asksNothingWithoutAKnownLocation() {
        DataItem before = weatherItem();
        check(new Intent(mApp, WeatherCheckingService.class), Double.NaN, 0);
        assertNull(mBus.getStickyEvent(UpdateTryEvent.class));
        assertNull(mBus.getStickyEvent(NewWeatherEvent.class));
        // assertSame compares identity, and it also passes when both reads are null because no
        // item exists.
        assertSame(before, weatherItem());
    }

    /** Sets the last known gps location (none for NaN), then runs one check on the service's thread. */
    public static void check(Intent intent, double lat, double lon) {
        if (!Double.isNaN(lat)) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lon);
            // An accuracy of 12 appears as "prec: 12m" in the phone's info text. The fix is
            // stamped with the current time.
            location.setAccuracy(12);
            location.setTime(System.currentTimeMillis());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        ServiceController<WeatherCheckingService> service =
                Robolectric.buildService(WeatherCheckingService.class, intent).create().startCommand(0, 1);
        // The service's private looper field is read by reflection and its queued work is run. The
        // main looper is idled afterwards for whatever that work posted back. Renaming the field
        // breaks this line.
        shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    private DataItem weatherItem() {
        GoogleApiClient client = new GoogleApiClient.Builder(mApp).addApi(Wearable.API).build();
        client.connect();
        DataItem[] item = new DataItem[1];
        // Falls back to the node name "local" when the property is unset.
        Wearable.DataApi.getDataItem(client, Uri.parse("wear://" + System.getProperty("wearable.node", "local") + "/weather"))
                .setResultCallback(result -> item[0] = result.getDataItem());
        return item[0];
    }
}
