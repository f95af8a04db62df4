/*
 * An HTTP response handler whose start, success and failure callbacks all do nothing. A request
 * that uses it gives the caller no result and reports no error.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class EmptyResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // do nothing
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // do nothing
    }
}
