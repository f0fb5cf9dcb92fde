package co.caldevo.library.ui.views.layers;

import co.caldevo.library.ui.views.ClockView;

/**
 * A hand turned to the clock's current time: a full turn per 60 minutes.
 */
public class MinuteHandLayer extends DrawableLayer {

    @Override
    protected float getDegrees(ClockView clock) {
        return clock.getCurrentMinutes() / 60f * 360f;
    }
}
