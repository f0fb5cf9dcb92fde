/*
 * Builds a phone-side settings screen with two checkboxes that mirror a "/settings" data item on
 * the Wearable data layer. After the activity is created it looks up the local node, reads that
 * node's "/settings" item, fills the two flags from it (true when absent) and only then builds the
 * preference screen. Each checkbox change updates its flag and writes both flags back as a new
 * "/settings" item. Every data-layer call takes its GoogleApiClient from the host, which must be
 * MainActivity; a failed lookup shows a toast and builds no screen.
 */
package de.telvaro.smartwatch.mobile.speeds.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import co.caldevo.app.ui.activities.MainActivity;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Flags last read from or sent to the data layer; they seed the checkbox defaults in
     * initScreen and are the values sendSettings writes.
     */
    private boolean mLoadedShowBattery;
    private boolean mLoadedShowMic;

    private CheckBoxPreference mShowBattery;
    private CheckBoxPreference mShowMic;

    /**
     * Parallel arrays: the label at index i belongs to the stored value at index i.
     */
    private String[] mTemperatureFormatEntries = {"Fahrenheit", "Celsius"};
    private String[] mTemperatureFormatEntryValues = {"fahr", "cels"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paints a dark grey background behind the preference list.
        view.setBackgroundColor(Color.rgb(0x1a, 0x1a, 0x1a));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the asynchronous load chain; the preference screen appears only once the callback
        // in loadStoredData runs.
        loadLocalNodeId();
    }

    /**
     * Must run after the flags are loaded, because each checkbox takes its default from the flag's
     * value at this moment.
     */
    private void initScreen(){
        PreferenceManager pm = getPreferenceManager();
        PreferenceScreen screen = pm.createPreferenceScreen(this.getActivity());

        mShowMic = new CheckBoxPreference(getActivity());
        mShowMic.setTitle("Show Mic");
        mShowMic.setDefaultValue(mLoadedShowMic);
        mShowMic.setSummaryOn("Mic indicator is shown");
        mShowMic.setSummaryOff("Mic indicator is hidden");
        mShowMic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Store the new value before sending, since sendSettings reads both fields;
                // returning true lets the checkbox accept the change.
                mLoadedShowMic = (Boolean)newValue;
                sendSettings();

                return true;
            }
        });
        screen.addPreference(mShowMic);

        mShowBattery = new CheckBoxPreference(getActivity());
        mShowBattery.setTitle("Show battery indicator");
        mShowBattery.setDefaultValue(mLoadedShowBattery);
        mShowBattery.setSummaryOn("Battery indicator is shown");
        mShowBattery.setSummaryOff("Battery indicator is hidden");
        mShowBattery.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                mLoadedShowBattery = (Boolean)newValue;
                sendSettings();

                return true;
            }
        });
        screen.addPreference(mShowBattery);

        this.setPreferenceScreen(screen);
    }

    /**
     * Looks up entryValue among the preference's entry values and shows the matching label, or
     * clears the summary when none matches; entryValue must be a String. With values
     * {"fahr","cels"} and labels {"Fahrenheit","Celsius"}, "cels" gives index 1 and the summary
     * "Celsius".
     */
    private void setSummary(ListPreference pref, Object entryValue) {
        int index = pref.findIndexOfValue((String)entryValue);
        final String entry = index >= 0 ? (String) pref.getEntries()[index] : null;
        pref.setSummary(entry);
    }


    private void sendSettings(){
        // Both flags go into every request, so the item always holds the full settings rather than
        // only the one that changed.
        PutDataMapRequest dataMap = PutDataMapRequest.create("/settings");

        dataMap.getDataMap().putBoolean("show_mic", mLoadedShowMic);
        dataMap.getDataMap().putBoolean("show_battery", mLoadedShowBattery);

        final PutDataRequest request = dataMap.asPutDataRequest();

        // The write is queued on the data layer with no result callback attached, so its outcome
        // is not checked here.
        Wearable.DataApi.putDataItem(getGoogleApiClient(), request);

    }

    private void loadStoredData(String nodeId){
        Wearable.DataApi.getDataItem(getGoogleApiClient(), Uri.parse("wear://" + nodeId + "/settings")).
                setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (dataItemResult.getStatus().isSuccess()) {
                            final DataItem dataItem = dataItemResult.getDataItem();

                            if (dataItem != null){

                                final DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                                final DataMap data = dataMapItem.getDataMap();

                                // A missing key falls back to true, matching the empty-item branch
                                // below.
                                mLoadedShowMic = data.getBoolean("show_mic", true);
                                mLoadedShowBattery = data.getBoolean("show_battery", true);

                            } else {
                                // nothing stored yet: show everything
                                mLoadedShowMic = true;
                                mLoadedShowBattery = true;
                            }

                            // Reached from both the found and not-found branches, so the
                            // checkboxes always start from the values just chosen.
                            initScreen();

                        } else {

                            // On a failed read the preference screen is never set, so the list
                            // stays empty.
                            Toast.makeText(getActivity(), "Couldn't connect with watch.", Toast.LENGTH_LONG).show();

                        }
                    }
                });

    }

    private void loadLocalNodeId(){
        Wearable.NodeApi.getLocalNode(getGoogleApiClient()).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
                if (getLocalNodeResult.getStatus().isSuccess()) {
                    String nodeId = getLocalNodeResult.getNode().getId();

                    loadStoredData(nodeId);
                } else {
                    Toast.makeText(getActivity(), "Couldn't connect with watch.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private GoogleApiClient getGoogleApiClient(){
        // Casts the host activity, so this fragment works only inside MainActivity; any other host
        // throws ClassCastException.
        return ((MainActivity) this.getActivity()).getGoogleApiClient();
    }

}
