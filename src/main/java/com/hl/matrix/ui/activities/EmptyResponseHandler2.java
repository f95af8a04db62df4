/*
 * HTTP response handler whose start, success and failure callbacks all do nothing, for requests
 * whose reply, including any error, is ignored.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class EmptyResponseHandler2 extends AsyncHttpResponseHandler {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
    }
}
