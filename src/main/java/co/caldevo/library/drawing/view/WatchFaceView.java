/*
 * Supplies a canvas to WatchFaceDrawer. Each frame it passes the view's current width and height,
 * so the layers centre on the view's own size.
 */
package co.caldevo.library.drawing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import co.caldevo.library.drawing.WatchFaceDrawer;

/**
 * A view that draws a WatchFaceDrawer over its whole size.
 */
public class WatchFaceView extends View {

    private final WatchFaceDrawer mDrawer;

    public WatchFaceView(Context context, WatchFaceDrawer drawer) {
        super(context);
        mDrawer = drawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is read at every draw, so a layout change takes effect on the next frame.
        mDrawer.draw(canvas, getWidth(), getHeight());
    }
}
