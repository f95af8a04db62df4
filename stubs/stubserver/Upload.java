// Stand-in for the Qiniu form-upload host (raw socket, since the SDK needs the exact header case "X-Reqid"), plus a multipart parser.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONObject;

final class Upload implements Runnable {

	static final class Part {
		String name, filename, contentType;
		byte[] data;

		String text() throws Exception {
			return new String(data, "UTF-8");
		}
	}

	private final Store store;
	final ServerSocket socket;
	private int reqs;

	Upload(Store store, int port) throws Exception {
		this.store = store;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this, "stubserver-upload");
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket c = socket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(c);
					}
				}, "stubserver-upload-conn");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				// closed
			}
		}
	}

	private void serve(Socket c) {
		try {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String requestLine = line(in);
			Map<String, String> headers = new HashMap<String, String>();
			for (String l; !(l = line(in)).isEmpty(); ) {
				int i = l.indexOf(':');
				if (i > 0) {
					headers.put(l.substring(0, i).trim().toLowerCase(Locale.US), l.substring(i + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("US-ASCII"));
				out.flush();
			}
			byte[] body = body(in, headers);
			int status = 200;
			JSONObject reply;
			if (!requestLine.startsWith("POST")) {
				status = 405;
				reply = new JSONObject().put("error", "only POST");
			} else {
				reply = new JSONObject();
				status = store(parse(body, headers.get("content-type")), reply);
			}
			byte[] b = reply.toString().getBytes("UTF-8");
			String reqId;
			synchronized (this) {
				reqId = "stub-" + (++reqs);
			}
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nX-Reqid: " + reqId
					+ "\r\nContent-Type: application/json\r\nContent-Length: " + b.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
			out.write(b);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** Checks the upload token and stores the file under its key; fills the Qiniu reply. */
	private int store(List<Part> parts, JSONObject reply) throws Exception {
		Map<String, Part> f = new HashMap<String, Part>();
		for (Part p : parts) {
			f.put(p.name, p);
		}
		if (f.get("token") == null || f.get("file") == null) {
			reply.put("error", "token and file required");
			return 400;
		}
		byte[] data = f.get("file").data;
		if (f.get("crc32") != null) {
			CRC32 crc = new CRC32();
			crc.update(data);
			if (!String.valueOf(crc.getValue()).equals(f.get("crc32").text())) {
				reply.put("error", "crc32 mismatch");
				return 406;
			}
		}
		synchronized (store) {
			// The upload token is only looked up in store.upTokens, with no check of its signature
			// or deadline, unlike Qiniu, which verifies both and rejects an expired token.
			String scopedKey = store.upTokens.get(f.get("token").text());
			if (scopedKey == null) {
				reply.put("error", "bad token");
				return 401;
			}
			String key = f.get("key") != null ? f.get("key").text() : scopedKey;
			if (!key.equals(scopedKey)) {
				reply.put("error", "key doesn't match scope");
				return 403;
			}
			store.files.put(key, data);
			String type = f.get("file").contentType;
			store.fileTypes.put(key, type == null || type.startsWith("application/octet") ? "image/png" : type);
			reply.put("key", key).put("hash", etag(data));
		}
		return 200;
	}

	static String etag(byte[] data) throws Exception {
		byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
		byte[] b = new byte[21];
		// The whole body always goes into one SHA-1 under the 0x16 prefix; Qiniu's etag matches
		// this only for data up to 4 MB, and for larger data it hashes each 4 MB block, then
		// hashes those digests together under the prefix 0x96.
		b[0] = 0x16;
		System.arraycopy(sha, 0, b, 1, 20);
		return java.util.Base64.getUrlEncoder().encodeToString(b);
	}

	private static String line(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("ISO-8859-1");
	}

	private static byte[] body(InputStream in, Map<String, String> headers) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
				copy(in, b, n);
			}
			line(in);
		} else if (headers.get("content-length") != null) {
			copy(in, b, Integer.parseInt(headers.get("content-length")));
		}
		return b.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws Exception {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(n, buf.length));
			if (r < 0) {
				throw new java.io.EOFException();
			}
			b.write(buf, 0, r);
			n -= r;
		}
	}

	/** Splits a multipart/form-data body into its parts. */
	static List<Part> parse(byte[] body, String contentType) throws Exception {
		List<Part> parts = new ArrayList<Part>();
		int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (bi < 0) {
			return parts;
		}
		String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;   // CRLF
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			Part p = new Part();
			for (String h : new String(body, start, headerEnd - start, "UTF-8").split("\r\n")) {
				String lower = h.toLowerCase(Locale.US);
				if (lower.startsWith("content-disposition:")) {
					p.name = attr(h, "name");
					p.filename = attr(h, "filename");
				} else if (lower.startsWith("content-type:")) {
					p.contentType = h.substring(13).trim();
				}
			}
			p.data = new byte[next - headerEnd - 4];
			System.arraycopy(body, headerEnd + 4, p.data, 0, p.data.length);
			parts.add(p);
			pos = next + 2;
		}
		return parts;
	}

	private static String attr(String header, String name) {
		int i = header.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = header.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + name.length() + 3;
		return header.substring(s, header.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
