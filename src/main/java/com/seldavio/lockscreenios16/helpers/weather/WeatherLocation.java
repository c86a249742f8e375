package com.seldavio.lockscreenios16.helpers.weather;

/**
 * A place the weather is fetched for, with the name shown for it.
 */
public class WeatherLocation {
    private double lat;
    private double lon;
    private String city;

    public WeatherLocation(double lat, double lon, String city) {
        this.lat = lat;
        this.lon = lon;
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }
}
