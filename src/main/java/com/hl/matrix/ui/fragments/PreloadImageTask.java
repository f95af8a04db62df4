/*
 * Loads the image at url through the shared ImageLoader off the main thread. Once it finishes, it
 * passes the numeric position and the url to the listener's onImageClicked, just as
 * PrefetchImageTask does.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class PreloadImageTask extends AsyncTask<Void, Void, Boolean>
{
    final NewsJsObject jsObject;
    final String url;
    final String position;

    PreloadImageTask(NewsJsObject jsObject, String url, String position)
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
        // position must parse as an int; otherwise a NumberFormatException is thrown on the main
        // thread.
        jsObject.onWebViewStateChangeListen.onImageClicked(Integer.parseInt(position), url);
        super.onPostExecute(result);
    }
}
