/*
 * Background task that loads the image at url synchronously through the shared ImageLoader. Then,
 * on the main thread, it reports the image at its position to the web view state listener as
 * clicked.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class PrefetchImageTask extends AsyncTask<Void, Void, Boolean>
{
    final NewsJsObject jsObject;
    final String url;
    final String position;

    PrefetchImageTask(NewsJsObject jsObject, String url, String position)
    {
        this.jsObject = jsObject;
        this.url = url;
        this.position = position;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        ImageLoader.getInstance().loadImageSync(url);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // position arrives as text, so a non-numeric value makes parseInt throw here on the main
        // thread.
        jsObject.onWebViewStateChangeListen.onImageClicked(Integer.parseInt(position), url);
        super.onPostExecute(result);
    }
}
