/*
 * Round variant of the watch face. It supplies the scaled bg_round image while awake and
 * bg_round_dimmed while dimmed, and inherits everything else.
 */
package de.telvaro.smartwatch.wear.squares.ui.activities;

import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.modern.classics.android.wear.face.R;

public class RoundWatchfaceActivity extends BaseWatchfaceActivity
{
    @Override
    protected Drawable getBgDrawable(final boolean isAwake)
    {
        return ScaledDrawable.getInstance(this).getScaledDrawable(isAwake ? R.drawable.bg_round : R.drawable.bg_round_dimmed);
    }
}
