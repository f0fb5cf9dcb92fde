package co.caldevo.library.ui.activities;

import android.os.Bundle;

import co.caldevo.library.ui.views.WatchFaceView;

/**
 * A watch face made of layers: its content is a WatchFaceView, awake and dimmed as the activity.
 */
public class AnotherWatchFaceActivity extends SmartWatchActivity {

    private WatchFaceView mWatchFaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWatchFaceView = new WatchFaceView(this);
        setContentView(mWatchFaceView);
        setClockViews(mWatchFaceView);
    }

    public WatchFaceView getWatchFaceView() {
        return mWatchFaceView;
    }

    @Override
    protected void updateWatchFace(boolean isAwake) {
        mWatchFaceView.setDimmed(!isAwake);
        mWatchFaceView.redraw();
    }
}
