// Stand-in for com.loveplusplus.update's UpdateChecker: asks the check URL for the newest version and offers it in a dialog.
package com.loveplusplus.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

    /**
     * checkUrl answers {"versionCode":int,"versionName":str,"url":str,"updateMessage":str}; the
     * download opens in the browser, at siteUrl when the answer has no url. toastIfLatest also
     * tells the person when there is nothing newer.
     */
    public static void checkForDialog(final Context context, final String siteUrl, final String checkUrl,
                                      final boolean toastIfLatest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject info = new JSONObject(fetch(checkUrl));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            offer(context, siteUrl, info, toastIfLatest);
                        }
                    });
                } catch (Exception e) {
                    Log.w("UpdateChecker", "update check failed: " + checkUrl, e);
                }
            }
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void offer(final Context context, String siteUrl, JSONObject info, boolean toastIfLatest) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.optInt("versionCode") <= current) {
            if (toastIfLatest) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String url = info.optString("url", siteUrl);
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.optString("versionName"))
                .setMessage(info.optString("updateMessage"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
