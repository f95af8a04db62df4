/*
 * Confirm handler for a city-picker dialog that copies the picker's current city string into the
 * fragment's location field and then dismisses the dialog.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.modules.cityPicker.CityPicker;

class CityConfirmListener implements View.OnClickListener {
    final ImprovePersonalInformationFragment fragment;
    final CityPicker cityPicker;
    final AlertDialog dialog;

    CityConfirmListener(ImprovePersonalInformationFragment fragment, CityPicker cityPicker, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.cityPicker = cityPicker;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Whatever the picker currently reports is taken as is, with no check here.
        String cityName = cityPicker.getCity_string();
        fragment.locationValueView.setText(cityName);
        dialog.dismiss();
    }
}
