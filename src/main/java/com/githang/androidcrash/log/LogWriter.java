/*
 * Appends one error record to a file: a header line with the current time, a fixed level letter,
 * the tag and the message, followed by the throwable's stack trace. Parent directories and the
 * file are created on demand. The method is synchronized on the class, so concurrent callers never
 * interleave records.
 */
package com.githang.androidcrash.log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogWriter {

    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the class-synchronized writeLog.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static synchronized void writeLog(File file, String tag, String msg, Throwable exception) {
        file.getParentFile().mkdirs();
        if (!file.exists()) try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Date now = Calendar.getInstance().getTime();
        String time = timeFormat.format(now);
        synchronized (file) {
            FileWriter writer = null;
            BufferedWriter bufferedWriter = null;
            PrintWriter pw = null;
            try {
                writer = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(writer);
                pw = new PrintWriter(writer);

                final String level = "E";
                bufferedWriter.append(time).append(" ").append(level).append('/')
                        .append(tag).append(" ").append(msg).append('\n');
                // The header goes through the buffered writer while the trace goes straight to the
                // FileWriter, so this flush must come first or the trace would land above its
                // header.
                bufferedWriter.flush();
                exception.printStackTrace(pw);
                pw.flush();
                writer.flush();
            } catch (IOException e) {
            } finally {
                closeQuietly(writer);
                closeQuietly(bufferedWriter);
                closeQuietly(pw);
            }
        }
    }

    public static void closeQuietly(Closeable out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
