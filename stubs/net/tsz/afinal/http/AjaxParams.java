// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (no registry serves afinal):
// the parameters of a FinalHttp call: text values, and files that make it a multipart upload.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, InputStream> fileParams = new LinkedHashMap<String, InputStream>();
	private final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		InputStream in = new FileInputStream(file);
		fileParams.put(key, in);
		fileNames.put(key, file.getName());
	}

	public boolean isMultipart() {
		return !fileParams.isEmpty();
	}

	/** The text values as application/x-www-form-urlencoded (UTF-8). */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/** Writes the values and the files as multipart/form-data parts, then closes the files. */
	public void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(e.getValue().getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, InputStream> e : fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + fileNames.get(e.getKey()) + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = e.getValue();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
