/*
 * Builds a watch face in onCreate by adding four layers to the view supplied by the parent
 * activity, in this order: background, hour hand, minute hand and seconds hand. Each layer gets an
 * active image. The background, hour and minute layers also get a dimmed image. All images come
 * from one ScaledDrawable instance.
 */
package co.caldevo.app.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.activities.AnotherWatchFaceActivity;
import co.caldevo.library.ui.views.WatchFaceView;
import co.caldevo.library.ui.views.layers.DrawableLayer;
import co.caldevo.library.ui.views.layers.HourHandLayer;
import co.caldevo.library.ui.views.layers.MinuteHandLayer;
import co.caldevo.library.ui.views.layers.SecondsHandLayer;
import co.caldevo.modern.classics.android.wear.face.R;

public class ClassicsActivity extends AnotherWatchFaceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WatchFaceView watchView = getWatchFaceView();
        // One ScaledDrawable obtained for this activity supplies every image below, so all layers
        // are scaled the same way.
        ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(this);

        DrawableLayer bgLayer = new DrawableLayer();
        bgLayer.setActiveDrawable(scaledDrawable.getScaledDrawable(R.drawable.bg_rect));
        bgLayer.setDimmedDrawable(scaledDrawable.getScaledDrawable(R.drawable.bg_rect_dimmed));
        watchView.addLayer(bgLayer);

        final HourHandLayer hourLayer = new HourHandLayer();
        Drawable hourDrawable = scaledDrawable.getScaledDrawable(R.drawable.hour);
        hourLayer.setActiveDrawable(hourDrawable);
        // The same hour image serves both states, so the hour hand looks unchanged when dimmed.
        hourLayer.setDimmedDrawable(hourDrawable);
        watchView.addLayer(hourLayer);

        final MinuteHandLayer minuteLayer = new MinuteHandLayer();
        minuteLayer.setActiveDrawable(scaledDrawable.getScaledDrawable(R.drawable.minute));
        minuteLayer.setDimmedDrawable(scaledDrawable.getScaledDrawable(R.drawable.minute_inactive));
        watchView.addLayer(minuteLayer);

        // Only an active image is set here; unlike the other three layers, the seconds layer gets
        // no dimmed image.
        SecondsHandLayer secondsLayer = new SecondsHandLayer();
        secondsLayer.setActiveDrawable(scaledDrawable.getScaledDrawable(R.drawable.seconds));
        watchView.addLayer(secondsLayer);
    }


}
