// Stand-in for githang android-crash's AndroidCrash: logs an uncaught exception with LogWriter and hands the log to the reporter.
package com.githang.androidcrash;

import android.content.Context;

import com.githang.androidcrash.log.LogWriter;
import com.githang.androidcrash.reporter.AbstractCrashHandler;

import java.io.File;

public class AndroidCrash {
    private static final AndroidCrash instance = new AndroidCrash();
    private AbstractCrashHandler reporter;

    public static AndroidCrash getInstance() {
        return instance;
    }

    public AndroidCrash setCrashReporter(AbstractCrashHandler reporter) {
        this.reporter = reporter;
        return this;
    }

    /** Calling it again replaces the earlier handler; the one from before the first call still gets the crash. */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(new File(context.getFilesDir(), "crash"),
                current instanceof CrashHandler ? ((CrashHandler) current).previous : current));
    }

    private class CrashHandler implements Thread.UncaughtExceptionHandler {
        final File logDir;
        final Thread.UncaughtExceptionHandler previous;

        CrashHandler(File logDir, Thread.UncaughtExceptionHandler previous) {
            this.logDir = logDir;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            File log = new File(logDir, "crash-" + System.currentTimeMillis() + ".log");
            LogWriter.writeLog(log, "AndroidCrash", "Uncaught exception in thread " + thread.getName(), ex);
            if (reporter != null) {
                reporter.sendFile(log);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
