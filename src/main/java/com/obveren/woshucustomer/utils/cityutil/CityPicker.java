/*
 * A three-column province/city/district picker built from a whitespace-separated asset file.
 * Loading fills a nested ordered map, and each column's choices come from the selection in the
 * column to its left. Changing a column rebuilds every column to its right and jumps it to the
 * first entry. After any user change the listener is told, and the getters read the names now
 * shown.
 */
package com.obveren.woshucustomer.utils.cityutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区三级选择器，数据来自assets/city.txt（每行：省 市 区 区 ...）
 */
public class CityPicker extends LinearLayout {

    public interface OnSelectingListener {
        void selected(boolean selected);
    }

    // 省 -> 市 -> 区
    private Map<String, Map<String, List<String>>> mData = new LinkedHashMap<String, Map<String, List<String>>>();
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countryPicker;
    private OnSelectingListener mListener;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The data must be loaded before the first setValues, since the province list and the
        // cascade read mData.
        loadData(context);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        countryPicker = addPicker(context);
        setValues(provincePicker, new ArrayList<String>(mData.keySet()));
        // Fills the city and district columns for the first province, so all three columns show
        // values before any touch.
        refreshCities();

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change resets the city to its first entry, and through refreshCities
                // the district too.
                refreshCities();
                notifySelected();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCountries();
                notifySelected();
            }
        });
        countryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
    }

    public void setOnSelectingListener(OnSelectingListener listener) {
        mListener = listener;
    }

    public String getProvince() {
        return current(provincePicker);
    }

    public String getCity() {
        return current(cityPicker);
    }

    /**
     * 区县名
     */
    public String getCountry() {
        return current(countryPicker);
    }

    /**
     * 省市区连在一起，如"广东省深圳市南山区"
     */
    public String getCity_string() {
        // There is no separator, so the names run together as in the example.
        return getProvince() + getCity() + getCountry();
    }

    private void loadData(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // For the line "广东省 深圳市 南山区 福田区", mData["广东省"]["深圳市"] becomes [南山区, 福田区].
                String[] names = line.trim().split("\\s+");
                if (names.length < 3) {
                    continue;
                }
                Map<String, List<String>> cities = mData.get(names[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<String, List<String>>();
                    mData.put(names[0], cities);
                }
                // A city repeated under the same province replaces its earlier district list. The
                // stored list is a fixed-size view of the split array.
                cities.put(names[1], Arrays.asList(names).subList(2, names.length));
            }
            reader.close();
        } catch (IOException e) {
            // A read error keeps whatever lines were loaded before it.
            e.printStackTrace();
        }
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking focus stops the picker's inner text field from taking focus and opening a
        // keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Zero width with weight 1 gives the three columns equal thirds of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void refreshCities() {
        // The city keys of the province now shown, in file order.
        setValues(cityPicker, new ArrayList<String>(mData.get(getProvince()).keySet()));
        refreshCountries();
    }

    private void refreshCountries() {
        setValues(countryPicker, mData.get(getProvince()).get(getCity()));
    }

    /**
     * 换一组选项，回到第一项
     */
    private static void setValues(NumberPicker picker, List<String> values) {
        // The old labels are dropped before the range changes, so a label array never meets a
        // range longer than itself. Shrinking from 5 cities to 3 sets max 2 first, then a 3-entry
        // array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The value goes to 0 before the maximum shrinks, so it is always inside the new range.
        picker.setValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[values.size()]));
    }

    private static String current(NumberPicker picker) {
        // The name at the picker's index. This stays valid because setValues always resets the
        // value to 0 within the new list.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private void notifySelected() {
        if (mListener != null) {
            // Always reports true, on any column change.
            mListener.selected(true);
        }
    }
}
