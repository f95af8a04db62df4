/*
 * HTTP callbacks for an account-bind request. Start shows an authorizing progress message, success
 * reloads the user profile, and failure passes the error to the theme manager and hides the
 * progress.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BindAccountResponseHandler extends AsyncHttpResponseHandler{
	final BindAccountActivity activity;
	BindAccountResponseHandler(BindAccountActivity activity){
		this.activity = activity;
	}
	@Override
    public void onStart() {
		activity.showProgress(activity.getString(R.string.authorizing));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
    	// Unlike onFailure, this path does not dismiss the progress itself.
    	activity.app.themeManager.getUserProfile(5);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
    	activity.app.themeManager.onRequestFailure(statusCode,headers,responseBody,error);
    	activity.dismissProgress();
    }

}
