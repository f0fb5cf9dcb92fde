/*
 * Builds an analog watch face from stacked layers. `onCreate` takes the scale factor and data
 * stores from the application object. It creates the background, clock, widget layers, hands,
 * centre cap and pointer, and adds them to the drawer one after another. Several widgets share two
 * vertical slots, 0.322 and 0.678, and most start hidden; `applyPosition` moves a layer between
 * hidden, top and bottom. Base-service callbacks update the battery gauge and step text. Listener
 * objects are attached to the step, battery and settings stores at the end of `onCreate` and
 * detached in `onDestroy`.
 */
package co.caldevo.app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import co.caldevo.app.WatchApplication;
import co.caldevo.app.settings.SettingsDataStore;
import co.caldevo.app.settings.WidgetPosition;
import co.caldevo.app.ui.face.layers.ClockLayer;
import co.caldevo.app.ui.face.layers.PhoneIconLayer;
import co.caldevo.app.ui.face.layers.StepsTextLayer;
import co.caldevo.app.ui.face.layers.TimeTextLayer;
import co.caldevo.library.drawing.TypefaceLoader;
import co.caldevo.library.drawing.WatchFaceDrawer;
import co.caldevo.library.drawing.layers.BatteryLayer;
import co.caldevo.library.drawing.layers.HourHandLayer;
import co.caldevo.library.drawing.layers.ImageLayer;
import co.caldevo.library.drawing.layers.Layer;
import co.caldevo.library.drawing.layers.MinuteHandLayer;
import co.caldevo.library.drawing.layers.PointerLayer;
import co.caldevo.library.drawing.layers.SecondHandLayer;
import co.caldevo.library.drawing.view.WatchFaceView;
import co.caldevo.library.model.BatteryDataStore;
import co.caldevo.library.model.StepDataStore;
import co.caldevo.library.model.datastores.DataStoreListener;
import co.caldevo.library.service.BaseWatchFaceService;
import co.caldevo.modern.classics.android.wear.face.R;

public class ClassicsWatchService extends BaseWatchFaceService {

    /**
     * Both come from the base service in `onCreate`; `drawer` receives every layer and is
     * invalidated after changes.
     */
    WatchFaceDrawer drawer;
    WatchFaceView faceView;

    private ImageLayer background;

    BatteryLayer watchBattery;
    BatteryLayer phoneBattery;

    PhoneIconLayer phoneIcon;
    TimeTextLayer timeText;
    StepsTextLayer stepsText;

    PointerLayer pointer;

    /**
     * Copied from `WatchApplication` and multiplied into every drawable and text size. For
     * example, a 400px screen gives 1.25, so 20f text becomes 25.
     */
    float scale;

