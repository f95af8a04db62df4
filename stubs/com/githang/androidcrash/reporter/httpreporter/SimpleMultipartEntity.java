// Stand-in for githang android-crash's SimpleMultipartEntity: a multipart/form-data HttpEntity built in memory.
package com.githang.androidcrash.reporter.httpreporter;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class SimpleMultipartEntity implements HttpEntity {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void addPart(String key, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
    }

    /** isLast closes the body, so it must be the last part added. A file that can't be read is sent empty. */
    public void addPart(String key, File file, boolean isLast) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("\r\n");
        if (isLast) {
            write("--" + boundary + "--\r\n");
        }
    }

    private void write(String s) {
        byte[] b = s.getBytes(UTF8);
        out.write(b, 0, b.length);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        out.writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() {
    }
}
