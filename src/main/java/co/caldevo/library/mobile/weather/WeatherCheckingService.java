/*
 * startUpdates schedules an inexact half-hour alarm that targets this service and also starts one
 * check at once. stopUpdates cancels that alarm. Each check finds the newest last-known location
 * from the enabled providers. It records the attempt as a sticky UpdateTryEvent, then calls the
 * weather service through a Retrofit adapter. If that call fails, it logs and stops. Otherwise it
 * posts a sticky NewWeatherEvent and writes city, condition, icon and temperature to the /weather
 * data item for the watch. Stickiness lets a subscriber that registers later still get the latest
 * attempt and forecast.
 */
package co.caldevo.library.mobile.weather;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import co.caldevo.app.events.NewWeatherEvent;
import co.caldevo.app.events.UpdateTryEvent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;
import de.telvaro.smartwatch.mobile.speeds.communication.OpenWeatherMapService;
import de.telvaro.smartwatch.mobile.speeds.communication.WeatherForecast;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Checks the weather at the phone's last known location, now and then every half hour while
 * updates are on. Each check runs on the IntentService's worker thread: it posts a sticky
 * UpdateTryEvent, asks OpenWeatherMap, posts a sticky NewWeatherEvent and puts /weather for the
 * watch. Without a known location nothing is asked.
 */
public class WeatherCheckingService extends IntentService {

    /**
     * Used both as the worker thread's name and as the log tag.
     */
    private static final String TAG = "WeatherCheckingService";

    /** The weather server's address; runs and tests point it at the stand-in on 127.0.0.1. */
    public static final String ENDPOINT_PROPERTY = "weather.endpoint";
    /**
     * Used whenever the weather.endpoint system property is not set.
     */
    private static final String DEFAULT_ENDPOINT = "http://api.openweathermap.org";

    private static final long INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;

    public WeatherCheckingService() {
        super(TAG);
    }

    public static void startUpdates(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires one interval from now because the startService call below runs the
        // first check straight away. ELAPSED_REALTIME does not wake the device.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, checkIntent(context));
        context.startService(new Intent(context, WeatherCheckingService.class));
    }

    public static void stopUpdates(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling stops future alarms, but a check that is already running carries on.
        alarmManager.cancel(checkIntent(context));
    }

    private static PendingIntent checkIntent(Context context) {
        // The intent and request code are the same as when the alarm was scheduled, so stopUpdates
        // gets a matching PendingIntent and cancel finds the alarm.
        return PendingIntent.getService(context, 0, new Intent(context, WeatherCheckingService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Location location = getLastKnownLocation();
        if (location == null) {
            // With no location, no event is posted and nothing is written to the watch.
            return;
        }
        // Posted before the request, so a failed request still leaves the attempt's time and
        // position visible.
        EventBus.getDefault().postSticky(new UpdateTryEvent()
                .withUpdateDate(System.currentTimeMillis())
                .withLatitude(location.getLatitude())
                .withLongitude(location.getLongitude())
                .withPrecision(location.getAccuracy())
                .withProvider(location.getProvider()));

        // The adapter is built on every check, so a change to the endpoint property applies to the
        // next check.
        OpenWeatherMapService weatherService = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT))
                .build()
                .create(OpenWeatherMapService.class);
        WeatherForecast forecast;
        try {
            // The call returns the forecast directly, blocking this worker thread rather than the
            // main thread.
            forecast = weatherService.getWeather(location.getLatitude(), location.getLongitude());
        } catch (RetrofitError e) {
            // On a network or HTTP failure, neither NewWeatherEvent nor /weather is updated, so
            // the previous forecast stays sticky.
            Log.w(TAG, "weather check failed", e);
            return;
        }
        EventBus.getDefault().postSticky(new NewWeatherEvent()
                .withForecastDate(forecast.getForecastDate())
                .withTemperature(forecast.getTemperature())
                .withCity(forecast.getCity()));

        // A fresh client is used for each check and disconnected once the item has been put.
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        client.connect();
        PutDataMapRequest request = PutDataMapRequest.create("/weather");
        DataMap dataMap = request.getDataMap();
        // These four keys make up the whole /weather item read on the watch side.
        dataMap.putString("city", forecast.getCity());
        dataMap.putString("condition", forecast.getCondition());
        dataMap.putString("icon", forecast.getIcon());
        dataMap.putDouble("temperature", forecast.getTemperature());
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
        client.disconnect();
    }

    /**
     * The newest of the enabled providers' last known locations, or null when none has one.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers. A disabled one is skipped even if it
        // holds a fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix wins, whatever its accuracy. A network fix at time 5000 beats a GPS
            // fix at 1000, and on equal times the first one found is kept.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

}
