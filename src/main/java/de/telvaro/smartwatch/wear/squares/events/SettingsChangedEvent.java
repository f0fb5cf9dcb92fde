/*
 * Carries display settings (microphone, battery and weather visibility plus temperature unit) from
 * the data-layer listener to the watch-face activity. Each flag has a plain setter and a
 * with-method. The with-methods set the field and return this same instance, so a full event can
 * be built in one chained expression.
 */
package de.telvaro.smartwatch.wear.squares.events;

import de.telvaro.smartwatch.wear.squares.TemperatureFormat;

public class SettingsChangedEvent
{
    private boolean mShowMic;

    private boolean mShowBattery;

    private boolean mShowWeather;

    /**
     * May be null, because TemperatureFormat.getByKey returns null for an absent or unknown key.
     */
    private TemperatureFormat mTemperatureFormat;

    public boolean isShowMic()
    {
        return mShowMic;
    }

    public void setShowMic(boolean showMic)
    {
        mShowMic = showMic;
    }

    /**
     * Mutates and returns this instance rather than building a copy.
     */
    public SettingsChangedEvent withShowMic(boolean showMic)
    {
        mShowMic = showMic;
        return this;
    }

    public boolean isShowBattery()
    {
        return mShowBattery;
    }

    public void setShowBattery(boolean showBattery)
    {
        mShowBattery = showBattery;
    }

    public SettingsChangedEvent withShowBattery(boolean showBattery)
    {
        mShowBattery = showBattery;
        return this;
    }

    public boolean isShowWeather()
    {
        return mShowWeather;
    }

    public void setShowWeather(boolean showWeather)
    {
        mShowWeather = showWeather;
    }

    public SettingsChangedEvent withShowWeather(boolean showWeather)
    {
        mShowWeather = showWeather;
        return this;
    }

    public TemperatureFormat getTemperatureFormat()
    {
        return mTemperatureFormat;
    }

    public SettingsChangedEvent withTemperatureFormat(TemperatureFormat temperatureFormat)
    {
        mTemperatureFormat = temperatureFormat;
        return this;
    }
}
