package co.caldevo.library.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the step-counter sensor while started and reports, for each reading, the steps counted
 * since the previous one. The sensor counts from the last reboot, so the last total it gave is kept;
 * a total below it means the count started again and counts whole.
 */
public class StepCounter implements SensorEventListener {

    private static final String KEY_TOTAL = "sensor_total";

    private final SensorManager mSensorManager;
    private final SharedPreferences mPreferences;
    private StepCountListener mListener;

    public StepCounter(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mPreferences = context.getSharedPreferences("step_counter", Context.MODE_PRIVATE);
    }

    public void setListener(StepCountListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing on a watch without a step counter.
     */
    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int total = (int) event.values[0];
        int previous = mPreferences.getInt(KEY_TOTAL, 0);
        mPreferences.edit().putInt(KEY_TOTAL, total).apply();
        mListener.onStepCountReceived(total >= previous ? total - previous : total, (int) event.sensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
