/*
 * Holds one place from the picker's search results, with getters and setters and no logic.
 * PlaceAdapter shows its name and joins its state and country.
 */
package com.seldavio.lockscreenios16.helpers.weather;

/**
 * One search result of the location picker.
 */
public class Place {
    private long id;
    private String name;
    /**
     * Coordinates default to 0.0 when never set.
     */
    private double lat;
    private double lng;
    /**
     * Country and state may be null or empty. PlaceAdapter falls back to whichever of them is
     * present.
     */
    private String country;
    private String state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
