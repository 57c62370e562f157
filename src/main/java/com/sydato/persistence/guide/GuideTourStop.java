/*
 * Value of one stop with no setters: its latitude and longitude in degrees, and the rank by which
 * TourPersistence orders the stops of a tour.
 */
package com.sydato.persistence.guide;

/**
 * A stop of a guide tour: where it is, and its place (rank) in the tour.
 */
public class GuideTourStop {

    private double latitude;
    private double longitude;
    private Integer rank;

    public GuideTourStop(double latitude, double longitude, Integer rank) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.rank = rank;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getRank() {
        return rank;
    }
}
