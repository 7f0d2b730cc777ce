/*
 * Stand-in for the SDK's servers, which can't be reached from here: the key server (always refuses),
 * the upload-token server and the upload server, on one local port. The SDK reaches it through the
 * JVM's proxy settings (http.proxyHost/Port, https.proxyHost/Port), so its URLs stay. The tunnel to
 * the upload host is answered over TLS, with a self-signed certificate made by keytool in KEYSTORE,
 * and tokens and uploads are served there alone.
 * Start: java stubs/server/StandInServer.java PORT DIR   (uploaded files are kept in DIR)
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer extends Thread {

	public static final Path KEYSTORE = Paths.get(System.getProperty("java.io.tmpdir"),
			"stand-in-server.p12");

	private static final char[] PASSWORD = "stand-in".toCharArray();

	private static final String UPLOAD_HOST = "uploads.example";

	private final SSLContext tls;

	private final ServerSocket socket;

	private final Path dir;

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public StandInServer(int port, Path dir) throws Exception {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.dir = dir;
		setDaemon(true);
		if (!Files.exists(KEYSTORE)) {
			Process keytool = new ProcessBuilder(
					Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-keystore", KEYSTORE.toString(), "-storetype", "PKCS12",
					"-storepass", new String(PASSWORD), "-alias", UPLOAD_HOST, "-keyalg", "RSA",
					"-dname", "CN=" + UPLOAD_HOST, "-ext", "SAN=dns:" + UPLOAD_HOST,
					"-validity", "3650").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyManagerFactory keys = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore(), PASSWORD);
		tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
	}

	/**
	 * The key and certificate that keytool made; a client that trusts them trusts this server.
	 */
	public static KeyStore keyStore() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(KEYSTORE)) {
			store.load(in, PASSWORD);
		}
		return store;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("listening on " + server.getPort() + ", uploads in " + args[1]);
		server.run();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void answer(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		OutputStream out = client.getOutputStream();
		String[] request = readLine(in).split(" ");
		int length = 0;
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] body = in.readNBytes(length);
		if ("CONNECT".equals(request[0])) {
			if (!request[1].startsWith(UPLOAD_HOST + ":")) {
				// The key check comes over https: the tunnel to the key server is refused.
				reply(out, "403 Key refused", "");
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			out.flush();
			try (SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(client, null,
					client.getPort(), true)) {
				tunnel.setUseClientMode(false);
				answer(tunnel);
			}
			return;
		}
		URI uri = URI.create(request[1]);
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		String path = uri.getPath();
		boolean https = client instanceof SSLSocket;
		if (https && path.endsWith("/upload-token-driver")
				&& !query.getOrDefault("app_key", "").isEmpty()) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			reply(out, "200 OK", "{\"token\":\"" + token + "\"}");
		} else if (https && "POST".equals(request[0]) && path.endsWith("/upload")
				&& tokens.contains(query.get("token")) && query.get("key") != null) {
			Path file = dir.resolve(Paths.get(query.get("key")).getFileName());
			Files.createDirectories(dir);
			Files.write(file, body);
			System.out.println("stored " + file);
			reply(out, "200 OK", "{\"key\":\"" + file.getFileName() + "\"}");
		} else {
			reply(out, "403 Forbidden", "{\"reason\":\"refused\"}");
		}
	}

	private static void reply(OutputStream out, String status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}
}
