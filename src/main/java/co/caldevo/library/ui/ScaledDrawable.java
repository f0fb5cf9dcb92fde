/*
 * Keeps one process-wide scale factor, the screen's longer side in pixels divided by 320, and
 * decodes bitmap resources resized by it. Artwork sized for a 320-pixel screen then fills other
 * screens in the same proportion.
 */
package co.caldevo.library.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Drawables drawn for a 320-px screen, scaled to this screen: by its longer side over 320.
 */
public class ScaledDrawable {

    private static final float REFERENCE_SIZE = 320f;

    private static ScaledDrawable sInstance;

    private final Resources mResources;

    private final float mScale;

    public static synchronized ScaledDrawable getInstance(Context context) {
        if (sInstance == null) {
            // The application context outlives any activity, so the shared instance holds no
            // activity.
            sInstance = new ScaledDrawable(context.getApplicationContext());
        }
        return sInstance;
    }

    private ScaledDrawable(Context context) {
        mResources = context.getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // A 400 by 400 screen gives 1.25 and a 280 by 280 screen gives 0.875. The factor is
        // computed once and stays fixed for the life of the process.
        mScale = Math.max(dm.widthPixels, dm.heightPixels) / REFERENCE_SIZE;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * The drawable of resId scaled by getScale(); null for a null id.
     */
    public Drawable getScaledDrawable(Integer resId) {
        if (resId == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mResources, resId);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * mScale),
                Math.round(bitmap.getHeight() * mScale), true);
        return new BitmapDrawable(mResources, scaled);
    }
}
