package com.obveren.woshucustomer.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtils {
    private FontsUtils() {
    }

    private static Typeface single = null;

    public static Typeface getTypeface(Context _context) {
        if (single == null) {
            single = Typeface.createFromAsset(_context.getApplicationContext().getAssets(), "fonts/HYQiHei-50S.otf");
        }
        return single;
    }
}
