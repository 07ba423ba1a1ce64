// Stands in for the HTTPS servers that the code reads files from (the tool-signature list, the update site, the EIP issue lookup): a small HTTPS server of the static files in a folder, on 127.0.0.1.
package stubs.https;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the files of a folder over HTTPS on 127.0.0.1 (GET and HEAD; a folder answers with the
 * names it holds, one a line). Its certificate (CN and address 127.0.0.1, name localhost) is made
 * by the JDK's keytool when it starts; the certificate alone is written as a trust store to
 * TRUST_STORE (target/https-truststore.p12 when run from target/classes), which veb.sh hands to
 * the workbench's JVM. Start it with {@code java -cp target/classes stubs.https.HttpsFileServer FOLDER PORT}.
 */
public class HttpsFileServer {
	public static final String PASSWORD = "changeit";
	public static final File TRUST_STORE = trustStoreFile();

	private final File folder;
	private final HttpsServer server;

	/**
	 * @param port the port to listen on, 0 for any free one
	 */
	public HttpsFileServer(File folder, int port) throws IOException, GeneralSecurityException, InterruptedException {
		this.folder = folder.getCanonicalFile();
		KeyStore keys = makeKeyStore();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("veb-https", keys.getCertificate("veb-https"));
		TRUST_STORE.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(TRUST_STORE)) {
			trust.store(out, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A new key pair and self-signed certificate, made by keytool in a temporary key store. */
	private static KeyStore makeKeyStore() throws IOException, GeneralSecurityException, InterruptedException {
		File dir = Files.createTempDirectory("veb-https").toFile();
		File store = new File(dir, "server.p12");
		try {
			Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
					"-genkeypair", "-alias", "veb-https", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
					"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
					"-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD.toCharArray());
			}
			return keys;
		} finally {
			store.delete();
			dir.delete();
		}
	}

	/** target/https-truststore.p12 beside the classes folder (or jar) this class is loaded from. */
	private static File trustStoreFile() {
		try {
			File classes = new File(HttpsFileServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile(), "https-truststore.p12");
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!method.equals("GET") && !method.equals("HEAD")) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			if (!file.toPath().startsWith(folder.toPath()) || !file.exists()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body;
			if (file.isDirectory()) {
				StringBuilder names = new StringBuilder();
				for (String name : file.list()) {
					names.append(name).append('\n');
				}
				body = names.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			} else {
				body = Files.readAllBytes(file.toPath());
			}
			if (method.equals("HEAD")) {
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java -cp target/classes stubs.https.HttpsFileServer FOLDER PORT");
			System.exit(2);
		}
		File folder = new File(args[0]);
		if (!folder.isDirectory()) {
			System.err.println("not a folder: " + folder);
			System.exit(2);
		}
		HttpsFileServer server = new HttpsFileServer(folder, Integer.parseInt(args[1]));
		System.out.println("Serving " + server.folder + " on https://127.0.0.1:" + server.getPort() + "/ (trust store: " + TRUST_STORE + ")");
	}
}
