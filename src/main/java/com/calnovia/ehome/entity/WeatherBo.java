package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * The day's weather at the user's place.
 */
public class WeatherBo implements Serializable {
    public String city;
    public String date;
    public String dayUrl;
    public String nightUrl;
    public String temperature;
    public String weather;
    public String wind;
}
