/*
 * Rectangular variant of the watch face. It supplies the scaled bg_rect image while awake and
 * bg_rect_dimmed while dimmed, and inherits everything else.
 */
package de.telvaro.smartwatch.wear.squares.ui.activities;

import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.modern.classics.android.wear.face.R;

public class RectWatchfaceActivity extends BaseWatchfaceActivity
{
    @Override
    protected Drawable getBgDrawable(final boolean isAwake)
    {
        return ScaledDrawable.getInstance(this).getScaledDrawable(isAwake ? R.drawable.bg_rect : R.drawable.bg_rect_dimmed);
    }
}
