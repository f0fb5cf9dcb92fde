/*
 * Draws a clock as layers, painted in the order they were added. Each layer gets the view, for its
 * size and the current time, and whether the face is dimmed.
 */
package co.caldevo.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;

import co.caldevo.library.ui.views.layers.DrawableLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A clock drawn as a stack of layers, the first added at the bottom.
 */
public class WatchFaceView extends ClockView {

    private final List<DrawableLayer> mLayers = new ArrayList<>();

    private boolean mDimmed;

    public WatchFaceView(Context context) {
        super(context, null, 0);
    }

    public void addLayer(DrawableLayer layer) {
        mLayers.add(layer);
    }

    /**
     * Takes effect only on the next draw, so callers redraw after setting it.
     */
    public void setDimmed(boolean dimmed) {
        mDimmed = dimmed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawableLayer layer : mLayers) {
            layer.draw(canvas, this, mDimmed);
        }
    }
}
