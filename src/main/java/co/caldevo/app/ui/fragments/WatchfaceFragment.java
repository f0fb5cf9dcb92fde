/*
 * Shows a watch face preview with buttons that open its store page and a catalog of more faces,
 * plus a debug text view of weather, update-attempt and position info. onCreateView inflates the
 * layout and caches the views. onActivityCreated fills them in, renders the placeholder text and
 * subscribes to EventBus. Each event handler rewrites only its own string and re-renders all three
 * together. onDestroyView unsubscribes.
 */
package co.caldevo.app.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.caldevo.app.events.NewWeatherEvent;
import co.caldevo.app.events.UpdateTryEvent;
import co.caldevo.app.model.TemperatureFormat;
import co.caldevo.app.ui.ScaledDrawable;
import co.caldevo.modern.classics.android.wear.face.R;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class WatchfaceFragment extends Fragment {

    /**
     * Compile-time switch; when false the info view is hidden, but events still update its text.
     */
    private static final boolean SHOW_WEATHER_INFO = false;

    private ImageView watchImage;
    private Button moreFacesBtn;
    private Button rateUsBtn;

    private TextView mWeatherInfoText;
    private DateFormat mDateFormat = DateFormat.getDateTimeInstance();
    
    /**
     * Placeholders stay until the matching event arrives, so the text always mixes the latest
     * value of each kind.
     */
    private String updateInfo = "no update info";
    private String weatherInfo = "no weather info";
    private String positionInfo = "no position info";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_watchface, container, false);
        watchImage = (ImageView) fragmentView.findViewById(R.id.fragment_watchface_img_watch);
        moreFacesBtn = (Button) fragmentView.findViewById(R.id.fragment_watchface_btn_more_faces);
        rateUsBtn = (Button) fragmentView.findViewById(R.id.fragment_watchface_btn_rate_us);
        mWeatherInfoText = (TextView) fragmentView.findViewById(R.id.fragment_watchface_info);
        if (!SHOW_WEATHER_INFO) {
            mWeatherInfoText.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        watchImage.setImageDrawable(ScaledDrawable.getInstance(getActivity()).getIcWatch());

        rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=co.caldevo.modern.classics.android.wear.face")));
            }
        });

        moreFacesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://faces-catalog.example/redirect-modern/")));
            }
        });

        // Renders the placeholders before registering, because sticky registration may call the
        // handlers right away with the last posted events.
        updateInfo();
        // Registered here and unregistered in onDestroyView, tying the handlers to the lifetime of
        // the view they write to.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(UpdateTryEvent event) {
        updateInfo = "Tried to get weather at: "+mDateFormat.format(new Date(event.getUpdateDate()));
        // Locale.US keeps a dot as decimal separator: latitude 52.123456 gives "52.1235",
        // precision 12.6 gives "13m".
        positionInfo = String.format(Locale.US, "lat: %.4f lon: %.4f prec: %.0fm source: %s",
                event.getLatitude(), event.getLongitude(), event.getPrecision(), event.getProvider());
        updateInfo();
    }

    public void onEventMainThread(NewWeatherEvent event) {
        // The int casts truncate the converted temperatures, so 21.7 is shown as 21.
        weatherInfo = "Received weather at: "+mDateFormat.format(new Date(event.getForecastDate()))
                +" ("+(int) TemperatureFormat.CELSIUS.convert(event.getTemperature())+ TemperatureFormat.CELSIUS.getSuffix()
                +" | "+(int) TemperatureFormat.FAHRENHEIT.convert(event.getTemperature())+ TemperatureFormat.FAHRENHEIT.getSuffix()
                +") city: "+event.getCity();
        updateInfo();
    }

    private void updateInfo() {
        // Blank lines separate the three sections.
        mWeatherInfoText.setText(updateInfo+"\n\n"+weatherInfo+"\n\n"+positionInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
