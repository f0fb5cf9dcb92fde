package de.telvaro.smartwatch.wear.squares.events;

/**
 * The weather that the phone put under /weather: with* methods return this, so fields can be
 * chained in one expression. The temperature is in kelvin.
 */
public class WeatherUpdatedEvent
{
    private String mCity;

    private String mConditions;

    private String mIcon;

    private double mTemperature;

    public WeatherUpdatedEvent withCity(String city)
    {
        mCity = city;
        return this;
    }

    public WeatherUpdatedEvent withConditions(String conditions)
    {
        mConditions = conditions;
        return this;
    }

    public String getIcon()
    {
        return mIcon;
    }

    public WeatherUpdatedEvent withIcon(String icon)
    {
        mIcon = icon;
        return this;
    }

    public double getTemperature()
    {
        return mTemperature;
    }

    public WeatherUpdatedEvent withTemperature(double temperature)
    {
        mTemperature = temperature;
        return this;
    }
}
