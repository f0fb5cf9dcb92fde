/*
 * Shows a watch preview image and two buttons: one opens the app's store listing, the other an
 * external page of further faces. Views are looked up in onCreateView and wired in
 * onActivityCreated, which depends on that order because the fields stay null until inflation.
 */
package de.telvaro.smartwatch.mobile.speeds.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import co.caldevo.modern.classics.android.wear.face.R;

import co.caldevo.app.ui.ScaledDrawable;

public class WatchfaceFragment extends Fragment {

    /**
     * Held from onCreateView so onActivityCreated can configure them once the activity exists.
     */
    private ImageView watchImage;
    private Button moreFacesBtn;
    private Button rateUsBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_watchface, container, false);

        watchImage = (ImageView) view.findViewById(R.id.fragment_watchface_img_watch);
        moreFacesBtn = (Button)  view.findViewById(R.id.fragment_watchface_btn_more_faces);
        rateUsBtn = (Button)  view.findViewById(R.id.fragment_watchface_btn_rate_us);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preview drawable comes from ScaledDrawable, obtained with the activity as context.
        this.watchImage.setImageDrawable(ScaledDrawable.getInstance(getActivity()).getIcWatch());

        this.rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a market: URI lets the system hand the listing to whichever app
                // handles that scheme; if none does, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=co.caldevo.modern.classics.android.wear.face")));
            }
        });

        this.moreFacesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the rate button, but with a web URI, so a browser normally
                // handles it.
                startActivity(new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://faces-vendor.example/redirect-modern/")));
            }
        });
    }


}
