/*
 * Runs the notifier against a local HTTP server that is started fresh before each test and stopped
 * after it, checking both what main prints and the acknowledgment that postRequest returns.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class CheckoutNotifierTest {

  @TempDir
  Path site;

  HttpServer server;
  String url;

  @BeforeEach
  void startServer() throws Exception {
    server = StandInServer.start(0, site.toFile());
    // The port comes from the running server's address, so startServer must bind the server before
    // the URL can be built.
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/checkout";
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  @Test
  void mainPostsToTheServerItIsGiven() {
    // main prints to System.out, so its output is captured with the helper from FileHasherTest.
    String printed = FileHasherTest.printedBy(() -> CheckoutNotifier.main(new String[] { url }));

    assertTrue(printed.startsWith("RESP: 200"), printed);
    assertTrue(printed.contains("serial-number=\"165951669486227-00005-1\""), printed);
  }

  @Test
  void postRequestReturnsTheAcknowledgment() throws Exception {
    String answer = new CheckoutNotifier().postRequest(url, CheckoutNotifier.ORDER_STATE_XML);

    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<notification-acknowledgment serial-number=\"165951669486227-00005-1\"/>\n", answer);
    // XML that carries no serial number must make postRequest throw IOException rather than return
    // a body.
    assertThrows(IOException.class, () -> new CheckoutNotifier().postRequest(url, "<no-serial/>"));
  }
}
