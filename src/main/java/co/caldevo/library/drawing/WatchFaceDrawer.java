package co.caldevo.library.drawing;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import co.caldevo.library.drawing.layers.Layer;

/**
 * Draws the visible layers in the order they were added, at the current time, in interactive or
 * ambient mode. invalidate() asks its owner for a new frame.
 */
public class WatchFaceDrawer {

    private final List<Layer> mLayers = new ArrayList<>();
    private boolean mAmbient;
    private Runnable mOnInvalidate;

    public void addLayer(Layer layer) {
        mLayers.add(layer);
    }

    public void setAmbient(boolean ambient) {
        mAmbient = ambient;
    }

    public void setOnInvalidateListener(Runnable listener) {
        mOnInvalidate = listener;
    }

    public void invalidate() {
        if (mOnInvalidate != null) {
            mOnInvalidate.run();
        }
    }

    public void draw(Canvas canvas, int width, int height) {
        Calendar time = Calendar.getInstance();
        for (Layer layer : mLayers) {
            if (layer.isVisible()) {
                layer.draw(canvas, width, height, time, mAmbient);
            }
        }
    }
}
