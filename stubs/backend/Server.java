// Stand-in for the FY app's backend server (every *.example host the app calls): a small working
// replacement that keeps its state in memory. It runs as its own JVM, from /work/main:
//
//   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes:<fastjson-1.2.83.jar> backend.Server
//
// It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), routes by path only (the host is ignored,
// "/json/X" and "/X" are the same call) and prints "backend ready" once both are listening. Sessions and
// credentials travel only over TLS: over http, a call with a `client` header or a password or code field is refused
// (HTTP 403).
// System properties (all optional):
//   backend.dir                            folder with server.jks and categories.json (stubs/backend)
//   backend.version                        the newest app version the version check announces; when not set,
//   backend.versionFile                    it is read from this file (target/backend-version.txt) on each call;
//                                          neither present: no newer version.
//   backend.apkFile                        the file served as the newest version's APK download
//                                          (target/backend-update.apk)
//   backend.address                        the loopback address it listens on (127.0.0.1)
//
// The TLS certificate (SAN = the app's host names, 20 years) was made with the JDK's keytool, from /work/main:
//
//   SAN=dns:www.service.example,dns:www.app-server.example,dns:www.app-host.example,dns:www.logo-host.example,\
//   dns:www.service-host.example,dns:www.app-service.example,dns:www.skillswap.example,dns:www.skillhub.example,\
//   dns:www.api-server.example,dns:www.api-host.example,dns:www.appserver.example,dns:www.app.example,\
//   dns:api.service.example,dns:www.api.example,dns:localhost,ip:127.0.0.1
//   keytool -genkeypair -alias fy-backend -keyalg RSA -keysize 2048 -validity 7300 \
//       -dname "CN=www.service.example, O=FY backend stand-in" -ext "SAN=$SAN" \
//       -keystore stubs/backend/server.jks -storetype PKCS12 -storepass changeit -keypass changeit
//   keytool -exportcert -rfc -alias fy-backend -keystore stubs/backend/server.jks -storepass changeit \
//       -file /tmp/fy-backend.pem
//   keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -importcert -noprompt -alias fy-backend \
//       -file /tmp/fy-backend.pem -keystore stubs/backend/truststore.jks -storetype PKCS12 -storepass changeit
//
// Client JVMs trust it with -Djavax.net.ssl.trustStore=stubs/backend/truststore.jks
// -Djavax.net.ssl.trustStorePassword=changeit (the certificate is stored unencrypted, so the JDK also reads it
// without the password; a Bouncy Castle PKCS12 provider ahead of the JDK's needs the password).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

	public static void main(String[] args) throws Exception {
		String dir = System.getProperty("backend.dir", "stubs/backend");
		Api api = new Api(JSON.parseObject(new String(Files.readAllBytes(new File(dir, "categories.json").toPath()),
				StandardCharsets.UTF_8)));
		InetAddress local = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));

		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(new File(dir, "server.jks"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));

		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", ex -> handle(api, ex));
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("backend ready: http " + http.getAddress() + ", https " + https.getAddress());
	}

	static void handle(Api api, HttpExchange ex) {
		try {
			Req req = Req.read(ex);
			Raw out = api.serve(req);
			ex.getResponseHeaders().set("Content-Type", out.type);
			ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out.body);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException e) {
			}
		} finally {
			ex.close();
		}
	}

	/** An answer: status, content type, bytes. */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Raw json(Object envelope) {
			return new Raw(200, "application/json;charset=UTF-8",
					JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
		}

		static Raw text(int status, String type, String text) {
			return new Raw(status, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** An uploaded file (multipart part with a filename). */
	static final class Part {
		final String filename;
		final String type;
		final byte[] data;

		Part(String filename, String type, byte[] data) {
			this.filename = filename;
			this.type = type;
			this.data = data;
		}
	}

	/** A request: path without host and "/json", the `client` header, query + form + multipart fields. */
	static final class Req {
		String path;
		String client;
		boolean secure; // came over TLS
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Part> files = new HashMap<String, Part>();

		static Req read(HttpExchange ex) throws IOException {
			Req r = new Req();
			String p = ex.getRequestURI().getRawPath();
			while (p.startsWith("/")) {
				p = p.substring(1);
			}
			if (p.startsWith("json/")) {
				p = p.substring(5);
			}
			while (p.endsWith("/")) {
				p = p.substring(0, p.length() - 1);
			}
			r.path = p;
			r.client = ex.getRequestHeaders().getFirst("client");
			r.secure = ex instanceof HttpsExchange;
			r.parseUrlEncoded(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
				r.parseMultipart(body, boundary(ct));
			} else if (body.length > 0) {
				r.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
			}
			return r;
		}

		String get(String name) {
			return params.get(name);
		}

		String get(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		/** The int value of a field, def when missing, blank or not a number. */
		int num(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The double value of a field, NaN when missing or not a number. */
		double dbl(String name) {
			try {
				return Double.parseDouble(params.get(name).trim());
			} catch (Exception e) {
				return Double.NaN;
			}
		}

		private void parseUrlEncoded(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		private static String boundary(String ct) {
			for (String piece : ct.split(";")) {
				piece = piece.trim();
				if (piece.toLowerCase().startsWith("boundary=")) {
					String b = piece.substring(9);
					return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
				}
			}
			return "";
		}

		private void parseMultipart(byte[] b, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(b, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
					break;
				}
				start += 2;
				int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(b, delim, start);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name");
				String filename = attr(head, "filename");
				if (name != null) {
					if (filename != null) {
						String type = "application/octet-stream";
						for (String line : head.split("\r\n")) {
							if (line.toLowerCase().startsWith("content-type:")) {
								type = line.substring(13).trim();
							}
						}
						files.put(name, new Part(filename, type, data));
					} else {
						params.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static String attr(String head, String attr) {
			for (String piece : head.split("[;\r\n]")) {
				piece = piece.trim();
				if (piece.startsWith(attr + "=")) {
					String v = piece.substring(attr.length() + 1);
					return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
				}
			}
			return null;
		}

		private static int indexOf(byte[] b, byte[] what, int from) {
			outer: for (int i = from; i <= b.length - what.length; i++) {
				for (int j = 0; j < what.length; j++) {
					if (b[i + j] != what[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	/** Reads a file fully, null when it does not exist. */
	static byte[] readFile(String path) {
		try {
			return path == null ? null : Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
