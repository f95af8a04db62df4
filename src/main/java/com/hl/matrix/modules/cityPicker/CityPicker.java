/*
 * Lays out two scroll wheels side by side, each taking half the width: provinces on the left, the
 * selected province's cities on the right. A province's cities come from cityMap through the
 * province code at the same index as its name. cityString caches the combined text.
 * setProvinceAndCity rebuilds it at once, and wheel stops rebuild it through the main-thread
 * handler. getCity_string returns that cache, while getProvince and getCity read the wheels live.
 */
package com.hl.matrix.modules.cityPicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Province and city wheels side by side. The selection reads as "province city", the form the
 * address field is stored in.
 */
public class CityPicker extends LinearLayout {

    final CityCodeUtil cityCodeUtil = new CityCodeUtil();
    /**
     * Field initialisers run in order, so cityCodeUtil already exists when the map is loaded here.
     */
    final Map<String, List<String>> cityMap = cityCodeUtil.loadCityMap();
    final ScrollerNumberPicker provincePicker;
    final ScrollerNumberPicker cityPicker;
    int tempProvinceIndex = 0;
    int tempCityIndex = 0;
    private String cityString = "";

    /**
     * The wheel listeners post what = 1 after each accepted stop; the selection text is then
     * rebuilt.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateCityString();
            }
        }
    };

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new ScrollerNumberPicker(context);
        cityPicker = new ScrollerNumberPicker(context);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        provincePicker.setData(cityCodeUtil.getProvinces());
        cityPicker.setData(citiesOf(0));
        provincePicker.setOnSelectListener(new ProvincePickerListener(this));
        cityPicker.setOnSelectListener(new CityPickerListener(this));
        updateCityString();
    }

    private List<String> citiesOf(int provinceIndex) {
        // Relies on getProvinceCodes() being in the same order as getProvinces(), so one index
        // names one province in both.
        return cityCodeUtil.getCities(cityMap, (String) cityCodeUtil.getProvinceCodes().get(provinceIndex));
    }

    private void updateCityString() {
        cityString = getProvince() + " " + getCity();
    }

    /**
     * Selects the named province and city. An unknown province leaves the wheels as they are; an
     * unknown city selects the province's first city.
     */
    public void setProvinceAndCity(String province, String city) {
        int provinceIndex = cityCodeUtil.getProvinces().indexOf(province);
        if (provinceIndex < 0) {
            return;
        }
        provincePicker.setDefault(provinceIndex);
        tempProvinceIndex = provinceIndex;
        List<String> cities = citiesOf(provinceIndex);
        // The city list is replaced before setDefault, because setDefault rejects an index outside
        // the list it currently holds.
        cityPicker.setData(cities);
        // indexOf gives -1 for an unknown city, which becomes 0; with an empty city list
        // setDefault(0) is ignored and getCity returns "".
        int cityIndex = Math.max(0, cities.indexOf(city));
        cityPicker.setDefault(cityIndex);
        tempCityIndex = cityIndex;
        updateCityString();
    }

    public String getProvince() {
        return provincePicker.getSelectedText();
    }

    public String getCity() {
        return cityPicker.getSelectedText();
    }

    public String getCity_string() {
        return cityString;
    }
}
