// Stand-in for the AMap location SDK (a location device and service; see AMapLocationClient).
// Written from the app's calls.
package com.amap.api.location;

import android.location.Location;

/** A fix (error code 0) or the reason there is none (error code not 0, with a text). */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private int locationType;

    /** A fix; locationType 1 GPS, 2 network, 3 passive provider. */
    public AMapLocation(Location location, int locationType) {
        super(location);
        this.locationType = locationType;
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("none");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }
}
