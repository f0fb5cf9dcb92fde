/*
 * Retrofit interface for the weather endpoint, queried by latitude and longitude; one call returns
 * the forecast directly, the other passes it to a callback.
 */
package de.telvaro.smartwatch.mobile.speeds.communication;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface OpenWeatherMapService {

    @GET("/data/2.5/weather")
    WeatherForecast getWeather(@Query("lat") double lat, @Query("lon") double lon);

    @GET("/data/2.5/weather")
    void getWeather(@Query("lat") double lat, @Query("lon") double lon, Callback<WeatherForecast> callback);

}
