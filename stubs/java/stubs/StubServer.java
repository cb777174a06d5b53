/*
 * Serves files under a folder over HTTPS on a free local port, chosen by the request path, and
 * answers 404 with no body for anything else. A local tunnel answers each CONNECT and pipes the
 * bytes to the server, and the JVM's HTTPS proxy properties point at that tunnel, so HTTPS
 * requests reach this server. Its keystore, made once with keytool, also becomes the default trust
 * for HTTPS connections.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's server, sys.server.example, which can't be had here: it serves the files
 * under a folder by the request's path over HTTPS (stubs/www holds the app's), with a certificate
 * for sys.server.example that keytool makes once (target/stub.p12) and that this JVM trusts. The
 * JVM's HTTPS proxy settings point at a tunnel to it, so the app reaches it with JsonUrl unchanged.
 */
public class StubServer {
	private static final File STORE = new File("target/stub.p12");
	private static final char[] PASSWORD = "stubstub".toCharArray();

	public static HttpsServer start(File root) throws IOException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context()));
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		ServerSocket tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
		daemon(() -> accept(tunnel, server.getAddress()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		return server;
	}

	private static SSLContext context() throws IOException {
		try {
			if (!STORE.isFile()) {
				new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", STORE.getPath(), "-storepass", new String(PASSWORD), "-alias", "stub",
						"-keyalg", "RSA", "-dname", "CN=sys.server.example", "-ext", "SAN=dns:sys.server.example",
						"-validity", "3650").inheritIO().start().waitFor();
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(STORE)) {
				store.load(in, PASSWORD);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** Answers each CONNECT, then pipes its bytes both ways to the server; ends when the server stops. */
	private static void accept(ServerSocket tunnel, InetSocketAddress server) {
		try (tunnel) {
			while (true) {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				for (int c, last4 = 0; last4 != 0x0d0a0d0a && (c = in.read()) >= 0; last4 = last4 << 8 | c) {
					// skips the CONNECT request up to its blank line
				}
				Socket target;
				try {
					target = new Socket(server.getAddress(), server.getPort());
				} catch (IOException e) {
					client.close();
					throw e;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
				InputStream back = target.getInputStream();
				daemon(() -> pipe(in, target));
				daemon(() -> pipe(back, client));
			}
		} catch (IOException e) {
			// the server stopped
		}
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}

	private static void pipe(InputStream in, Socket to) {
		try (to) {
			in.transferTo(to.getOutputStream());
		} catch (IOException e) {
			// one end closed
		}
	}
}
