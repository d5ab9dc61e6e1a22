package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

/**
 * One day of the weather service's "weather_data" list; Gson fills the fields by name.
 */
public class MainMenuWeatherData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String weather;
    private String wind;
    private String temperature;
    private String dayPictureUrl;

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDayPictureUrl() {
        return dayPictureUrl;
    }
}
