/*
 * Receives Wearable data-layer changes and turns them into sticky EventBus events. onDataChanged
 * walks every event in the buffer and routes each item by its URI path, ignoring letter case, to
 * the settings or weather handler. Items on any other path are ignored. Each handler reads the
 * item's DataMap and posts a new event with postSticky, so a subscriber that registers later with
 * registerSticky still receives the latest value.
 */
package de.telvaro.smartwatch.wear.squares.services;

import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import de.greenrobot.event.EventBus;
import de.telvaro.smartwatch.wear.squares.TemperatureFormat;
import de.telvaro.smartwatch.wear.squares.events.SettingsChangedEvent;
import de.telvaro.smartwatch.wear.squares.events.WeatherUpdatedEvent;

import java.util.Iterator;

public class DataLayerListenerService extends WearableListenerService
{
    private static String SETTINGS_PATH = "/settings";

    private static String WEATHER_PATH = "/weather";

    /**
     * The process-wide default bus, which BaseWatchfaceActivity also subscribes to.
     */
    private final EventBus bus = EventBus.getDefault();

    @Override
    public void onDataChanged(DataEventBuffer dataEvents)
    {
        DataItem dataItem;
        DataEvent event;
        Iterator<DataEvent> iterator = dataEvents.iterator();

        while (iterator.hasNext())
        {
            event = iterator.next();
            dataItem = event.getDataItem();

            Uri uri = dataItem.getUri();

            // Only the path is compared, so an item from any node matches.
            if(isSettings(uri))
            {
                handleSettings(dataItem);
            }
            else if(isWeather(uri))
            {
                handleWeather(dataItem);
            }
        }
    }

    private void handleWeather(DataItem dataItem)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
        DataMap dataMap = dataMapItem.getDataMap();

        // Reads the city, condition, icon and temperature keys from the weather item.
        bus.postSticky(new WeatherUpdatedEvent()
                .withCity(dataMap.getString("city"))
                .withConditions(dataMap.getString("condition"))
                .withIcon(dataMap.getString("icon"))
                .withTemperature(dataMap.getDouble("temperature")));

    }

    private void handleSettings(DataItem dataItem)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
        DataMap dataMap = dataMapItem.getDataMap();

        // The defaults match those in BaseWatchfaceActivity.loadStoredData: mic and battery shown
        // and weather hidden when a key is absent. An absent or unknown temperature_type yields a
        // null format.
        bus.postSticky(new SettingsChangedEvent()
                .withShowMic(dataMap.getBoolean("show_mic", true))
                .withShowBattery(dataMap.getBoolean("show_battery", true))
                .withShowWeather(dataMap.getBoolean("show_weather", false))
                .withTemperatureFormat(TemperatureFormat.getByKey(dataMap.getString("temperature_type"))));
    }

    private boolean isSettings(Uri uri)
    {
        // Calling equalsIgnoreCase on the constant means a null path simply returns false.
        return SETTINGS_PATH.equalsIgnoreCase(uri.getPath());
    }

    private boolean isWeather(Uri uri)
    {
        return WEATHER_PATH.equalsIgnoreCase(uri.getPath());
    }
}
