package co.caldevo.library.drawing.layers;

import java.util.Calendar;

/**
 * The minute hand: 6 degrees a minute, moving on with the seconds.
 */
public class MinuteHandLayer extends ImageLayer {

    @Override
    protected float getAngle(Calendar time) {
        return (time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) / 60f) * 6f;
    }
}
