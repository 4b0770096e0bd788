// Stand-in for the radio station's servers (air.radio.example, radio.example, app-host.example,
// updates.example, api.androidhive.info): one HTTP server on 127.0.0.1 that answers for all of
// them by host and path, from the data files in stubs/host/data, and computes live-info from the
// day's schedule (schedule.txt) and the clock. The update server (updates.example) answers over
// HTTPS only, with the certificate that the build makes (target/station.p12), through a tunnel
// that takes the JVM's CONNECT requests. Host code: it is not part of the app.
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StationServer {
  static final Path DATA = Paths.get("stubs/host/data");
  /** The update's APK: the resources APK that the build makes for this package. */
  static final Path APK = Paths.get("target/resources.ap_");
  static final Map<String, String> FILES = Map.of(
      "radio.example/about.json", "about.json",
      "app-host.example/contacts.json", "contacts.json",
      "api.androidhive.info/contacts/", "help-contacts.json",
      "radio.example/apk/changelog.json", "changelog.json",
      "updates.example/apk/version.json", "version.json");
  /** The update server's key and certificate, made by the build's keytool step. */
  static final Path CERTIFICATE = Paths.get("target/station.p12");
  static final char[] CERTIFICATE_PASSWORD = "station".toCharArray();
  static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private final Clock clock;
  private HttpServer server;
  private HttpsServer tlsServer;
  private ServerSocket tunnel;

  public StationServer(Clock clock) {
    this.clock = clock;
  }

  /**
   * Starts on free ports of 127.0.0.1 and points the JVM's HTTP and HTTPS at them through its
   * proxy settings; HTTPS trusts the update server's certificate.
   */
  public void start() throws Exception {
    InetAddress loopback = InetAddress.getLoopbackAddress();
    server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
    server.createContext("/", this::answer);
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

    SSLContext tls = tlsContext();
    tlsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
    tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
    tlsServer.createContext("/", this::answer);
    tlsServer.start();
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    tunnel = new ServerSocket(0, 50, loopback);
    daemon(() -> {
      try {
        while (true) {
          Socket client = tunnel.accept();
          daemon(() -> tunnel(client));
        }
      } catch (IOException closed) {
        // stop() closed the tunnel
      }
    });
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
  }

  public void stop() {
    server.stop(0);
    tlsServer.stop(0);
    try {
      tunnel.close();
    } catch (IOException e) {
      // already closed
    }
  }

  private static SSLContext tlsContext() throws Exception {
    KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = Files.newInputStream(CERTIFICATE)) {
      keys.load(in, CERTIFICATE_PASSWORD);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    keyManagers.init(keys, CERTIFICATE_PASSWORD);
    TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
    trustManagers.init(keys);
    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
    tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    return tls;
  }

  private static void daemon(Runnable work) {
    Thread thread = new Thread(work);
    thread.setDaemon(true);
    thread.start();
  }

  /** Answers a CONNECT request and then passes the bytes both ways to the HTTPS server. */
  private void tunnel(Socket client) {
    try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
      InputStream in = client.getInputStream();
      // Reads and drops the CONNECT head without parsing its target: every tunnel goes to this
      // HTTPS server, unlike a real proxy, which connects to the host named in the request.
      for (int matched = 0; matched < 4; ) { // the request's head ends with an empty line
        int b = in.read();
        if (b < 0) return;
        matched = b == "\r\n".charAt(matched % 2) ? matched + 1 : b == '\r' ? 1 : 0;
      }
      client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      daemon(() -> {
        try {
          in.transferTo(target.getOutputStream());
        } catch (IOException closed) {
          // either side closed the tunnel
        }
      });
      target.getInputStream().transferTo(client.getOutputStream());
    } catch (IOException closed) {
      // either side closed the tunnel
    }
  }

  private void answer(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String host = uri.getHost() != null ? uri.getHost()
        : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
    String key = host + uri.getPath();
    byte[] body = null;
    if (key.equals("air.radio.example/api/live-info/")) {
      body = liveInfo(uri.getQuery()).getBytes(StandardCharsets.UTF_8);
    } else if (key.equals("updates.example/apk/app.apk") && Files.exists(APK)) {
      body = Files.readAllBytes(APK);
    } else if (FILES.containsKey(key)) {
      body = Files.readAllBytes(DATA.resolve(FILES.get(key)));
    }
    // The update server answers over HTTPS only, the others over HTTP.
    if (body == null || host.equals("updates.example") != (exchange instanceof HttpsExchange)) {
      // Any host and path outside the few known pairs gets an empty 404 here, whatever the real
      // host would answer.
      exchange.sendResponseHeaders(404, -1);
    } else {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  /**
   * The show on now and the next one; with type=endofday also currentShow and nextShow, the
   * shows after the current one up to the end of the day, at most limit of them.
   */
  String liveInfo(String query) throws IOException {
    // Live info comes from schedule.txt and this clock, so it follows whatever Clock the
    // constructor was given rather than the station's real air time.
    LocalDateTime now = LocalDateTime.now(clock);
    List<LocalDateTime[]> times = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<String> schedule = Files.readAllLines(DATA.resolve("schedule.txt"));
    for (int day = 0; day < 2; day++) {
      LocalDate date = now.toLocalDate().plusDays(day);
      for (String line : schedule) {
        String[] f = line.split("\t");
        LocalDateTime starts = date.atTime(LocalTime.parse(f[0]));
        LocalDateTime ends = date.atTime(LocalTime.parse(f[1]));
        times.add(new LocalDateTime[] {starts, ends.isAfter(starts) ? ends : ends.plusDays(1)});
        names.add(f[2]);
      }
    }
    int current = 0;
    while (!times.get(current)[1].isAfter(now)) current++;
    StringBuilder json = new StringBuilder("{\"current\": ").append(show(names, times, current))
        .append(", \"next\": ").append(show(names, times, current + 1));
    if (query != null && query.contains("type=endofday")) {
      int limit = query.matches(".*limit=\\d+.*")
          ? Integer.parseInt(query.replaceFirst(".*limit=(\\d+).*", "$1")) : Integer.MAX_VALUE;
      json.append(", \"currentShow\": [").append(show(names, times, current)).append("], \"nextShow\": [");
      LocalDateTime endOfDay = now.toLocalDate().plusDays(1).atStartOfDay();
      for (int i = current + 1; i - current <= limit && !times.get(i)[1].isAfter(endOfDay); i++) {
        json.append(i > current + 1 ? ", " : "").append(show(names, times, i));
      }
      json.append(']');
    }
    return json.append('}').toString();
  }

  private static String show(List<String> names, List<LocalDateTime[]> times, int i) {
    return "{\"name\": \"" + names.get(i).replace("\\", "\\\\").replace("\"", "\\\"")
        + "\", \"starts\": \"" + TIME.format(times.get(i)[0]) + "\", \"ends\": \""
        + TIME.format(times.get(i)[1]) + "\"}";
  }
}
