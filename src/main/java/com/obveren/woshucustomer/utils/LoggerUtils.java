/*
 * Writes to the Android log under one tag, and only while the debug switch is on. It offers error
 * and info lines and a pretty-printed JSON dump.
 */
package com.obveren.woshucustomer.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具类，只有打开调试时才输出
 */
public class LoggerUtils {
    private static final String TAG = "woshu";
    /**
     * On by default, so output appears until setDebug(false) is called.
     */
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void out(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * 格式化输出json，不是json时原样输出
     */
    public static void json(String json) {
        if (!debug) {
            return;
        }
        // Trimming lets JSON with leading whitespace still be recognised by its first character.
        String text = String.valueOf(json).trim();
        try {
            if (text.startsWith("{")) {
                // toString(2) indents nested levels by two spaces.
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // 不是合法json，原样输出
        }
        Log.d(TAG, text);
    }
}
