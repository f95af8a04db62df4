/*
 * HTTP callbacks for the mobile/email bind request. Success reloads the user profile and closes
 * the screen. Failure passes the error to the theme manager and sets the activity's send flag back
 * on. Start does nothing.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BindMobileResponseHandler extends AsyncHttpResponseHandler{
	final BindMobileEmailActivity activity;
	BindMobileResponseHandler(BindMobileEmailActivity activity){
		this.activity = activity;
	}
	@Override
    public void onStart() {
		
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
    	activity.app.themeManager.getUserProfile(5);
    	activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
    	activity.app.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
    	// Turns the activity's sendReady flag back on after the failed request.
    	activity.sendReady = true;
    }

}
