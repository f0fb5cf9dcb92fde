package co.caldevo.library.drawing.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * A drawable, turned by getAngle(time) about its centre; in ambient mode its ambient drawable, and
 * nothing when it has none.
 */
public class ImageLayer extends Layer {

    private Drawable mDrawable;
    private Drawable mAmbientDrawable;

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setAmbientDrawable(Drawable ambientDrawable) {
        mAmbientDrawable = ambientDrawable;
    }

    /**
     * Degrees clockwise from twelve o'clock.
     */
    protected float getAngle(Calendar time) {
        return 0f;
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        canvas.save();
        canvas.rotate(getAngle(time), x, y);
        drawCentred(canvas, ambient ? mAmbientDrawable : mDrawable, x, y);
        canvas.restore();
    }
}
