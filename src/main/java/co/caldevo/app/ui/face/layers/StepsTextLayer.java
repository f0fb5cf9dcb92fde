package co.caldevo.app.ui.face.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

/**
 * The step count as text, with the word "steps" under it in the secondary colour and size.
 */
public class StepsTextLayer extends TimeTextLayer {

    private final Paint mSecondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStepCount;

    public StepsTextLayer() {
        mSecondaryPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSecondaryTextColor(int color) {
        mSecondaryPaint.setColor(color);
    }

    public void setSecondaryTextSize(float size) {
        mSecondaryPaint.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        mSecondaryPaint.setTypeface(typeface);
    }

    public void setStepCount(int stepCount) {
        mStepCount = stepCount;
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        // The count sits just above the middle of the dial, the word just below it.
        canvas.drawText(String.valueOf(mStepCount), x, y - mTextPaint.descent(), mTextPaint);
        canvas.drawText("steps", x, y - mSecondaryPaint.ascent(), mSecondaryPaint);
    }
}
