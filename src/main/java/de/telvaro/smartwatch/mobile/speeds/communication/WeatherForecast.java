package de.telvaro.smartwatch.mobile.speeds.communication;

import java.util.List;

/**
 * The answer of OpenWeatherMap's current-weather call, as Retrofit's gson converter fills it. The
 * field names follow the JSON: name (the city), dt (seconds since the epoch), main.temp (kelvin)
 * and weather[0] (the condition and its icon code such as "01d").
 */
public class WeatherForecast {

    private String name;
    private long dt;
    private Main main;
    private List<Weather> weather;

    public String getCity() {
        return name;
    }

    public long getForecastDate() {
        return dt * 1000;
    }

    public double getTemperature() {
        return main.temp;
    }

    public String getCondition() {
        return weather.get(0).main;
    }

    public String getIcon() {
        return weather.get(0).icon;
    }

    private static class Main {
        private double temp;
    }

    private static class Weather {
        private String main;
        private String icon;
    }

}
