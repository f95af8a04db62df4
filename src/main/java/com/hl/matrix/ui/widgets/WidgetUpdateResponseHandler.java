/*
 * Handles the HTTP reply for one home-screen widget update. A non-null success body is passed to a
 * ParseWidgetDataTask, which reads these fields, parses the articles and then redraws appWidgetId.
 * A failure redraws the widget at once with the same false flag. A null success body causes no
 * redraw.
 */
package com.hl.matrix.ui.widgets;

import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.UIDefine;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WidgetUpdateResponseHandler extends AsyncHttpResponseHandler {
    final YilanWidgetProvider provider;
    final MatrixApplication application;
    final UIDefine.DisplayState displayState;
    final int appWidgetId;

    WidgetUpdateResponseHandler(YilanWidgetProvider provider, MatrixApplication application,
            UIDefine.DisplayState displayState, int appWidgetId) {
        this.provider = provider;
        this.application = application;
        this.displayState = displayState;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (response != null) {
            ParseWidgetDataTask task = new ParseWidgetDataTask(this);
            // THREAD_POOL_EXECUTOR lets the parse run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
            Throwable e) {
        provider.updateWidget(application.getApplicationContext(), appWidgetId, false);
    }
}
