/*
 * Reply handler for the server call that sets the new portrait. It works on two local files: the
 * temporary image at portraitPath and the kept portrait at portraitUrl.
 */
package com.hl.matrix.ui.activities;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 修改头像第二步：服务器更新成功后，将临时头像文件移为正式头像并刷新头像
 */
class UpdatePortraitHandler extends AsyncHttpResponseHandler {
    final UserAccountActivity activity;

    UpdatePortraitHandler(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        File tempFile = new File(activity.portraitPath);
        File portraitFile = new File(activity.portraitUrl);
        // renameTo returns false instead of throwing. In that case nothing is refreshed and the
        // temporary file stays where it is.
        if (tempFile.renameTo(portraitFile)) {
            activity.app.instance.getCurrentTheme();
            activity.refreshPortrait();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        File tempFile = new File(activity.portraitPath);
        // On failure the temporary file is removed. A non-null body is then shown as a toast after
        // decoding with the platform default charset.
        if (!tempFile.delete())
            Log.e("delete", "portraitTempPath failed");
        Log.e("updatePortrait", "onFailure");
        if (body != null) {
            String content = new String(body);
            Toast.makeText(activity.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }
}
