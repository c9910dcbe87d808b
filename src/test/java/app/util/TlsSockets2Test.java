/*
 * Checks the TLS helpers over loopback with a key pair made once for the class. A server socket
 * built with createContext and bindServerSocket must complete a handshake with a client and carry
 * a byte. A handshake that the peer never starts must time out and close the socket.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TlsSockets2Test {

  /**
   * Must match the -storepass given to keytool; it is used both to load the store and to unlock
   * its key.
   */
  static final char[] PASSWORD = "changeit".toCharArray();

  @TempDir
  static Path dir;

  static KeyStore keyStore;

  @BeforeAll
  static void makeKey() throws Exception {
    File store = dir.resolve("server.p12").toFile();
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
        "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
        "-keystore", store.toString(), "-storepass", "changeit").redirectErrorStream(true).start();
    // The merged output is drained before waitFor so that the process cannot stall on a full pipe.
    process.getInputStream().readAllBytes();
    assertEquals(0, process.waitFor());
    keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keyStore.load(in, PASSWORD);
    }
  }

  static SSLServerSocket bind() throws Exception {
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(keyStore, PASSWORD);
    // createContext takes a single key manager, so the first one in the factory's array is passed.
    SSLContext context = TlsSockets2.createContext(keys.getKeyManagers()[0]);
    return TlsSockets2.bindServerSocket(context, 0, 5, InetAddress.getByName("127.0.0.1"));
  }

  @Test
  void aClientHandshakesWithTheBoundServer() throws Exception {
    try (SSLServerSocket server = bind()) {
      // accept blocks, so the server side runs asynchronously while this thread acts as the
      // client.
      CompletableFuture<Integer> received = CompletableFuture.supplyAsync(() -> {
        try (SSLSocket accepted = (SSLSocket) server.accept()) {
          TlsSockets2.performHandshake(accepted, 5000);
          return accepted.getInputStream().read();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      });
      TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Trusting the same store lets the client accept the self-signed server certificate.
      trust.init(keyStore);
      SSLContext clientContext = SSLContext.getInstance("TLS");
      clientContext.init(null, trust.getTrustManagers(), null);
      try (SSLSocket client = (SSLSocket) clientContext.getSocketFactory()
          .createSocket("127.0.0.1", server.getLocalPort())) {
        client.startHandshake();
        client.getOutputStream().write(42);
        client.getOutputStream().flush();
        assertEquals(42, received.get(10, TimeUnit.SECONDS));
        assertTrue(client.getSession().getProtocol().startsWith("TLSv1."));
      }
    }
  }

  @Test
  void aHandshakeThatTimesOutClosesTheSocket() throws Exception {
    try (SSLServerSocket server = bind();
         Socket silent = new Socket("127.0.0.1", server.getLocalPort())) {
      SSLSocket accepted = (SSLSocket) server.accept();

      assertThrows(SocketTimeoutException.class, () -> TlsSockets2.performHandshake(accepted, 200));
      // After the 200 ms limit the handshake must throw SocketTimeoutException and leave the
      // accepted socket closed.
      assertTrue(accepted.isClosed());
    }
  }
}
