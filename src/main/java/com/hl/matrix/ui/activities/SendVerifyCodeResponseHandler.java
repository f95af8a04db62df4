/*
 * Drives the send-code button through one verification-code request. On start it is greyed,
 * disabled and labelled as sending. On success a toast appears, the label shows the countdown and
 * a countdown alarm is scheduled. On failure the error is reported and the button is re-enabled
 * with a send-again label in the theme colour.
 */
package com.hl.matrix.ui.activities;

import android.widget.Toast;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SendVerifyCodeResponseHandler extends AsyncHttpResponseHandler{
	final BindMobileEmailActivity activity;
	SendVerifyCodeResponseHandler(BindMobileEmailActivity activity){
		this.activity = activity;
	}
	@Override
    public void onStart() {
		activity.sendBtn.setTextColorAttr(activity.getTheme(), R.attr.disable_text_color);
        activity.sendBtn.setEnabled(false);
        activity.sendBtn.setText(activity.getString(R.string.sending_verifycode));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
    	Toast.makeText(activity.getApplicationContext(), R.string.send_verifycode_success, Toast.LENGTH_SHORT).show();
    	// The activity's countdown value fills the format placeholder of the verifycode_time
    	// string.
    	String text = String.format(activity.getString(R.string.verifycode_time), activity.countdown);
    	activity.sendBtn.setText(text);
    	// The button stays disabled on success. Only the failure path below re-enables it in this
    	// handler.
    	activity.scheduleCountdownAlarm();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
    	activity.app.themeManager.onRequestFailure(statusCode,headers, responseBody, error); 
    	activity.sendBtn.setText(activity.getString(R.string.send_again));
    	activity.sendBtn.setTextColorAttr(activity.getTheme(), R.attr.theme_text_color);
    	activity.sendBtn.setEnabled(true);
    }

}
