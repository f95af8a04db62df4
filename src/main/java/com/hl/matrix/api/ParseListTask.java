/*
 * Turns a list response into ids in the background with app.peopleParser, using the group and page
 * stored on the handler. The list is then delivered to the callback on the main thread.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;

import java.util.List;

class ParseListTask extends AsyncTask<byte[], Void, List<String>> {
    final ListResponseHandler responseHandler;

    ParseListTask(ListResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    protected List<String> doInBackground(byte[]... params) {
        return parseList(params);
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        deliverList(strings);
    }

    protected List<String> parseList(byte[]... params) {
        byte[] bytes = params[0];
        // A null body yields null, and deliverList then skips the callback, so the callback gets
        // nothing rather than an empty list. The body is decoded with the default charset.
        if (bytes != null) {
            String content = new String(bytes);
            final int page = responseHandler.page;
            final String groupId = responseHandler.groupId;
            return BaseApiClient.app.peopleParser.parseIdList(groupId, page, content);
        }
        return null;
    }

    protected void deliverList(List<String> reader) {
        if (reader != null) {
            if (responseHandler.callback != null) {
                responseHandler.callback.onListLoaded(reader);
            }
        }
        super.onPostExecute(reader);
    }
}
