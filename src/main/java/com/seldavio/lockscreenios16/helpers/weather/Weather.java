/*
 * Gson fills these fields by name from the reply JSON and skips any keys with no matching field.
 * WeatherHelper builds it both from a fresh reply and from the JSON string it kept. Fields absent
 * from the JSON stay null for objects and 0 for doubles.
 */
package com.seldavio.lockscreenios16.helpers.weather;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A One Call forecast as the weather server sends it, filled by Gson. Temperatures are in the
 * requested units (Celsius here), times are unix seconds and timezone is a zone id.
 */
public class Weather {
    private String timezone;
    private Current current;
    private ArrayList<Daily> daily;

    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public ArrayList<Daily> getDaily() {
        return daily;
    }

    public static class Current {
        private double temp;
        /**
         * Sunrise and sunset are boxed Long, so a missing value stays null instead of turning into
         * 0.
         */
        private Long sunrise;
        private Long sunset;
        private double humidity;
        private double clouds;
        private double uvi;
        /**
         * Maps the reply's snake_case key onto the camelCase field.
         */
        @SerializedName("wind_speed")
        private double windSpeed;
        /**
         * Each entry has an icon code and a description. The list is null when the reply has no
         * such key.
         */
        private ArrayList<Condition> weather;

        public double getTemp() {
            return temp;
        }

        /**
         * Null when the server sends none (polar day or night).
         */
        public Long getSunrise() {
            return sunrise;
        }

        public Long getSunset() {
            return sunset;
        }

        public double getHumidity() {
            return humidity;
        }

        public double getClouds() {
            return clouds;
        }

        public double getUvi() {
            return uvi;
        }

        public double getWindSpeed() {
            return windSpeed;
        }

        public ArrayList<Condition> getWeather() {
            return weather;
        }
    }

    public static class Condition {
        private String icon;
        private String description;

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Daily {
        /**
         * Each day's temp object carries that day's minimum and maximum.
         */
        private Temp temp;

        public Temp getTemp() {
            return temp;
        }
    }

    public static class Temp {
        private double min;
        private double max;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }
}
