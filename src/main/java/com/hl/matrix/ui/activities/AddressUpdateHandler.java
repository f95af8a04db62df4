/*
 * Finishes an address change sent from the city dialog. On success it sets the new address on the
 * activity's in-memory user, saves that user and refreshes the shown info. On failure it leaves
 * local data alone and passes the response body to showUploadResult.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddressUpdateHandler extends AsyncHttpResponseHandler {
    final CityConfirmListener parent;
    final String address;

    AddressUpdateHandler(CityConfirmListener parent, String address) {
        this.parent = parent;
        this.address = address;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        parent.activity.user.address = address;
        parent.activity.saveUser(parent.activity.user);
        parent.activity.refreshUserInfo();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        parent.activity.showUploadResult(body);
    }
}
