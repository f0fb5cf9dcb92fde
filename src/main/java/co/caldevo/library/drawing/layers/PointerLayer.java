package co.caldevo.library.drawing.layers;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * A pointer line straight up from the layer's position, from the start to the end fraction of the
 * face's height.
 */
public class PointerLayer extends Layer {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStartFraction;
    private float mEndFraction;

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStartFraction(float startFraction) {
        mStartFraction = startFraction;
    }

    public void setEndFraction(float endFraction) {
        mEndFraction = endFraction;
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        mPaint.setStrokeWidth(height / 160f);
        canvas.drawLine(x, y - mStartFraction * height, x, y - mEndFraction * height, mPaint);
    }
}
