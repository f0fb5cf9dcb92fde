/*
 * Mutable data holder carrying a forecast date, a temperature and a city. Each field can be filled
 * either through a plain setter or through a chained with-method, which assigns the same field and
 * returns this same instance.
 */
package co.caldevo.app.events;

public class NewWeatherEvent {

    private long mForecastDate;
    private double mTemperature;
    private String mCity;

    public long getForecastDate() {
        return mForecastDate;
    }

    public void setForecastDate(long forecastDate) {
        mForecastDate = forecastDate;
    }

    /**
     * Mutates and returns this object rather than a copy, so chained calls fill in one event.
     */
    public NewWeatherEvent withForecastDate(long forecastDate) {
        mForecastDate = forecastDate;
        return this;
    }


    public double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(double temperature) {
        mTemperature = temperature;
    }

    public NewWeatherEvent withTemperature(double temperature) {
        mTemperature = temperature;
        return this;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public NewWeatherEvent withCity(String city) {
        mCity = city;
        return this;
    }

}
