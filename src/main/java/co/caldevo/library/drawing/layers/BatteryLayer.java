package co.caldevo.library.drawing.layers;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * A battery dial: the indicator shown clockwise from twelve o'clock over the part of a turn that
 * the level (0 to 1) gives, then the icon in the middle.
 */
public class BatteryLayer extends Layer {

    private Drawable mIndicator;
    private Drawable mIcon;
    private float mLevel;

    public void setIndicator(Drawable indicator) {
        mIndicator = indicator;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setLevel(float level) {
        mLevel = level;
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        if (mIndicator != null && mLevel > 0f) {
            canvas.save();
            if (mLevel < 1f) {
                float w = mIndicator.getIntrinsicWidth() / 2f;
                float h = mIndicator.getIntrinsicHeight() / 2f;
                Path sweep = new Path();
                sweep.moveTo(x, y);
                sweep.arcTo(new RectF(x - w, y - h, x + w, y + h), -90f, 360f * mLevel);
                sweep.close();
                canvas.clipPath(sweep);
            }
            drawCentred(canvas, mIndicator, x, y);
            canvas.restore();
        }
        drawCentred(canvas, mIcon, x, y);
    }
}
