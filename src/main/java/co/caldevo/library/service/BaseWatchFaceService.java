/*
 * Runs a watch face as a wallpaper service: the engine draws the shared face view onto its
 * surface, on a timer that lands on each whole second while interactive and each whole minute in
 * ambient mode. Any invalidate of the drawer also draws a frame at once, through the listener set
 * in onCreate, so battery, connection and ambient changes show without waiting for the next tick.
 * The battery receiver and the first connection check start only in onLayersCreated, which a
 * subclass calls after adding its layers. Screen shape changes reach onWindowShapeChanged.
 */
package co.caldevo.library.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import co.caldevo.library.drawing.WatchFaceDrawer;
import co.caldevo.library.drawing.view.WatchFaceView;

/**
 * A watch face: a wallpaper service whose engine draws the face view every second while
 * interactive and every minute in ambient mode. Subclasses add their layers to getDrawer() in
 * onCreate, then call onLayersCreated(); the hooks tell them of the watch's battery, the phone's
 * connection and the screen's shape.
 */
public abstract class BaseWatchFaceService extends WallpaperService {

    private static final long INTERACTIVE_UPDATE_MS = 1000L;
    private static final long AMBIENT_UPDATE_MS = 60 * 1000L;

    private WatchFaceDrawer mDrawer;
    private WatchFaceView mFaceView;
    private FaceEngine mEngine;
    private GoogleApiClient mClient;
    private boolean mRoundScreen;
    private boolean mBatteryReceiverRegistered;
    /**
     * -1 matches neither 0 nor 1, so the first connection result always reaches
     * onConnectionStateChanged.
     */
    private int mConnectionState = -1;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is taken as a fraction of the scale, so 57 of 100 gives 0.57. The hook
            // runs before the redraw, so the frame shows the new value.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            onBatteryLevelChanged(level / (float) scale);
            mDrawer.invalidate();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so that onConfigurationChanged calls onWindowShapeChanged only when the shape
        // really changes.
        mRoundScreen = isRoundScreen();
        mClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mClient.connect();
        mDrawer = new WatchFaceDrawer();
        mFaceView = new WatchFaceView(this, mDrawer);
        // No engine exists before onCreateEngine or after it is destroyed; invalidations in those
        // states draw nothing.
        mDrawer.setOnInvalidateListener(new Runnable() {
            @Override
            public void run() {
                if (mEngine != null) {
                    mEngine.drawFrame();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws, and onLayersCreated may never
        // have run.
        if (mBatteryReceiverRegistered) {
            unregisterReceiver(mBatteryReceiver);
        }
        mClient.disconnect();
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        mEngine = new FaceEngine();
        return mEngine;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.isScreenRound() != mRoundScreen) {
            mRoundScreen = newConfig.isScreenRound();
            onWindowShapeChanged();
        }
    }

    public WatchFaceDrawer getDrawer() {
        return mDrawer;
    }

    public WatchFaceView getFaceView() {
        return mFaceView;
    }

    protected boolean isRoundScreen() {
        return getResources().getConfiguration().isScreenRound();
    }

    /**
     * The drawable of resId, its size multiplied by scale.
     */
    protected Drawable loadDrawable(int resId, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Each side is rounded to whole pixels, so a 100 by 50 bitmap at scale 1.5 becomes 150 by
        // 75.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        return new BitmapDrawable(getResources(), scaled);
    }

    /**
     * The layers are built: from now on the watch's battery and the phone's connection are
     * followed, and the face is drawn.
     */
    protected void onLayersCreated() {
        // The battery broadcast is sticky: the current level arrives at once.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mBatteryReceiverRegistered = true;
        // Later checks come from the engine's ticks while the face is visible.
        checkConnection();
        mDrawer.invalidate();
    }

    public void onStepCountChanged(int steps, int delta) {
    }

    /**
     * The watch's battery level, 0 to 1.
     */
    protected void onBatteryLevelChanged(float level) {
    }

    /**
     * 1 while a phone is connected through the data layer, 0 while none is.
     */
    protected void onConnectionStateChanged(int state) {
    }

    protected void setPhoneConnected(boolean connected) {
    }

    protected void onWindowShapeChanged() {
    }

    private void checkConnection() {
        Wearable.NodeApi.getConnectedNodes(mClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult result) {
                // Any connected node counts as the phone, and the hook and the redraw run only
                // when the state flips.
                int state = result.getNodes().isEmpty() ? 0 : 1;
                if (state != mConnectionState) {
                    mConnectionState = state;
                    onConnectionStateChanged(state);
                    mDrawer.invalidate();
                }
            }
        });
    }

    private class FaceEngine extends Engine {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mVisible;
        private boolean mAmbient;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                checkConnection();
                drawFrame();
                // The delay lands on the next whole interval: with 42500 ms past the minute in
                // ambient mode it is 60000 − 42500 = 17500 ms, and interactively 234 ms past the
                // second gives 766 ms.
                long interval = mAmbient ? AMBIENT_UPDATE_MS : INTERACTIVE_UPDATE_MS;
                mHandler.postDelayed(this, interval - System.currentTimeMillis() % interval);
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The view gets its size here: it is measured and laid out to exactly the surface's
            // width and height before the first frame is drawn.
            mFaceView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            mFaceView.layout(0, 0, width, height);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mVisible = visible;
            restartTicks();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode, long animationDuration) {
            super.onAmbientModeChanged(inAmbientMode, animationDuration);
            mAmbient = inAmbientMode;
            // The drawer learns the mode before restartTicks draws, so the immediate frame already
            // uses the ambient look.
            mDrawer.setAmbient(inAmbientMode);
            restartTicks();
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(mTick);
            // A newer engine may already have replaced mEngine, so the field is cleared only while
            // it still points to this one.
            if (mEngine == this) {
                mEngine = null;
            }
            super.onDestroy();
        }

        /**
         * Removing the pending tick first keeps a single timer loop running. A visible face draws
         * at once and schedules its next tick with the current mode's interval, while a hidden
         * face stops ticking.
         */
        private void restartTicks() {
            mHandler.removeCallbacks(mTick);
            if (mVisible) {
                mTick.run();
            }
        }

        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // Null while the surface cannot be drawn on.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Black fills the whole surface first, behind whatever the view draws.
                    canvas.drawColor(Color.BLACK);
                    mFaceView.draw(canvas);
                } finally {
                    // Posting in finally releases the canvas lock even when drawing throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
