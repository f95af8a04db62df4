/*
 * Handles the province wheel coming to rest: on a new index it reloads the city wheel with the
 * cities of the province code at that same index and resets it to the first city, then records the
 * index and posts message 1 to the picker's handler.
 */
package com.hl.matrix.modules.cityPicker;

import android.os.Message;

class ProvincePickerListener implements ScrollerNumberPicker.OnSelectListener {
	final CityPicker picker;

	ProvincePickerListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void endSelect(int id, String text) {
		System.out.println("id-->" + id + "text----->" + text);
		if (text == null || text.equals(""))
			return;
		if (this.picker.tempProvinceIndex != id) {
			System.out.println("endselect");
			// An empty city text returns before the reload, so tempProvinceIndex keeps its old
			// value and the next stop at this index tries again.
			String temp = this.picker.cityPicker.getSelectedText();
			if (temp == null || temp.equals(""))
				return;
		
			picker.cityPicker.setData(picker.cityCodeUtil.getCities(picker.cityMap, (String) picker.cityCodeUtil.getProvinceCodes().get(id)));
			picker.cityPicker.setDefault(0);
			int maxText = Integer.valueOf(picker.provincePicker.getListSize());
			if (id > maxText) {
				picker.provincePicker.setDefault((maxText-1));
			}
		}
		picker.tempProvinceIndex = id;
		Message message = new Message();
		message.what = 1;
		picker.handler.sendMessage(message);
	}

	@Override
	public void selecting(int id, String text) {
	}
}
