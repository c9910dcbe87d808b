/* Stand-in web server for the servers these machines cannot reach (see the class comment). */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in web server for the servers these machines can't reach: the update server of
 * AppUpdater, the manifest host of ManifestDownloader, the version endpoint of UpdateChecker,
 * a shop's checkout notification handler (CheckoutNotifier) and the banner image host of
 * RotatingBanner. It listens on 127.0.0.1 and serves FOLDER:
 * <ul>
 * <li>GET of a path answers with that file of FOLDER; a folder answers with its index.html.</li>
 * <li>GET with the query parameter major (and minor, revision) answers with the JSON that
 * UpdateChecker reads, comparing that version with the first line of FOLDER/latest-version.txt:
 * "MAJOR.MINOR.REVISION INSTALLER-PATH [mandatory]".</li>
 * <li>POST of an order-state-change notification answers 200 with an acknowledgment that
 * carries its serial-number, or 400 when the body has none.</li>
 * </ul>
 * Start: java stubs/StandInServer.java PORT FOLDER
 */
public class StandInServer {

  static final String LATEST_VERSION_FILE = "latest-version.txt";
  static final String INDEX_FILE = "index.html";
  private static final Pattern SERIAL_NUMBER = Pattern.compile("serial-number=\"([^\"]+)\"");

  public static void main(String[] args) throws IOException {
    if (args.length < 2) {
      System.out.println("Usage: java stubs/StandInServer.java PORT FOLDER");
      return;
    }
    HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
  }

  /** Starts the server on the port (0 takes a free one) of 127.0.0.1. */
  public static HttpServer start(int port, File folder) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      try {
        handle(exchange, folder.getCanonicalFile());
      } finally {
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  private static void handle(HttpExchange exchange, File folder) throws IOException {
    String query = exchange.getRequestURI().getRawQuery();
    Map<String, String> parameters = parseQuery(query);
    if ("POST".equals(exchange.getRequestMethod())) {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
      Matcher serial = SERIAL_NUMBER.matcher(body);
      if (serial.find()) {
        send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<notification-acknowledgment serial-number=\"" + serial.group(1) + "\"/>\n");
      } else {
        send(exchange, 400, "text/plain", "No serial-number in the notification.\n");
      }
    } else if (parameters.containsKey("major")) {
      send(exchange, 200, "application/json", updateJson(exchange, folder, parameters));
    } else {
      sendFile(exchange, folder);
    }
  }

  private static String updateJson(HttpExchange exchange, File folder, Map<String, String> parameters)
      throws IOException {
    File latestFile = new File(folder, LATEST_VERSION_FILE);
    if (!latestFile.isFile()) {
      return "{\"updateAvailable\":false}";
    }
    String[] latest = Files.readAllLines(latestFile.toPath()).get(0).trim().split("\\s+");
    String[] latestVersion = latest[0].split("\\.");
    int[] asked = { number(parameters.get("major")), number(parameters.get("minor")),
                    number(parameters.get("revision")) };
    int comparison = 0;
    for (int index = 0; index < asked.length && comparison == 0; index++) {
      int part = index < latestVersion.length ? number(latestVersion[index]) : 0;
      comparison = Integer.compare(part, asked[index]);
    }
    if (comparison <= 0 || latest.length < 2) {
      return "{\"updateAvailable\":false}";
    }
    String installerUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + latest[1];
    boolean mandatory = latest.length > 2 && "mandatory".equalsIgnoreCase(latest[2]);
    return "{\"updateAvailable\":true,\"installerUrl\":\"" + installerUrl
        + "\",\"updateMandatory\":" + mandatory + "}";
  }

  private static void sendFile(HttpExchange exchange, File folder) throws IOException {
    String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
    File file = new File(folder, path).getCanonicalFile();
    if (file.isDirectory()) {
      file = new File(file, INDEX_FILE);
    }
    if (!file.toPath().startsWith(folder.toPath()) || !file.isFile()) {
      send(exchange, 404, "text/plain", "Not found: " + path + "\n");
      return;
    }
    String type = Files.probeContentType(file.toPath());
    exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
    exchange.sendResponseHeaders(200, file.length());
    try (OutputStream out = exchange.getResponseBody()) {
      Files.copy(file.toPath(), out);
    }
  }

  private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static Map<String, String> parseQuery(String query) {
    Map<String, String> parameters = new HashMap<>();
    if (query != null) {
      for (String pair : query.split("&")) {
        int equals = pair.indexOf('=');
        if (equals > 0) {
          parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                         URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return parameters;
  }

  private static int number(String text) {
    try {
      return Integer.parseInt(text.trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }
}
