/*
 * Handles the city wheel of a CityPicker coming to rest: it stores the chosen index in the
 * picker's shared tempCityIndex and posts message 1 to the picker's handler.
 */
package com.hl.matrix.modules.cityPicker;

import android.os.Message;

class CityPickerListener implements ScrollerNumberPicker.OnSelectListener {
	final CityPicker picker;

	CityPickerListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void endSelect(int id, String text) {
		if (text == null || text.equals(""))
			return;
		// A changed index is first checked against the province wheel; an empty province text
		// returns early, leaving tempCityIndex unchanged and sending no message.
		if (this.picker.tempCityIndex != id) {
			String temp = this.picker.provincePicker.getSelectedText();
			if (temp == null || temp.equals(""))
				return;
			int maxText = Integer.valueOf(picker.cityPicker.getListSize());
			// For example, a list size of 5 and id 7 moves the wheel to entry 4.
			if (id > maxText) {
				picker.cityPicker.setDefault((maxText-1));
			}
		}
		picker.tempCityIndex = id;
		Message message = new Message();
		message.what = 1;
		picker.handler.sendMessage(message);
	}

	@Override
	public void selecting(int id, String text) {

	}

}
