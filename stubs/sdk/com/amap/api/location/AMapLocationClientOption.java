// Stand-in for the AMap location SDK (a location device and service; see AMapLocationClient).
// Written from the app's calls.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;
    private boolean onceLocation;

    /** Every mode reads the platform's last known fix. */
    public void setLocationMode(AMapLocationMode mode) {
    }

    /** No address lookup here: kept for the caller only. */
    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** No Wi-Fi scan here: kept for the caller only. */
    public void setWifiActiveScan(boolean activeScan) {
    }

    /** The platform decides on mock fixes: kept for the caller only. */
    public void setMockEnable(boolean mockEnable) {
    }

    /** Milliseconds between reports. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
