/*
 * Supplies the app's bundled font. getTypeface loads it from assets once and keeps it in a static
 * field for later callers, while replaceSystemDefaultFontFromAsset overwrites Typeface's static
 * defaults by reflection.
 */
package com.obveren.woshucustomer.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontsUtils {
    private FontsUtils() {
    }

    private static Typeface assetTypeface = null;
    private static FontsUtils instance = new FontsUtils();

    public static FontsUtils getInstance() {
        return instance;
    }

    public static Typeface getTypeface(Context _context) {
        if (assetTypeface == null) {
            assetTypeface = Typeface.createFromAsset(_context.getApplicationContext().getAssets(), "fonts/HYQiHei-50S.otf");
        }
        return assetTypeface;
    }

    /**
     * 用asset中的字体替换系统默认字体（通过反射改写Typeface的静态字段）
     */
    public void replaceSystemDefaultFontFromAsset(Context context, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        // Each field is set on its own, so a failure on one is only logged and the others are
        // still tried. Only code that reads these fields after this call sees the new font.
        for (String name : new String[]{"DEFAULT", "SANS_SERIF", "MONOSPACE"}) {
            try {
                Field field = Typeface.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, typeface);
            } catch (Exception e) {
                LoggerUtils.e("替换字体失败:" + name);
            }
        }
    }
}
