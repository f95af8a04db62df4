/*
 * Confirm button of the city picker dialog. It takes the picker's city string as the new address
 * and sends it as the address field with an AddressUpdateHandler holding the same value. It
 * dismisses the dialog at once, before the server answers.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.modules.cityPicker.CityPicker;

class CityConfirmListener implements View.OnClickListener {
    final UserAccountActivity activity;
    final CityPicker cityPicker;
    final AlertDialog dialog;

    CityConfirmListener(UserAccountActivity activity, CityPicker cityPicker, AlertDialog dialog) {
        this.activity = activity;
        this.cityPicker = cityPicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String address = cityPicker.getCity_string();
        activity.app.themeManager.updateSocialInfo("address", address, new AddressUpdateHandler(this, address));
        dialog.dismiss();
    }
}
