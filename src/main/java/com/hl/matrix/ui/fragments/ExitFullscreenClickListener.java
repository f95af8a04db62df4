/*
 * Click handler that turns off the fullscreen setting and then broadcasts the exit-fullscreen
 * action, so any receiver of that action sees the setting already cleared.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

/**
 * Exit full-screen mode button.
 */
class ExitFullscreenClickListener implements View.OnClickListener
{
	final NewsFragment fragment;

	ExitFullscreenClickListener(NewsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		fragment.app.settings.setFullscreen(false);
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.exit.fullscreen");
		fragment.app.sendBroadcast(intent);
	}
}
