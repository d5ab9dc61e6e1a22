/*
 * Holds a weather summary for one city as a serializable bean. It has an integer PM2.5 figure, a
 * list of tips and a list of weather data entries.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;
import java.util.List;

public class MainMenuWeather implements Serializable {
    private static final long serialVersionUID = 1L;

    private String currentCity;
    /**
     * Primitive int, so a value that was never set reads as 0.
     */
    private int pm25;
    /**
     * The tips are stored in index and the data in weather_data, while the accessors are named
     * WeatherTips and WeatherDatas. Code that binds by field name sees the field names.
     */
    private List<MainMenuWeatherTips> index;
    private List<MainMenuWeatherData> weather_data;

    public String getCurrentCity() {
        return currentCity;
    }

    public int getPm25() {
        return pm25;
    }

    public List<MainMenuWeatherData> getWeatherDatas() {
        return weather_data;
    }

    public List<MainMenuWeatherTips> getWeatherTips() {
        return index;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void setWeatherDatas(List<MainMenuWeatherData> weather_data) {
        this.weather_data = weather_data;
    }

    public void setWeatherTips(List<MainMenuWeatherTips> index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "MainMenuWeather [currentCity=" + currentCity + ", pm25=" + pm25 + ", weatherTips=" + index
                + ", weatherDatas=" + weather_data + "]";
    }

}
