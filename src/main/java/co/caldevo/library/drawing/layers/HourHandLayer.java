package co.caldevo.library.drawing.layers;

import java.util.Calendar;

/**
 * The hour hand: 30 degrees an hour, moving on with the minutes.
 */
public class HourHandLayer extends ImageLayer {

    @Override
    protected float getAngle(Calendar time) {
        return (time.get(Calendar.HOUR) + time.get(Calendar.MINUTE) / 60f) * 30f;
    }
}
