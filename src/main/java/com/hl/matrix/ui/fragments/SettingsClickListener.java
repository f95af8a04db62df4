/*
 * Click handler that opens the system Settings screen with the ACTION_SETTINGS intent, started
 * from the news fragment.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

/**
 * Simple listener to open Android settings page.
 */
class SettingsClickListener implements View.OnClickListener
{
	final NewsFragment fragment;

	SettingsClickListener(NewsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		fragment.startActivity(intent);
	}
}
