/*
 * Drives one StandardClock view from three sources: the battery broadcast, sticky EventBus
 * settings and weather events, and a one-off read of stored settings from the data layer. onCreate
 * inflates the layout, connects a GoogleApiClient and registers the battery receiver and the bus.
 * It then chains the getLocalNode, getConnectedNodes and getDataItem callbacks to find another
 * node and apply its /settings item. updateWatchFace swaps backgrounds and hand images between the
 * awake and dimmed states, with subclasses supplying the background through getBgDrawable.
 * onDestroy undoes the registrations made in onCreate.
 */
package de.telvaro.smartwatch.wear.squares.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.activities.SmartWatchActivity;
import co.caldevo.modern.classics.android.wear.face.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;
import de.telvaro.smartwatch.wear.squares.TemperatureFormat;
import de.telvaro.smartwatch.wear.squares.events.SettingsChangedEvent;
import de.telvaro.smartwatch.wear.squares.events.WeatherUpdatedEvent;
import de.telvaro.smartwatch.wear.squares.ui.views.StandardClock;

import java.util.Calendar;
import java.util.List;

public abstract class BaseWatchfaceActivity extends SmartWatchActivity
{

    /**
     * Assigned in onCreate and used by every handler below; onTimeTick is the only method that
     * checks it for null first.
     */
    private StandardClock mLargeClock;

