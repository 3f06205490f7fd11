// Stand-in for the AMap location SDK (a location device and service; see AMapLocationClient).
// Written from the app's calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
