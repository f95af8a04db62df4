// Stand-in for githang android-crash's AbstractCrashHandler: turns a crash log into a report for sendReport.
package com.githang.androidcrash.reporter;

import android.content.Context;

import java.io.File;

public abstract class AbstractCrashHandler {
    private final Context context;

    public AbstractCrashHandler(Context context) {
        this.context = context;
    }

    protected abstract void sendReport(String title, String body, File file);

    public abstract String buildBody(Context context);

    public String buildTitle(Context context) {
        return "Crash report: " + context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    /** Sends on its own thread (the crashed one may be the main thread) and waits up to 10 s. */
    public void sendFile(final File file) {
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                sendReport(buildTitle(context), buildBody(context), file);
            }
        });
        sender.start();
        try {
            sender.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
