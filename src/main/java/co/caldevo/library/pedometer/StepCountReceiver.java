/*
 * Handles a broadcast by starting a `StepCounter` with this receiver as its listener. When a
 * reading arrives, it stops the counter and adds the count to a running total in the default
 * shared preferences, along with a timestamp. The context is saved in `onReceive` and used in the
 * callback, so `onStepCountReceived` needs `onReceive` to have run first.
 */
package co.caldevo.library.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class StepCountReceiver extends BroadcastReceiver implements StepCountListener {
    private Context context = null;
    private StepCounter stepCounter;

    @Override
    public final void onStepCountReceived(int stepCount, int stepRange) {
        Log.d("StepCountReceiver", "onStepCountReceived(stepCount=" + stepCount + ", stepRange=" + stepRange + ")");

        stepCounter.stop();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();

        // The running total starts at 0 when no value is stored. For example, a stored 1000 plus a
        // count of 250 writes 1250.
        int totalValue = prefs.getInt("prev_value", 0);
        // The count is stored as `max_value` only when it strictly exceeds the range. For example,
        // 500 over a range of 300 is stored, while 300 over 300 leaves the old value.
        if (stepCount > stepRange) {
            editor.putInt("max_value", stepCount);
        }
        totalValue += stepCount;
        editor.putInt("prev_value", totalValue);
        editor.putLong("last_time", System.currentTimeMillis());
        // `commit` writes synchronously and returns only after the write finishes.
        editor.commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("StepCountReceiver", "onReceive()");
        this.context = context;

        stepCounter = new StepCounter(this.context);
        stepCounter.setListener(this);
        stepCounter.start();
    }
}
