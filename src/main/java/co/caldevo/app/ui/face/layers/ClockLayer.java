/*
 * Draws twelve white hour ticks on a ring around the layer's position, each scaled to the face
 * height.
 */
package co.caldevo.app.ui.face.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;

import co.caldevo.library.drawing.layers.Layer;

/**
 * The dial's twelve hour marks near the edge of the face.
 */
public class ClockLayer extends Layer {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockLayer() {
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        // The width follows the face: a 400 px face gives 5 px ticks.
        mPaint.setStrokeWidth(height / 80f);
        for (int hour = 0; hour < 12; hour++) {
            canvas.save();
            // The rotation is about the layer's centre, so hour 3 is turned 90 degrees.
            canvas.rotate(hour * 30f, x, y);
            canvas.drawLine(x, y - height * 0.47f, x, y - height * 0.43f, mPaint);
            // Restoring undoes each rotation, so every tick turns by hour times 30 from upright
            // rather than by a running sum.
            canvas.restore();
        }
    }
}
