package co.caldevo.library.drawing.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * One part of the face, centred across the face at a vertical position given as a fraction of the
 * face's height (0.5 is the centre), over its background if it has one.
 */
public abstract class Layer {

    private boolean mVisible = true;
    private float mVerticalPosition = 0.5f;
    private Drawable mBackground;

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setVerticalPosition(float verticalPosition) {
        mVerticalPosition = verticalPosition;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void draw(Canvas canvas, int width, int height, Calendar time, boolean ambient) {
        float x = width / 2f;
        float y = height * mVerticalPosition;
        drawCentred(canvas, mBackground, x, y);
        onDraw(canvas, x, y, height, time, ambient);
    }

    /**
     * Draws the layer's content centred on (x, y); height is the face's.
     */
    protected abstract void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient);

    protected static void drawCentred(Canvas canvas, Drawable drawable, float x, float y) {
        if (drawable != null) {
            int left = Math.round(x - drawable.getIntrinsicWidth() / 2f);
            int top = Math.round(y - drawable.getIntrinsicHeight() / 2f);
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
