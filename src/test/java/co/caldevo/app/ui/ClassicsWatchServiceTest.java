/*
 * Draws ClassicsWatchService's face on a 320 by 320 round watch screen and checks it by counting
 * exact pixel colours in horizontal bands. start() sets the shared service and engine fields, so
 * every test calls it before drawing. Battery levels arrive as sticky broadcasts. Phone settings
 * and the phone battery level are written to the wearable data layer as node "phone", and steps
 * come from an alarm followed by a step-counter sensor event. One test switches the screen to
 * square through the qualifiers, and the service must then be told about the configuration change.
 */
package co.caldevo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

import co.caldevo.app.WatchApplication;

/**
 * NATIVE graphics mode makes drawing produce real pixels, which every getPixel check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WatchApplication.class, qualifiers = "w320dp-h320dp-round-watch")
public class ClassicsWatchServiceTest {

    /**
     * These are the vertical centres of the upper and lower dial rows, as fractions of the height.
     * 0.322 times 320 rounds to 103 and 0.678 times 320 rounds to 217, so count() scans rows 63 to
     * 142 and 177 to 256.
     */
    private static final float TOP = 0.322f, BOT = 0.678f;
    /**
     * Full ARGB values that getPixel must match exactly, so anti-aliased edge pixels do not count.
     * This is why the checks ask for more than a threshold rather than an exact number.
     */
    private static final int MIC = 0xFF4FC3F7, WATCH = 0xFF66BB6A, PHONE = 0xFF29B6F6, RED = 0xFFE53935, WHITE = 0xFFF5F5F5;

    private final Context app = RuntimeEnvironment.getApplication();
    private ClassicsWatchService service;
    private WallpaperService.Engine engine;

    @Before
    public void clearPhoneItems() {
        // A "wear:" URI with a path and no host matches the items of every node. Each item found
        // is overwritten by put() with an empty data map under its own node and path.
        for (String path : new String[] {"/settings", "/phone_battery"}) {
            Wearable.DataApi.getDataItems(client(), Uri.parse("wear:" + path)).setResultCallback(items -> {
                for (DataItem item : items) {
                    put(item.getUri().getHost(), path);
                }
            });
        }
    }

    @Test
    public void drawsRoundAndRectInteractiveAndAmbient() {
        start(80);
        Bitmap face = draw();
        // On the round screen nothing is drawn in the corner, so the pixel stays fully
        // transparent. After the switch to "+notround" below, the same pixel holds the square
        // background.
        assertEquals(0, face.getPixel(2, 2));
        assertEquals(0xFF2E6250, face.getPixel(12, 140));
        // Each band scanned here is 80 columns (x 120 to 199) by 80 rows, which is 6400 pixels.
        assertTrue(count(face, MIC, TOP, 120, 200) > 1000);
        assertTrue(count(face, WATCH, BOT, 120, 200) > 100);
        assertTrue(count(face, WHITE, BOT, 120, 200) > 100);
        // At 0.5 the band covers rows 120 to 199 across the full width. Red must appear there
        // while interactive and be absent once ambient.
        assertTrue(count(face, RED, 0.5f, 0, 320) > 10);

        engine.onAmbientModeChanged(true, 0);
        face = draw();
        assertEquals(0xFF262626, face.getPixel(12, 140));
        assertEquals(0, count(face, RED, 0.5f, 0, 320));

        // Changing the qualifiers does not reach the running service by itself, so
        // onConfigurationChanged is called directly. Ambient is turned off before drawing so the
        // interactive square background is the one checked.
        RuntimeEnvironment.setQualifiers("+notround");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        engine.onAmbientModeChanged(false, 0);
        assertEquals(0xFF2E4A62, draw().getPixel(2, 2));
    }

    @Test
    public void watchBatteryTurnsRedBelowOneFifth() {
        // 19% is drawn red and 20% is not, so the threshold is strictly below one fifth.
        // battery(20) reaches the already running service because it delivers the broadcast and
        // then idles the looper.
        start(19);
        engine.onAmbientModeChanged(true, 0);
        assertTrue(count(draw(), RED, BOT, 120, 200) > 50);
        battery(20);
        Bitmap face = draw();
        assertEquals(0, count(face, RED, BOT, 120, 200));
        assertTrue(count(face, WHITE, BOT, 120, 200) > 50);
    }

    @Test
    public void phoneSettingsMoveLayers() {
        start(80);
        put("phone", "/phone_battery", "level", 0.5f);
        // "gone" removes the mic and watch-battery dials, so no MIC or WATCH pixels remain. The
        // pedometer moved to "bot" shows up as the 0xFFD2D2D2 grey in the lower row.
        put("phone", "/settings", "mic_position", "gone", "battery_position", "gone", "pedometer_position", "bot", "phone_battery_position", "top");
        engine.onAmbientModeChanged(true, 0);
        Bitmap face = draw();
        assertEquals(0, count(face, MIC, TOP, 120, 200));
        assertEquals(0, count(face, WATCH, BOT, 120, 200));
        assertTrue(count(face, PHONE, TOP, 120, 200) > 100);
        // With a phone level of 0.5, white appears in the top row only between x 160 and 199, not
        // between 120 and 159.
        assertTrue(count(face, WHITE, TOP, 160, 200) > 100);
        assertEquals(0, count(face, WHITE, TOP, 120, 160));
        assertTrue(count(face, 0xFFD2D2D2, BOT, 120, 200) > 0);
    }

    @Test
    public void pedometerStepsAddUpOnTheFace() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes the stored step total synchronously, before start() creates the service. A
        // stored 120 plus a reading of 30 gives the 150 asserted below.
        prefs.edit().putInt("prev_value", 120).commit();
        start(80);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        readSteps(sensor, 30);
        assertEquals(150, prefs.getInt("prev_value", 0));
        assertShowsSteps(150);
    }

    /**
     * The battery broadcast is sent first so its sticky level is already there when the service is
     * created. Only a surface size is given to the engine, which is all the drawing below needs.
     */
    private void start(int batteryPercent) {
        battery(batteryPercent);
        service = Robolectric.setupService(ClassicsWatchService.class);
        engine = service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 320);
    }

    private void battery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling delivers the broadcast to receivers that are already registered before the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void readSteps(Sensor sensor, float total) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The service must already have scheduled an alarm for peekNextScheduledAlarm to return
        // one.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The single sensor value is the counter's running total.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {total}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the steps text as it stands, then sets the count it is expected to show and draws
     * again. Identical bitmaps mean the count was already shown. This changes stepsText, so it
     * belongs at the end of a test.
     */
    private void assertShowsSteps(int steps) {
        Bitmap shown = drawSteps();
        service.stepsText.setStepCount(steps);
        assertTrue(shown.sameAs(drawSteps()));
    }

    private Bitmap drawSteps() {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        service.stepsText.draw(new Canvas(bitmap), 320, 320, Calendar.getInstance(), false);
        return bitmap;
    }

    private Bitmap draw() {
        // The bitmap starts fully transparent, so pixels the face does not draw stay 0, which the
        // round-corner check relies on.
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        service.getFaceView().draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the colour in the dial row centred at y (a fraction of the height), x0 <= x < x1. */
    private static int count(Bitmap face, int colour, float y, int x0, int x1) {
        int n = 0;
        // The band runs from 40 rows above the centre row up to, but not including, 40 rows below
        // it. The 320 is fixed, so this only suits 320-pixel-high bitmaps, and a band reaching
        // past the edge makes getPixel throw.
        for (int row = Math.round(y * 320) - 40; row < Math.round(y * 320) + 40; row++) {
            for (int x = x0; x < x1; x++) {
                n += face.getPixel(x, row) == colour ? 1 : 0;
            }
        }
        return n;
    }

    private static GoogleApiClient client() {
        GoogleApiClient client = new GoogleApiClient.Builder(null).addApi(Wearable.API).build();
        client.connect();
        return client;
    }

    /**
     * values alternate key and value. A Float is stored as a float and anything else is cast to
     * String, so another type throws ClassCastException and an odd count runs past the array.
     */
    private static void put(String node, String path, Object... values) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        for (int i = 0; i < values.length; i += 2) {
            if (values[i + 1] instanceof Float) {
                request.getDataMap().putFloat((String) values[i], (Float) values[i + 1]);
            } else {
                request.getDataMap().putString((String) values[i], (String) values[i + 1]);
            }
        }
        // The node name is read from this system property while the item is put. The property is
        // cleared afterwards, not restored, so any earlier value is lost.
        System.setProperty("wearable.node", node);
        Wearable.DataApi.putDataItem(client(), request.asPutDataRequest());
        System.clearProperty("wearable.node");
    }
}
