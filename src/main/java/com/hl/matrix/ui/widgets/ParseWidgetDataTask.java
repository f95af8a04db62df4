/*
 * Background step of a widget refresh. doInBackground decodes only datas[0] as JSON text and
 * passes it to articleParser with the handler's displayState. onPostExecute then runs on the main
 * thread and asks the provider to redraw the handler's appWidgetId.
 */
package com.hl.matrix.ui.widgets;

import android.os.AsyncTask;

class ParseWidgetDataTask extends AsyncTask<byte[], Void, Boolean> {
    final WidgetUpdateResponseHandler handler;

    ParseWidgetDataTask(WidgetUpdateResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(byte[]... datas) {
        return parseData(datas);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected Boolean parseData(byte[]... datas) {
        String articleJson = new String(datas[0]);
        handler.application.articleParser.parseArticles(articleJson, 0, handler.displayState);
        return null;
    }

    protected void handleResult(Boolean result) {
        handler.provider.updateWidget(handler.application.getApplicationContext(), handler.appWidgetId, false);
        super.onPostExecute(result);
    }
}
