/*
 * Mutable, string-only request parameters for the nearby query. Nothing is validated or converted
 * here, so the caller must fill _t, la, lo and con in the exact text form the server expects.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 附近小店：经纬度与页码
 */

public class AroundBean {
    private String _t;
    private String la;
    private String lo;
    private String con;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
