/*
 * Brings up the app as its host would and writes what it shows to a PNG under target/. The phone
 * case builds MainActivity on a 360 by 640 dp screen, draws the whole window and prints every text
 * that is on screen. The watch case first sends a battery broadcast, then sets up
 * ClassicsWatchService and takes its engine through create, surface size and visibility. It draws
 * the face view over black and prints where the settings place each widget.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.caldevo.app.WatchApplication;
import co.caldevo.app.settings.SettingsDataStore;
import co.caldevo.app.ui.ClassicsWatchService;
import co.caldevo.app.ui.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts a program the way its host does, saves what it shows under target/ and prints it. Does
 * the host's part only and asserts nothing; the default test run leaves it out. Run one with
 * mvn -q test -Dtest=Launch#phone (or #watch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phone() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted layout and setup work. Without it the decor view
        // can still be 0 by 0, and Bitmap.createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        save(bitmap, "target/phone.png");
        printShown(screen);
    }

    @Test
    @Config(application = WatchApplication.class, qualifiers = "w320dp-h320dp-round-watch")
    public void watch() throws Exception {
        WatchApplication app = (WatchApplication) RuntimeEnvironment.getApplication();
        // The watch's own battery, as its system broadcasts it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ClassicsWatchService service = Robolectric.setupService(ClassicsWatchService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine calls come in lifecycle order: create with its own holder, then the surface
        // size of 320 by 320, then visible. The idle after them runs any work those calls posted
        // before the face is drawn.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 320);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // The face is drawn over opaque black, so any area it leaves transparent comes out black
        // in the PNG.
        face.eraseColor(Color.BLACK);
        service.getFaceView().draw(new Canvas(face));
        save(face, "target/watch.png");

        SettingsDataStore settings = app.getCache();
        // isScreenRound follows the "round" qualifier in @Config.
        System.out.println("Watch face, " + (service.getResources().getConfiguration().isScreenRound() ? "round " : "square ") + face.getWidth() + "x" + face.getHeight() + ":");
        System.out.println("mic: " + settings.getMicPosition());
        System.out.println("watch battery (80%): " + settings.getBatteryPosition());
        // getLevel is scaled by 100 and rounded to print a percentage, so a level of 0.45 prints
        // as 45.
        System.out.println("phone battery (" + Math.round(app.getBatteryDataStore().getLevel() * 100) + "%): " + settings.getPhoneBatteryPosition());
        System.out.println("steps (" + app.getStepDataStore().getStepCount() + "): " + settings.getPedometerPosition());
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        // Try-with-resources closes the file even if compress throws. PNG is lossless, so the
        // quality value of 100 has no effect. FileOutputStream fails if target/ does not exist
        // under the working directory.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }

    private static void printShown(View view) {
        // A view that is not VISIBLE, or that has no part inside the visible screen area, is
        // skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in the order the views sit in the
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
