package co.caldevo.library.drawing.layers;

import java.util.Calendar;

/**
 * The second hand: 6 degrees a second.
 */
public class SecondHandLayer extends ImageLayer {

    @Override
    protected float getAngle(Calendar time) {
        return time.get(Calendar.SECOND) * 6f;
    }
}
