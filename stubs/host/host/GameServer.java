/*
 * Runs one HTTP server for the whole JVM, started once by start(), which records the root URL that
 * file contents later have substituted in. Each request goes through handle(), which logs it to
 * requests, picks a branch by path and replies through send(). Query values come from parse().
 * resVersionZip() builds a one-entry zip whose XML manifest addItems() fills by walking a folder
 * recursively.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game's server, no part of the app: the tests and the start run it in their own
 * JVM, on this machine at the address that the manifest's SERVER_ROOT_URL names. It serves the
 * files under stubs/host/data by their path ({root} in .xml and .data files stands for its
 * address), makes each folder's resVersion.zip from the files in it (resVersion.xml with each
 * file's MD5 and size, at the version the client asks for as its session), answers the token
 * service at /token and takes the BI install report at /bi/install. It keeps every request it
 * was sent.
 */
public class GameServer {

	/**
	 * Relative, so it resolves against the JVM's working directory.
	 */
	public static final File DATA = new File("stubs/host/data");
	/**
	 * Synchronized because the cached thread pool can run several handlers at once, each appending
	 * here.
	 */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private static String root;

	public static synchronized void start(String rootUrl) throws IOException {
		// A second call returns here, so the first rootUrl stays in force even if a later call
		// names another.
		if (server != null) {
			return;
		}
		root = rootUrl;
		URI uri = URI.create(rootUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", GameServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		// The body is read in full before logging, giving lines such as "POST /bi/install {...}";
		// a bodiless request logs only method and URI.
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		if (path.equals("/token")) {
			// Both values must be non-empty: /token?openId=a&accessToken=b answers feedback 1000
			// with openId a, while dropping either answers 1002.
			boolean signedIn = !query.getOrDefault("openId", "").isEmpty()
					&& !query.getOrDefault("accessToken", "").isEmpty();
			send(ex, 200, (signedIn ? "{\"feedback\":1000,\"openId\":\"" + query.get("openId") + "\"}"
					: "{\"feedback\":1002,\"msg\":\"not signed in\"}").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/bi/install")) {
			send(ex, 200, "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/resVersion.zip")) {
			// Removing the file name keeps the trailing slash: /res/resVersion.zip maps to
			// DATA/res/, and /resVersion.zip to DATA itself.
			File folder = new File(DATA, path.substring(0, path.length() - "resVersion.zip".length()));
			send(ex, folder.isDirectory() ? 200 : 404, folder.isDirectory()
					? resVersionZip(folder, query.getOrDefault("session", "0")) : new byte[0]);
		} else {
			File file = new File(DATA, path);
			if (!file.isFile()) {
				send(ex, 404, new byte[0]);
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			// Only these text types get {root} replaced; every other file is sent byte for byte.
			if (path.endsWith(".xml") || path.endsWith(".data")) {
				bytes = new String(bytes, StandardCharsets.UTF_8).replace("{root}", root)
						.getBytes(StandardCharsets.UTF_8);
			}
			send(ex, 200, bytes);
		}
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		// HEAD replies carry the length by hand, since -1 tells HttpServer to send no body.
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-length", String.valueOf(bytes.length));
			ex.sendResponseHeaders(status, -1);
		} else {
			// An empty array also maps to -1, so 404 replies go out with no body.
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
		}
		ex.close();
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> map = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int i = pair.indexOf('=');
				// Pairs with no '=' or an empty key are skipped; a repeated key keeps its last
				// value, and only values are URL-decoded.
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static byte[] resVersionZip(File folder, String version) throws IOException {
		// The session value becomes the version attribute: session=3 gives <resVersion value="3">.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resVersion value=\""
				+ version + "\">\n");
		addItems(folder, "", xml);
		xml.append("</resVersion>\n");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("resVersion.xml"));
		zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		// Closing writes the zip's central directory; reading the bytes before this would give an
		// incomplete archive.
		zip.close();
		return bytes.toByteArray();
	}

	private static void addItems(File folder, String prefix, StringBuilder xml) throws IOException {
		// Nested files are named with their folder path, for example sub/a.png, in whatever order
		// listFiles returns them.
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addItems(file, prefix + file.getName() + "/", xml);
				continue;
			}
			byte[] content = Files.readAllBytes(file.toPath());
			try {
				StringBuilder md5 = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
					// Two lowercase hex digits per byte, so each digest is 32 characters.
					md5.append(String.format("%02x", b));
				}
				xml.append("\t<item name=\"").append(prefix).append(file.getName()).append("\" value=\"")
						.append(md5).append("\" size=\"").append(content.length).append("\" />\n");
			} catch (Exception e) {
				// Wraps the checked digest lookup failure so callers deal with IOException only.
				throw new IOException(e);
			}
		}
	}
}
