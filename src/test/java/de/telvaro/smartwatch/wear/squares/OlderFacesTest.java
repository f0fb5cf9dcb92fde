/*
 * Checks the older watch faces by their pixels and drawn texts. setUp moves the default time zone
 * so local time reads about ten past ten, names the watch and phone nodes, and sends a 90% battery
 * broadcast. draw() renders a face into a bitmap while recording drawText strings and the moment
 * of drawing. checkFace and near() then sample colours at points computed from that moment, as
 * offsets from the view's centre. put() writes data items as the phone node so they reach the
 * faces through the data layer.
 */
package de.telvaro.smartwatch.wear.squares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.view.View;

import co.caldevo.app.activities.ClassicsActivity;
import co.caldevo.modern.classics.android.wear.face.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;
import de.telvaro.smartwatch.wear.squares.services.DataLayerListenerService;
import de.telvaro.smartwatch.wear.squares.ui.activities.RectWatchfaceActivity;
import de.telvaro.smartwatch.wear.squares.ui.activities.RoundWatchfaceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The older watch faces (squares activities, ClassicsActivity), checked by the pixels and texts
 * they draw at scale 1; colours are those of the placeholder art.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp-watch")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderFacesTest {

    /**
     * Plain RGB values without alpha, because at() masks the alpha off before comparing.
     */
    static final int RECT = 0x2E4A62, RECT_DIM = 0x15222D, ROUND = 0x2E6250, ROUND_DIM = 0x142B23,
            MINUTE = 0xFFFFFF, MINUTE_DIM = 0x757575, SECONDS = 0xE53935, MIC = 0x4FC3F7,
            BATTERY = 0xF5F5F5, RAIN = 0x1E88E5, ICON_BG = 0x37474F;

    /**
     * Filled by draw() in drawing order and cleared on each attempt.
     */
    final List<String> texts = new ArrayList<>();
    Bitmap bitmap;
    Calendar time;
    /**
     * The view's centre, which at() adds to every offset.
     */
    int cx, cy;
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The faces show ten past ten, local time, so the hour and minute hands keep clear of the widgets.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the number of minutes to add to UTC to reach 10:10 (610 minutes), folded
        // into -720 to 719. For example, at 14:30 UTC: 610 minus 870 is -260, which stays -260
        // after folding, giving GMT-04:20. 14:30 less 4:20 is 10:10.
        int offset = Math.floorMod(610 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 720, 1440) - 720;
        // A "GMTsHH:MM" id such as GMT-04:20 is accepted by TimeZone.getTimeZone as a custom zone.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 60, Math.abs(offset) % 60)));
        EventBus.getDefault().removeAllStickyEvents();
        System.setProperty("wearable.node", "watch");
        System.setProperty("wearable.peers", "phone");
        // 45 of a scale of 50 is a battery level of 90%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
    }

    @After
    public void tearDown() {
        // setDefault affects the whole JVM, so the original zone is put back.
        TimeZone.setDefault(zone);
        System.clearProperty("wearable.node");
        System.clearProperty("wearable.peers");
    }

    @Test
    public void rectFaceStartsWithHandsBatteryAndDate() {
        draw(clock(RectWatchfaceActivity.class));
        checkFace(RECT, MINUTE, true, true);
        // Takes three letters starting at three times the zero-based month; for example, March is
        // index 2, giving "MAR". The rect face draws only the month and the day as texts.
        String month = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC".substring(3 * time.get(Calendar.MONTH)).substring(0, 3);
        assertEquals(Arrays.asList(month, "" + time.get(Calendar.DAY_OF_MONTH)), texts);
        assertTrue(near(0, -50, 10, MIC));
        // 90%: the first tenth of the ring, clockwise from the top, is erased
        assertFalse(near(9, 61 - 27, 4, BATTERY));
        assertTrue(near(23, 61 - 17, 10, BATTERY));
    }

    @Test
    public void settingsAndWeatherArriveThroughTheListenerService() {
        // put() writes as whatever node "wearable.peers" names, here phone2.
        System.setProperty("wearable.peers", "phone2");
        DataLayerListenerService service = Robolectric.setupService(DataLayerListenerService.class);
        View clock = clock(RectWatchfaceActivity.class);
        // "cels" makes the face show 290.15 K as 290.15 minus 273.15, which is "17°C". subList(2)
        // skips the month and day texts.
        put("/settings", "show_mic", false, "show_weather", true, "temperature_type", "cels");
        draw(clock);
        // the running face takes them at once: the weather dials in place of mic and battery
        assertTrue(near(0, -50, 10, ICON_BG));
        assertFalse(near(23, 61 - 17, 10, BATTERY));

        // a new face reads the stored settings
        clock = clock(RectWatchfaceActivity.class);
        put("/weather", "icon", "10d", "temperature", 290.15);
        draw(clock);
        assertTrue(near(0, -50, 10, RAIN));
        assertEquals(Arrays.asList("17\u00b0C"), texts.subList(2, texts.size()));

        // With icon "99x", only ICON_BG shows at that spot, and not the rain colour.
        put("/weather", "icon", "99x", "temperature", 290.15);
        draw(clock);
        assertTrue(near(0, -50, 10, ICON_BG));
        service.onDestroy();
    }

    @Test
    public void pausedRoundFaceIsDimmed() {
        ActivityController<RoundWatchfaceActivity> controller = Robolectric.buildActivity(RoundWatchfaceActivity.class).setup();
        View clock = controller.get().findViewById(R.id.activity_main_large_clock);
        draw(clock);
        checkFace(ROUND, MINUTE, true, true);
        // Paused, the face uses the dim background and minute colour, and no red seconds pixel may
        // remain.
        controller.pause();
        draw(clock);
        checkFace(ROUND_DIM, MINUTE_DIM, false, true);
    }

    @Test
    public void classicsActivityAwakeAndDimmed() {
        ActivityController<ClassicsActivity> controller = Robolectric.buildActivity(ClassicsActivity.class).setup();
        View face = controller.get().getWatchFaceView();
        draw(face);
        // For ClassicsActivity the minute angle includes the seconds, so wholeMinutes is false.
        checkFace(RECT, MINUTE, true, false);
        controller.pause();
        draw(face);
        checkFace(RECT_DIM, MINUTE_DIM, false, false);
    }

    View clock(Class<? extends android.app.Activity> face) {
        return Robolectric.buildActivity(face).setup().get().findViewById(R.id.activity_main_large_clock);
    }

    /** Puts keys and values under path as the phone's node. */
    void put(String path, Object... keysAndValues) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        DataMap map = request.getDataMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else {
                map.putString(key, (String) value);
            }
        }
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        client.connect();
        // The item is put as the peer node. The node is then set back to the literal "watch", not
        // to its previous value.
        System.setProperty("wearable.node", System.getProperty("wearable.peers"));
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
        System.setProperty("wearable.node", "watch");
    }

    /** Draws the view within one second, keeping its texts and the time of drawing. */
    void draw(View view) {
        cx = view.getWidth() / 2;
        cy = view.getHeight() / 2;
        // Repeats until the second read before drawing equals the second after it. This way the
        // hand angles computed from time match the frame that was drawn, even across a second
        // boundary.
        do {
            time = Calendar.getInstance();
            texts.clear();
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the drawText(String, float, float, Paint) overload is recorded, so texts drawn
            // through other overloads do not reach texts.
            view.draw(new Canvas(bitmap) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.add(text);
                    super.drawText(text, x, y, paint);
                }
            });
        } while (time.get(Calendar.SECOND) != Calendar.getInstance().get(Calendar.SECOND));
    }

    void checkFace(int background, int minute, boolean seconds, boolean wholeMinutes) {
        // The point 105 left of and 100 below the centre is compared with the bare background
        // colour.
        assertEquals(background, at(-105, 100));
        float minutes = time.get(Calendar.MINUTE) + (wholeMinutes ? 0 : time.get(Calendar.SECOND) / 60f);
        // The hour hand turns 30° per hour plus half a degree per minute. At 10:10 that is 300
        // plus 5, or 305°, checked 65 pixels out. Calendar.HOUR runs 0 to 11.
        hand(time.get(Calendar.HOUR) * 30 + minutes / 2, 65, 0xE0E0E0);
        // The minute hand turns 6° per minute, so 10 minutes is 60°, checked 115 pixels out.
        hand(minutes * 6, 115, minute);
        if (seconds) {
            hand(time.get(Calendar.SECOND) * 6, 136, SECONDS);
        }
        // The whole bitmap is scanned, so the seconds colour must be missing everywhere when no
        // seconds hand is expected.
        boolean red = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                red |= (bitmap.getPixel(x, y) & 0xFFFFFF) == SECONDS;
            }
        }
        assertEquals(seconds, red);
    }

    void hand(double degrees, double radius, int colour) {
        // Angles run clockwise from twelve o'clock, and y is negated because bitmap rows grow
        // downward. For example, 90° at radius 115 gives (115, 0).
        int x = (int) Math.round(radius * Math.sin(Math.toRadians(degrees)));
        int y = (int) -Math.round(radius * Math.cos(Math.toRadians(degrees)));
        assertTrue(Integer.toHexString(colour) + " at " + degrees, near(x, y, 5, colour));
    }

    /** Whether the colour shows within r of the point, so that a passing hand hides no check. */
    boolean near(int x, int y, int r, int colour) {
        boolean found = false;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                // Every point in the square of side 2r + 1 is tried. A point outside the bitmap
                // makes getPixel throw rather than count as a miss.
                found |= at(x + dx, y + dy) == colour;
            }
        }
        return found;
    }

    int at(int x, int y) {
        return bitmap.getPixel(cx + x, cy + y) & 0xFFFFFF;
    }
}
