/*
 * Tests HttpFetcher against a StationServer whose clock stands at 10:00. The tests cover
 * query-string parameters, null bodies on failure, and status codes with and without a reply. Each
 * test starts a fresh server and stops it afterwards. Stopping it mid-test makes every later
 * request fail to connect.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import station.StationServer;

public class HttpFetcherTest {
  private static final String LIVE_INFO = "http://air.radio.example/api/live-info/";
  private final HttpFetcher fetcher = new HttpFetcher();
  private StationServer server;

  @Before
  public void setUp() throws Exception {
    server = Host.server(10, 0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void getSendsTheParametersInTheQueryString() {
    String plain = fetcher.fetch(LIVE_INFO, 1);
    assertTrue(plain, plain.contains("\"current\": {\"name\": \"Музыкальная полка\""));
    assertFalse(plain, plain.contains("nextShow"));
    // type=endofday with limit=1 adds a nextShow array. The two asserts below check that it holds
    // the first upcoming show and not the one after it.
    String endOfDay = fetcher.fetch(LIVE_INFO, 1,
        List.of(new BasicNameValuePair("type", "endofday"), new BasicNameValuePair("limit", "1")));
    assertTrue(endOfDay, endOfDay.contains("\"nextShow\": [{\"name\": \"Новости дня\""));
    assertFalse(endOfDay, endOfDay.contains("\"Дневной разговор\""));
  }

  @Test
  public void failedRequestGivesNull() {
    // A 404 reply gives null, just as the refused connection below does.
    assertNull(fetcher.fetch("https://updates.example/apk/none.json", 1));
    server.stop();
    assertNull(fetcher.fetch("http://radio.example/about.json", 1));
  }

  @Test
  public void statusCodeIsTheServersOrMinusOneWithoutAnswer() {
    assertEquals(200, fetcher.fetchStatusCode("https://updates.example/apk/version.json", 1));
    assertEquals(404, fetcher.fetchStatusCode("https://updates.example/apk/none.json", 1));
    server.stop();
    // After stop nothing answers, so the IOException path gives -1.
    assertEquals(-1, fetcher.fetchStatusCode("https://updates.example/apk/version.json", 1));
  }
}
