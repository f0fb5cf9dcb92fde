package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.views.ClockView;

/**
 * A watch face shown as an activity: resumed, the watch is awake; paused, it is dimmed. Each
 * change calls updateWatchFace; waking also calls onScreenAwake. onTimeTick runs on every minute's
 * ACTION_TIME_TICK while the activity lives, and once at its start; the clock views redraw every
 * second while awake and on each tick.
 */
public abstract class SmartWatchActivity extends Activity {

    private static final long REDRAW_INTERVAL_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mIsAwake;

    private ClockView[] mClockViews = new ClockView[0];

    private final BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeTick(intent);
        }
    };

    private final Runnable mRedrawRunnable = new Runnable() {
        @Override
        public void run() {
            redrawClockViews();
            mHandler.postDelayed(this, REDRAW_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The next tick may be a minute away: the face shows the time of day from the start.
        onTimeTick(new Intent(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAwake(true);
    }

    @Override
    protected void onPause() {
        setAwake(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mTimeTickReceiver);
        super.onDestroy();
    }

    private void setAwake(boolean isAwake) {
        mIsAwake = isAwake;
        mHandler.removeCallbacks(mRedrawRunnable);
        updateWatchFace(isAwake);
        if (isAwake) {
            onScreenAwake();
            mHandler.post(mRedrawRunnable);
        }
    }

    public boolean isAwake() {
        return mIsAwake;
    }

    protected abstract void updateWatchFace(boolean isAwake);

    public void onScreenAwake() {
    }

    protected void onTimeTick(Intent intent) {
        redrawClockViews();
    }

    protected void setClockViews(ClockView... clockViews) {
        mClockViews = clockViews;
    }

    protected ScaledDrawable getScaledDrawable() {
        return ScaledDrawable.getInstance(this);
    }

    private void redrawClockViews() {
        for (ClockView clockView : mClockViews) {
            clockView.redraw();
        }
    }
}
