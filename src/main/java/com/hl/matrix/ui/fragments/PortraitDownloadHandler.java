/*
 * Download callback for the user's avatar. The HTTP client writes the response into the file at
 * the account manager's avatar path. On success, the fragment's portrait view is refreshed from
 * the account manager's avatar bitmap. A failure only logs the status code.
 */
package com.hl.matrix.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

class PortraitDownloadHandler extends FileAsyncHttpResponseHandler
{
    final PersonFragment fragment;

    PortraitDownloadHandler(PersonFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public File getTargetFile()
    {
        String portraitPath = this.fragment.app6.accountManager.getAvatarPath();
        File destFile=new File(portraitPath);

        // The target file is created if it does not exist; if creation throws, the error is
        // printed and null is returned as the target.
        if(!destFile.exists())
        {
            try
            {
                destFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                destFile=null;
            }
        }

        return destFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response)
    {
        Bitmap portraitBitmap=this.fragment.app6.accountManager.getAvatarBitmap();

        // The bitmap may fail to decode or the view may be gone, so the image is set only when
        // both exist.
        if(portraitBitmap!=null && this.fragment.portraitView!=null)
        {
            this.fragment.portraitView.setImageBitmap(portraitBitmap);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
    {
        Log.e("portrait",Integer.toString(statusCode));
    }
}
