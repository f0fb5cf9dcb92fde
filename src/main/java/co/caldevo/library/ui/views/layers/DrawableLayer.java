package co.caldevo.library.ui.views.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.views.ClockView;

/**
 * A drawable centred on the clock, turned by getDegrees; dimmed, it shows its dimmed drawable,
 * and without one it is not drawn.
 */
public class DrawableLayer {

    private Drawable mActiveDrawable;

    private Drawable mDimmedDrawable;

    public void setActiveDrawable(Drawable activeDrawable) {
        mActiveDrawable = activeDrawable;
    }

    public void setDimmedDrawable(Drawable dimmedDrawable) {
        mDimmedDrawable = dimmedDrawable;
    }

    public void draw(Canvas canvas, ClockView clock, boolean dimmed) {
        Drawable drawable = dimmed ? mDimmedDrawable : mActiveDrawable;
        if (drawable == null) {
            return;
        }
        int centerX = clock.getWidth() / 2;
        int centerY = clock.getHeight() / 2;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.rotate(getDegrees(clock), centerX, centerY);
        drawable.setBounds(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Clockwise from twelve o'clock; a plain layer is not turned.
     */
    protected float getDegrees(ClockView clock) {
        return 0f;
    }
}
