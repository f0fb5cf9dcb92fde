/*
 * Loads drawables whose resource name carries a prefix for the device's screen size class, chosen
 * once from the display metrics at construction. A shared instance is built lazily from the
 * application context. The watch icon is looked up by name on first request and then cached.
 */
package co.caldevo.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class ScaledDrawable {

    private static ScaledDrawable instance;
    private Resources mResources;
    private String mPackageName;
    private Drawable mWatch;
    private ScreenSize mScreenSize;

    public static ScaledDrawable getInstance(Context context) {
        if (instance == null) {
            synchronized (ScaledDrawable.class) {
                if (instance == null) {
                    instance = new ScaledDrawable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ScaledDrawable(Context context) {
        mResources = context.getResources();
        mPackageName = context.getPackageName();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        mScreenSize = ScreenSize.getScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public Drawable getIcWatch() {
        if(mWatch == null) {
            mWatch = getDrawable("ic_watch");
        }
        return mWatch;
    }

    private Drawable getDrawable(String name) {
        // Builds the name from prefix and base name, so a LARGE screen asks for l_ic_watch. If no
        // such drawable exists, getIdentifier returns 0 and getDrawable throws
        // Resources.NotFoundException.
        final int imageResource = mResources.getIdentifier(mScreenSize.getResourcePrefix() + "_" + name, "drawable", mPackageName);
        return mResources.getDrawable(imageResource);
    }

    private enum ScreenSize {

        SMALL("s"),
        MEDIUM("m"),
        LARGE("l"),
        XLARGE("xl"),
        XXLARGE("xxl");

        private String resourcePrefix;

        ScreenSize(String resourcePrefix) {
            this.resourcePrefix = resourcePrefix;
        }

        public String getResourcePrefix() {
            return resourcePrefix;
        }

        public static ScreenSize getScreenSize(int width, int height) {
            // Sorting the sides makes the class independent of orientation. Thresholds are checked
            // from smallest up: a 320x320 screen fails w<240 and w<320 but passes w<480 with
            // h<854, giving LARGE.
            int w = Math.min(width, height);
            int h = Math.max(width, height);
            return w < 240 && h < 432 ? SMALL :
                    w < 320 && h < 480 ? MEDIUM :
                            w < 480 && h < 854 ? LARGE :
                                    w < 800 && h < 1280 ? XLARGE :
                                            XXLARGE;
        }

    }
}
