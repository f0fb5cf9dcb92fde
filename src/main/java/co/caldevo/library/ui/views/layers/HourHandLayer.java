package co.caldevo.library.ui.views.layers;

import co.caldevo.library.ui.views.ClockView;

/**
 * A hand turned to the clock's current time: a full turn per 12 hours.
 */
public class HourHandLayer extends DrawableLayer {

    @Override
    protected float getDegrees(ClockView clock) {
        return clock.getCurrentHours() / 12f * 360f;
    }
}
