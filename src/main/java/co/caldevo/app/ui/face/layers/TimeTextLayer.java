/*
 * Draws the current hours and minutes centred on the layer's position. The text paint is set up by
 * the setters and exposed to subclasses. StepsTextLayer reuses it for its count, so one colour,
 * size and typeface serve both.
 */
package co.caldevo.app.ui.face.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;
import java.util.Locale;

import co.caldevo.library.drawing.layers.Layer;

/**
 * The time as text (hours:minutes) on the layer's background.
 */
public class TimeTextLayer extends Layer {

    /**
     * Protected so that subclasses draw with the same colour, size and typeface set here.
     */
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeTextLayer() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        // HOUR_OF_DAY gives 24-hour time with unpadded hours and two-digit minutes, for example
        // 9:05 or 21:45. Locale.US keeps the digits ASCII.
        String text = String.format(Locale.US, "%d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // ascent is negative and descent positive, so this centres the glyph box on y. With ascent
        // -30 and descent 8, the baseline goes to y + 11.
        canvas.drawText(text, x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
    }
}