    /**
     * Kept for the hand images that updateWatchFace loads on each state change.
     */
    private ScaledDrawable mScaledDrawable;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Forwards each ACTION_BATTERY_CHANGED broadcast to onBatteryLevelChanged.
     */
    private BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent batteryIntent)
        {
            onBatteryLevelChanged(batteryIntent);
        }
    };

    /**
     * Reused on every tick to read the month and day instead of creating a new Calendar each time.
     */
    private final Calendar calendar = Calendar.getInstance();


    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mLargeClock = (StandardClock) findViewById(R.id.activity_main_large_clock);

        mScaledDrawable = getScaledDrawable();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        // connect returns before the connection finishes; the client is disconnected in onDestroy.
        mGoogleApiClient.connect();

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last
        // intent and the level is shown at once rather than after the next change.
        onBatteryLevelChanged(registerReceiver(mBatteryLevelReceiver, filter));

        setClockViews(mLargeClock);

        // registerSticky delivers any settings or weather event already posted by
        // DataLayerListenerService, so values received before this activity started still apply.
        EventBus.getDefault().registerSticky(this);

        // Starts the callback chain that ends in loadStoredData.
        loadLocalNodeId();
    }



    /**
     * EventBus calls this on the main thread. While dimmed, the view only stores the values, and
     * the change appears at the next redraw.
     */
    public void onEventMainThread(SettingsChangedEvent event)
    {
        mLargeClock.setShowBattery(event.isShowBattery());
        mLargeClock.setShowMic(event.isShowMic());
        mLargeClock.setShowWeather(event.isShowWeather());
        mLargeClock.setTemperatureFormat(event.getTemperatureFormat());
        if(isAwake()) mLargeClock.redraw();
    }

    /**
     * Only the icon and temperature are applied; the event's city and conditions are not used
     * here.
     */
    public void onEventMainThread(WeatherUpdatedEvent weatherUpdatedEvent)
    {
        mLargeClock.setWeatherIcon(weatherUpdatedEvent.getIcon());
        mLargeClock.setTemperature(weatherUpdatedEvent.getTemperature());
        if(isAwake()) mLargeClock.redraw();
    }

    /**
     * Runs the parent's handling first, then tells the paired device about the wake.
     */
    @Override
    public void onScreenAwake()
    {
        super.onScreenAwake();
        notifyWatchAwake();
    }

    /**
     * Writes awake=true and the wake time under /watch_status each time the screen wakes; the time
     * makes each write a change, so the other device is notified of every wake.
     */
    private void notifyWatchAwake()
    {
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/watch_status");
        dataMapRequest.getDataMap().putBoolean("awake", true);
        dataMapRequest.getDataMap().putLong("time", System.currentTimeMillis());

        PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest);
    }

    /**
     * Called by updateWatchFace on every state change to pick the background for the awake or
     * dimmed mode.
     */
    protected abstract Drawable getBgDrawable(boolean isAwake);

    @Override
    protected void onTimeTick(Intent intent)
    {
        super.onTimeTick(intent);
        if(mLargeClock != null)
        {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Calendar.MONTH is zero-based, so March is 2; getMonthString turns that into "MAR".
            final int month = calendar.get(Calendar.MONTH);
            mLargeClock.setMonth(getMonthString(month));

            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            mLargeClock.setDayOfMonth(String.valueOf(dayOfMonth));

            // The date text is refreshed even while dimmed; only the redraw waits for the awake
            // state.
            if(isAwake())
            {
                mLargeClock.redraw();
            }
        }
    }

    private void onBatteryLevelChanged(Intent batteryIntent)
    {
        // -1 marks a missing extra, and if either extra is missing the clock shows 100 percent.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int percentageLevel = 100;

        if (level != -1 && scale != -1)
        {
            // Example: level 45 on scale 50 gives 45 * 100 / 50 = 90. Integer division drops
            // fractions, so level 1 on scale 3 gives 33.
            percentageLevel = level * 100 / scale;
        }
        mLargeClock.setBatteryLevel(percentageLevel);
    }

    /**
     * Returns an English three-letter label for a Calendar month constant, and an empty string for
     * any other value.
     */
    private String getMonthString(final int month)
    {
        switch(month)
        {
            case Calendar.JANUARY:
                return "JAN";
            case Calendar.FEBRUARY:
                return "FEB";
            case Calendar.MARCH:
                return "MAR";
            case Calendar.APRIL:
                return "APR";
            case Calendar.MAY:
                return "MAY";
            case Calendar.JUNE:
                return "JUN";
            case Calendar.JULY:
                return "JUL";
            case Calendar.AUGUST:
                return "AUG";
            case Calendar.SEPTEMBER:
                return "SEP";
            case Calendar.OCTOBER:
                return "OCT";
            case Calendar.NOVEMBER:
                return "NOV";
            case Calendar.DECEMBER:
                return "DEC";
        }
        return "";
    }

    @Override
    protected void onDestroy()
    {
        // Releases what onCreate set up: the battery receiver, the API client connection and the
        // bus subscription.
        unregisterReceiver(mBatteryLevelReceiver);
        mGoogleApiClient.disconnect();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void updateWatchFace(boolean isAwake)
    {
        mLargeClock.setClockBackground(getBgDrawable(isAwake));
        mLargeClock.setAnimateSeconds(isAwake);
        mLargeClock.setIsDimmed(!isAwake);
        // The date text is a lighter, neutral grey when dimmed and a slightly warmer, darker grey
        // when awake.
        mLargeClock.setDateFontColor(isAwake ? Color.rgb(0xc9, 0xc4, 0xc4) : Color.rgb(0xd2, 0xd2, 0xd2));

        // The hour hand uses the same image in both states. Only the minute image changes, and
        // passing null removes the second hand while dimmed.
        if(isAwake)
        {
            mLargeClock.setHourHandDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hour));
            mLargeClock.setMinuteHandDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minute));
            mLargeClock.setSecondHandDrawable(mScaledDrawable.getScaledDrawable(R.drawable.seconds));
        }
        else
        {
            mLargeClock.setHourHandDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hour));
            mLargeClock.setMinuteHandDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minute_inactive));
            mLargeClock.setSecondHandDrawable(null);
        }

        // Unlike the event handlers, this redraws whatever the state, so the mode switch shows at
        // once.
        mLargeClock.redraw();
    }

    private void loadStoredData(final String nodeId)
    {
        // The settings item sits at /settings under the other node's ID, the same path
        // DataLayerListenerService routes on.
        Uri uri = Uri.parse("wear://" + nodeId + "/settings");
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(new ResultCallback<DataApi.DataItemResult>()
        {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult)
            {
                // On failure nothing changes, and the view keeps whatever the sticky settings
                // event already set.
                if(dataItemResult.getStatus().isSuccess())
                {
                    final DataItem item = dataItemResult.getDataItem();
                    // These defaults apply when no item exists: mic and battery shown, weather
                    // hidden, Fahrenheit.
                    boolean showMic = true;
                    boolean showBattery = true;
                    boolean showWeather = false;
                    TemperatureFormat temperatureFormat = TemperatureFormat.FAHRENHEIT;
                    if(item != null)
                    {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        DataMap dataMap = dataMapItem.getDataMap();
                        showBattery = dataMap.getBoolean("show_battery", true);
                        showMic = dataMap.getBoolean("show_mic", true);

                        showWeather = dataMap.getBoolean("show_weather", false);
                        // When an item exists, an absent or unknown temperature_type gives null
                        // here, not the Fahrenheit default.
                        temperatureFormat = TemperatureFormat.getByKey(dataMap.getString("temperature_type"));
                    }
                    mLargeClock.setShowBattery(showBattery);
                    mLargeClock.setShowMic(showMic);

                    mLargeClock.setShowWeather(showWeather);
                    mLargeClock.setTemperatureFormat(temperatureFormat);

                    if(isAwake()) mLargeClock.redraw();
                }
            }
        });

    }

    private void loadLocalNodeId()
    {
        // The local ID is needed so that loadOtherNodeId can skip this watch in the connected-node
        // list.
        Wearable.NodeApi.getLocalNode(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>()
        {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult)
            {
                if(getLocalNodeResult.getStatus().isSuccess())
                {
                    String localNodeId = getLocalNodeResult.getNode().getId();
                    loadOtherNodeId(localNodeId);
                }
            }
        });
    }

    private void loadOtherNodeId(final String localNodeId)
    {
        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>()
        {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult)
            {

                List<Node> connectedNodes = getConnectedNodesResult.getNodes();

                Node otherNode = null;
                if(connectedNodes != null)
                {
                    // The loop stops at the first node whose ID differs from the local one, so
                    // with several peers the list order decides which is used.
                    for(int i = 0, size = connectedNodes.size(); otherNode == null && i < size; ++i)
                    {
                        Node node = connectedNodes.get(i);
                        if(!localNodeId.equals(node.getId()))
                        {
                            otherNode = node;
                        }
                    }
                }
                // With no other node connected, the stored settings are not loaded.
                if(otherNode != null)
                {
                    loadStoredData(otherNode.getId());
                }
            }
        });

    }
}
