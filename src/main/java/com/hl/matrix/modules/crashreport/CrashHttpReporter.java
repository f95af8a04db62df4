/*
 * Uploads crash reports to a server as a multipart HTTP POST. buildBody formats device details as
 * text lines. sendReport moves the report file into the app's files directory under a timestamped
 * name. It then adds client, account, version and extra fields and the file, posts the result to
 * url, and deletes the local copy only when the response counts as accepted. url and fileFieldName
 * come from chained setters and are read only when a report is sent.
 */
package com.hl.matrix.modules.crashreport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.githang.androidcrash.reporter.AbstractCrashHandler;
import com.githang.androidcrash.reporter.httpreporter.SimpleMultipartEntity;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CrashHttpReporter extends AbstractCrashHandler {

    /**
     * 接收结果的检查器
     */
    public interface ResponseChecker {
        /**
         * 检查返回的结果是否认为是成功的。
         *
         * @param responseCode    返回码
         * @param responseContent 返回内容
         * @return 是否认为是成功发送的
         */
        boolean isAccepted(int responseCode, String responseContent);
    }

    /**
     * When null, only HTTP status 200 counts as accepted.
     */
    private ResponseChecker responseChecker;

    private String url;

    private String fileFieldName;

    private MatrixApplication application;

    /**
     * Appended after the fixed fields; null adds nothing.
     */
    private Map<String, String> extraParams;

    /**
     * One client instance is reused for every report sent by this reporter.
     */
    HttpClient httpClient = new DefaultHttpClient();

    public CrashHttpReporter(MatrixApplication application) {
        super(application);
        this.application = application;
    }


    public CrashHttpReporter setUrl(String url) {
        this.url = url;
        return this;
    }


    public CrashHttpReporter setFileFieldName(String fileFieldName) {
        this.fileFieldName = fileFieldName;
        return this;
    }

    @Override
    protected void sendReport(String title, String body, File reportFile) {
        // 重命名文件
        String fileName = String.format("Yilan-Android-%s.log", TimeUtils.formatCompactDateTime(System.currentTimeMillis()));
        // Every later step, including the upload and deletion, uses this new path, not reportFile.
        File file = new File(application.getFilesDir(), fileName);
        reportFile.renameTo(file);
        SimpleMultipartEntity p = new SimpleMultipartEntity();
        p.addPart("client_id", "YOUR_CLIENT_ID");
        p.addPart("client_secret","YOUR_CLIENT_SECRET");
        p.addPart("systeminfo", body);
        p.addPart("email", application.accountManager.getAccount().email);
        // desc is filled with the same account email as the email field.
        p.addPart("desc", application.accountManager.getAccount().email);

        PackageManager pm = application.getPackageManager();
        ApplicationInfo appInfo = application.getApplicationInfo();
        // If the package lookup fails, the version field is sent as an empty string.
        String appName = "";
        try {
            appName = pm.getPackageInfo(appInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        p.addPart("version", appName);
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                p.addPart(entry.getKey(), entry.getValue());
            }
        }
        // The file part is added after all text fields, under the name set by setFileFieldName.
        p.addPart(fileFieldName, file, true);

        //开始执行发送
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(p);
            HttpResponse response = httpClient.execute(post);
            int resultCode = response.getStatusLine().getStatusCode();
            String responseContent = EntityUtils.toString(response.getEntity());
            File deleteFile = file;
            // A checker, when present, decides alone. Otherwise any status other than 200, such as
            // 500, leaves the renamed file on disk.
            if (responseChecker != null) {
                if (responseChecker.isAccepted(resultCode, responseContent)) {
                    deleteFile(deleteFile);
                }
            } else if (resultCode == 200) {
                deleteFile(deleteFile);
            }
        } catch (Exception e1) {
            // Network and I/O failures are only printed; the renamed file stays in the files
            // directory.
            e1.printStackTrace();
        }
    }

    @Override
    public String buildBody(Context context) {
        DisplayMetrics dm = CommonUtils.getDisplayMetrics(context);
        // For example, a 1080 by 1920 screen gives "1080x1920".
        String resolution = String.format("%dx%d", dm.widthPixels, dm.heightPixels);
        StringBuilder sb = new StringBuilder();
        sb.append("操作系统: Android ").append(android.os.Build.VERSION.RELEASE).append('\n');
        sb.append("手机型号: ").append(android.os.Build.MODEL).append('\n');
        sb.append("分辨率: ").append(resolution).append('\n');
        // Wi-Fi is tested before mobile data, so only the first match is written. When neither
        // check passes, the line reports offline.
        if (CommonUtils.isWifiConnected(application.getApplicationContext())) {
            sb.append("网络: WiFi\n");
        } else if (CommonUtils.isMobileConnected(application.getApplicationContext())) {
            sb.append("网络: 2G/3G/4G数据网络\n");
        } else {
            sb.append("网络: 离线\n");
        }
        return sb.toString();
    }

    private void deleteFile(File file) {
        Log.d("CrashHttpReporter", "delete: " + file.getName());
        file.delete();
    }
}
