/*
 * Turns two LocationBean positions into a short distance label: getDistance rejects missing or 0,0
 * positions, asks getDistanceMeters for the great-circle metres and picks the unit from the size
 * of the result.
 */
package com.solradex.common.tools;

import com.solradex.common.model.LocationBean;

import java.util.Locale;

/**
 * 距离工具
 */
public class DistributionUtils {

    /**
     * Sphere radius in metres; getDistanceMeters scales the central angle by it, so its result is
     * in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0; // 米

    /**
     * Great-circle distance between two places: under 1 km in metres ("350m"), under 100 km with
     * one decimal ("12.3km"), beyond that in whole km ("1208km"). A missing place, or one at 0,0
     * (no fix), gives "".
     */
    public static String getDistance(LocationBean mine, LocationBean other) {
        if (mine == null || other == null) {
            return "";
        }
        if ((mine.latitude == 0 && mine.longitude == 0) || (other.latitude == 0 && other.longitude == 0)) {
            return "";
        }
        double meters = getDistanceMeters(mine.latitude, mine.longitude, other.latitude, other.longitude);
        if (meters < 1000) {
            // Rounded metres with a floor of 1, so two identical positions give "1m"; 999.6 m
            // gives "1000m" because the branch tests the unrounded value.
            return Math.max(1, Math.round(meters)) + "m";
        } else if (meters < 100000) {
            // Locale.US keeps "." as the decimal mark, e.g. 12345 m gives "12.3km".
            return String.format(Locale.US, "%.1fkm", meters / 1000);
        }
        return Math.round(meters / 1000) + "km";
    }

    private static double getDistanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine form: a and b are the latitude and longitude differences in radians, and s is
        // the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
