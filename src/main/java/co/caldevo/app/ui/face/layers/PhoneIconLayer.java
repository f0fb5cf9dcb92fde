/*
 * Draws a white stroked rounded rectangle, sized from the face height, as a phone shape.
 * Layer.draw paints the background under it first.
 */
package co.caldevo.app.ui.face.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Calendar;

import co.caldevo.library.drawing.layers.Layer;

/**
 * A phone outline on the layer's background.
 */
public class PhoneIconLayer extends Layer {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhoneIconLayer() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas, float x, float y, int height, Calendar time, boolean ambient) {
        // These are half-sizes: on a 400 px face, w is 12 and h is 20, so the outline is 24 by 40
        // px.
        float w = height * 0.03f;
        float h = height * 0.05f;
        mPaint.setStrokeWidth(height / 160f);
        // The corner radius is a third of the half-width, which is 4 px on a 400 px face.
        canvas.drawRoundRect(new RectF(x - w, y - h, x + w, y + h), w / 3f, w / 3f, mPaint);
    }
}
