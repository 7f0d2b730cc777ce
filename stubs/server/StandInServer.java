/*
 * Stand-in for the SDK's servers, which can't be reached from here: the key server (always refuses),
 * the upload-token server and the upload server, on one local port. The SDK reaches it through the
 * JVM's proxy settings (http.proxyHost/Port, https.proxyHost/Port), so its URLs stay.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer extends Thread {

	private final ServerSocket socket;

	private final Path dir;

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public StandInServer(int port, Path dir) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.dir = dir;
		setDaemon(true);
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
				answer(client.getInputStream(), client.getOutputStream());
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void answer(InputStream in, OutputStream out) throws IOException {
		String[] request = readLine(in).split(" ");
		int length = 0;
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] body = in.readNBytes(length);
		if ("CONNECT".equals(request[0])) {
			// The key check comes over https: the tunnel to the key server is refused.
			reply(out, "403 Key refused", "");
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
		if (path.endsWith("/upload-token-driver") && !query.getOrDefault("app_key", "").isEmpty()) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			reply(out, "200 OK", "{\"token\":\"" + token + "\"}");
		} else if ("POST".equals(request[0]) && path.endsWith("/upload")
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
