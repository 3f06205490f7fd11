/*
 * Mutable request parameters for finding a shop from a detected beacon: _t plus its uuid, major
 * and minor. In the iBeacon format, major and minor are 16-bit numbers, so here they are carried
 * as their decimal text.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 根据iBeacon搜索店面
 */

public class IBeaconBean {
    private String _t;
    private String uuid;
    private String major;
    private String minor;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }
}
