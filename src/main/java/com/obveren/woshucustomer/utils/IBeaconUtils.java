/*
 * Scans raw BLE advertisement bytes for the iBeacon marker and turns the bytes after it into a
 * UUID string, major and minor. The first match wins.
 */
package com.obveren.woshucustomer.utils;

import android.bluetooth.BluetoothDevice;

/**
 * 从蓝牙广播数据中解析iBeacon
 */
public class IBeaconUtils {

    public static class IBeacon {
        public int major;
        public int minor;
        // 小写的UUID文字，如 "e2c56db5-dffb-48d2-b060-d0f5a71096e0"
        public String proximityUuid;
    }

    /**
     * 广播中有苹果厂商数据 0x4C 0x00 0x02 0x15 时，其后依次为16字节UUID、2字节major、2字节minor、
     * 1字节发射功率；不是iBeacon时返回null
     */
    public static IBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The marker plus its 21-byte payload need 25 bytes from i. A 30-byte record is therefore
        // scanned for i = 0..5 only, and shorter records give null.
        for (int i = 0; i + 4 + 21 <= scanRecord.length; i++) {
            if (scanRecord[i] == 0x4C && scanRecord[i + 1] == 0x00
                    && scanRecord[i + 2] == 0x02 && scanRecord[i + 3] == 0x15) {
                int start = i + 4;
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    // Masking with 0xff makes negative Java bytes print as two hex digits, so -1
                    // becomes "ff" and not "ffffffff".
                    hex.append(String.format("%02x", scanRecord[start + j] & 0xff));
                }
                IBeacon beacon = new IBeacon();
                // The 32 hex digits are split 8-4-4-4-12 into the usual UUID dash layout.
                beacon.proximityUuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-"
                        + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
                // Big-endian. The bytes 0x01 0x02 give 258. Both major and minor lie in 0..65535.
                beacon.major = ((scanRecord[start + 16] & 0xff) << 8) | (scanRecord[start + 17] & 0xff);
                beacon.minor = ((scanRecord[start + 18] & 0xff) << 8) | (scanRecord[start + 19] & 0xff);
                return beacon;
            }
        }
        return null;
    }
}
