package co.caldevo.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * A view that draws a clock: the current time for its hands, and redraw() to show it anew.
 */
public class ClockView extends View {

    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0 to 12, with the fraction of the hour: 3:30 gives 3.5.
     */
    public float getCurrentHours() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR) + getMinutes(now) / 60f;
    }

    /**
     * 0 to 60, with the fraction of the minute: 10:15:30 gives 15.5.
     */
    public float getCurrentMinutes() {
        return getMinutes(Calendar.getInstance());
    }

    public int getCurrentSeconds() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public void redraw() {
        invalidate();
    }

    private static float getMinutes(Calendar now) {
        return now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
    }
}
