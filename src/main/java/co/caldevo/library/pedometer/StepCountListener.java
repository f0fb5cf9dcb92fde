package co.caldevo.library.pedometer;

/**
 * Hears a StepCounter's reading.
 */
public interface StepCountListener {

    /**
     * stepCount is the steps since the previous reading; stepRange the sensor's maximum range.
     */
    void onStepCountReceived(int stepCount, int stepRange);
}