    @Override
    public void onCreate() {
        super.onCreate();

        // Android runs `Application.onCreate` before any service is created, so the instance and
        // its stores are set by this point.
        WatchApplication app = WatchApplication.getInstance();
        scale = app.getScale();

        drawer = getDrawer();
        faceView = getFaceView();
        stepStore = app.getStepDataStore();
        batteryStore = app.getBatteryDataStore();
        dataStore = app.getCache();

        // One typeface object is shared by the time and step text layers.
        Typeface typeface = TypefaceLoader.load(this, "fonts/Helvetica_CY.ttf");

        background = new ImageLayer();
        background.setDrawable(createBackground());
        background.setAmbientDrawable(createAmbientBackground());
        drawer.addLayer(background);

        clockLayer = new ClockLayer();
        drawer.addLayer(clockLayer);

        micLayer = new ImageLayer();
        micLayer.setDrawable(loadDrawable(R.drawable.chrono_mic, scale));
        // Reuses the normal drawable, so the mic looks the same in ambient mode.
        micLayer.setAmbientDrawable(micLayer.getDrawable());
        micLayer.setVerticalPosition(0.322f);
        drawer.addLayer(micLayer);

        // The watch gauge is the only widget visible at the bottom slot at start. It begins with
        // the white indicator, which `onBatteryLevelChanged` may swap for red.
        watchBattery = new BatteryLayer();
        watchBattery.setBackground(loadDrawable(R.drawable.chrono_bg, scale));
        watchBattery.setIndicator(loadDrawable(R.drawable.chrono_battery_white_indicator, scale));
        watchBattery.setIcon(loadDrawable(R.drawable.ic_battery_watch, scale));
        watchBattery.setVerticalPosition(0.678f);
        drawer.addLayer(watchBattery);

        // Shares the 0.678 slot with the watch gauge, time text and step text, but starts hidden.
        phoneBattery = new BatteryLayer();
        phoneBattery.setBackground(loadDrawable(R.drawable.chrono_bg, scale));
        phoneBattery.setIndicator(loadDrawable(R.drawable.chrono_battery_white_indicator, scale));
        phoneBattery.setIcon(loadDrawable(R.drawable.ic_battery_phone, scale));
        phoneBattery.setVerticalPosition(0.678f);
        phoneBattery.setVisible(false);
        drawer.addLayer(phoneBattery);

        // Occupies the top slot, 0.322, together with the mic layer, and starts hidden.
        phoneIcon = new PhoneIconLayer();
        phoneIcon.setBackground(loadDrawable(R.drawable.chrono_bg, scale));
        phoneIcon.setVerticalPosition(0.322f);
        phoneIcon.setVisible(false);
        drawer.addLayer(phoneIcon);

        timeText = new TimeTextLayer();
        timeText.setVerticalPosition(0.678f);
        timeText.setTextColor(Color.rgb(0xD2, 0xD2, 0xD2));
        timeText.setTextSize(20f * scale);
        timeText.setTypeface(typeface);
        timeText.setBackground(loadDrawable(R.drawable.chrono_bg, scale));
        timeText.setVisible(false);
        drawer.addLayer(timeText);

        stepsText = new StepsTextLayer();
        stepsText.setVerticalPosition(0.678f);
        stepsText.setTextColor(Color.rgb(0xD2, 0xD2, 0xD2));
        stepsText.setTextSize(20f * scale);
        // Step text draws in two sizes and colours: the main 20f light grey and a secondary 11f
        // darker grey, both scaled.
        stepsText.setSecondaryTextColor(Color.rgb(0x8E, 0x8C, 0x8C));
        stepsText.setSecondaryTextSize(11f * scale);
        stepsText.setTypeface(typeface);
        stepsText.setBackground(loadDrawable(R.drawable.chrono_bg, scale));
        stepsText.setVisible(false);
        drawer.addLayer(stepsText);

        HourHandLayer hoursLayer = new HourHandLayer();
        hoursLayer.setDrawable(loadDrawable(R.drawable.hours, scale));
        hoursLayer.setAmbientDrawable(loadDrawable(R.drawable.hours_ambient, scale));
        drawer.addLayer(hoursLayer);

        MinuteHandLayer minutesLayer = new MinuteHandLayer();
        minutesLayer.setDrawable(loadDrawable(R.drawable.minutes, scale));
        minutesLayer.setAmbientDrawable(loadDrawable(R.drawable.minutes_ambient, scale));
        drawer.addLayer(minutesLayer);

        // Unlike the hour and minute hands, no ambient drawable is set for the second hand.
        SecondHandLayer secondsLayer = new SecondHandLayer();
        secondsLayer.setDrawable(loadDrawable(R.drawable.seconds, scale));
        drawer.addLayer(secondsLayer);

        ImageLayer middleLayer = new ImageLayer();
        // One drawable object serves both normal and ambient modes.
        Drawable dr = loadDrawable(R.drawable.middle, scale);
        middleLayer.setDrawable(dr);
        middleLayer.setAmbientDrawable(dr);
        drawer.addLayer(middleLayer);

        // White pointer spanning fractions 0.0 to 0.1 at vertical position 0.6; it starts hidden.
        pointer = new PointerLayer();
        pointer.setColor(Color.WHITE);
        pointer.setStartFraction(0.0f);
        pointer.setEndFraction(0.1f);
        pointer.setVerticalPosition(0.6f);
        pointer.setVisible(false);
        drawer.addLayer(pointer);

        // Runs only after every layer field is assigned and before any store listener is attached.
        onLayersCreated();

        // The same listener instances created at field initialisation are passed to
        // `removeListener` in `onDestroy`, so removal matches registration.
        stepStore.addListener(stepListener);
        batteryStore.addListener(batteryListener);
        dataStore.addListener(dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The store fields stay null if `onCreate` never assigned them; these checks skip removal
        // in that case.
        if (stepStore != null) {
            stepStore.removeListener(stepListener);
        }

        if (batteryStore != null) {
            batteryStore.removeListener(batteryListener);
        }

        if (dataStore != null) {
            dataStore.removeListener(dataListener);
        }
    }

    // The resource argument is not used; the red indicator is always loaded.
    static Drawable redBatteryIndicator(ClassicsWatchService service, int resId, float scale) {
        return service.loadDrawable(R.drawable.chrono_battery_red_indicator, scale);
    }

    // Shows, hides or moves a layer according to the chosen position.
    static void applyPosition(ClassicsWatchService service, Layer layer, WidgetPosition position) {
        // A null position throws `NullPointerException` at the enum switch. Any other constant
        // hits `default` and leaves the layer unchanged. For example, `TOP` makes the layer
        // visible at 0.322, the slot also used by the mic and phone icon.
        switch (position) {
            case GONE:
                layer.setVisible(false);
                break;
            case BOTTOM:
                layer.setVisible(true);
                layer.setVerticalPosition(0.678f);
                break;
            case TOP:
                layer.setVisible(true);
                layer.setVerticalPosition(0.322f);
                break;
            default:
                break;
        }
    }

    // The resource argument is not used; the white indicator is always loaded.
    static Drawable whiteBatteryIndicator(ClassicsWatchService service, int resId, float scale) {
        return service.loadDrawable(R.drawable.chrono_battery_white_indicator, scale);
    }

    /**
     * Chooses the round or rectangular asset from `isRoundScreen`; called in `onCreate` and again
     * in `onWindowShapeChanged`.
     */
    private Drawable createBackground() {
        return isRoundScreen() ? loadDrawable(R.drawable.bg_round, scale) : loadDrawable(R.drawable.bg_rect, scale);
    }

    private Drawable createAmbientBackground() {
        return isRoundScreen() ? loadDrawable(R.drawable.bg_round_ambient, scale) : loadDrawable(R.drawable.bg_rect_ambient, scale);
    }

    @Override
    public final void onStepCountChanged(int steps, int delta) {
        // The step text is updated after the base handling, then the drawer is invalidated so the
        // new count is drawn.
        super.onStepCountChanged(steps, delta);

        stepsText.setStepCount(steps);
        drawer.invalidate();
    }

    StepDataStore stepStore;

    /**
     * Built during construction, before `onCreate`, with a reference back to this service.
     */
    private DataStoreListener stepListener = new StepStoreListener(this);

    private DataStoreListener batteryListener = new BatteryStoreListener(this);

    @Override
    protected final void onBatteryLevelChanged(float level) {
        super.onBatteryLevelChanged(level);

        // Strict threshold: a level of 0.15 loads the red indicator, while 0.2 loads the white
        // one. The drawable is reloaded on every call.
        if (level < 0.2f) {
            watchBattery.setIndicator(loadDrawable(R.drawable.chrono_battery_red_indicator, scale));
        } else {
            watchBattery.setIndicator(loadDrawable(R.drawable.chrono_battery_white_indicator, scale));
        }

        // Set after the indicator swap, so the new level is shown with the matching colour.
        watchBattery.setLevel(level);
    }

    @Override
    protected final void onConnectionStateChanged(int state) {
        super.onConnectionStateChanged(state);

        // Only a state of exactly 1 counts as connected; any other value, such as 0 or 2, reports
        // the phone as disconnected.
        if (state == 1) {
            setPhoneConnected(true);
        } else {
            setPhoneConnected(false);
        }
    }

    /**
     * These fields are package-private, so other classes in `co.caldevo.app.ui` can read them.
     */
    ClockLayer clockLayer;
    ImageLayer micLayer;
    BatteryDataStore batteryStore;
    SettingsDataStore dataStore;

    private DataStoreListener dataListener = new SettingsStoreListener(this);

    @Override
    protected final void onWindowShapeChanged() {
        // Both backgrounds are rebuilt because `isRoundScreen` can answer differently after
        // `onCreate`; the drawer is then invalidated to repaint.
        background.setDrawable(createBackground());
        background.setAmbientDrawable(createAmbientBackground());
        drawer.invalidate();
    }

}
