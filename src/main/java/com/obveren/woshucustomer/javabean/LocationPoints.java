/*
 * Mutable holder for one coordinate pair; both values are 0.0 until set, so an unset point cannot
 * be told apart from 0,0.
 */
package com.obveren.woshucustomer.javabean;

/**
 * 定位得到的经纬度
 */

public class LocationPoints {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
