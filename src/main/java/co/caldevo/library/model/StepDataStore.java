package co.caldevo.library.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.caldevo.library.model.datastores.DataStore;

/**
 * The watch's step count, as StepCountReceiver accumulates it under prev_value in the default
 * shared preferences; the delta is the change that the last save made.
 */
public class StepDataStore extends DataStore implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_STEPS = "prev_value";

    private int mStepCount;
    private int mDelta;

    public StepDataStore(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        mStepCount = preferences.getInt(KEY_STEPS, 0);
        // The preferences keep only a weak reference to this listener; the application keeps the store.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public int getStepCount() {
        return mStepCount;
    }

    public int getDelta() {
        return mDelta;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (KEY_STEPS.equals(key)) {
            int steps = preferences.getInt(KEY_STEPS, 0);
            mDelta = steps - mStepCount;
            mStepCount = steps;
            notifyListeners();
        }
    }
}
