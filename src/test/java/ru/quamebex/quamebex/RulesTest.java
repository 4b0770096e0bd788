/*
 * Pins two rules. The first is how ScheduleTask formats a timestamp for the schedule. The second
 * is the type and status codes that NetworkStatus reports for the active network. The network
 * cases set the simulated active network through the shadow ConnectivityManager before each call.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the schedule and the network state rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  @Test
  public void scheduleTimesDropTheHoursLeadingZeroButKeepMidnights() {
    // The activity is only built, not set up, so no polling starts and no server is needed.
    ScheduleTask task = new ScheduleTask(Robolectric.buildActivity(MainActivity.class).get());
    // 09:05 loses its leading zero, 00:30 keeps both zeros, and text that isn't a timestamp gives
    // 00:00.
    assertEquals("9:05", task.formatTime("2026-12-16 09:05:00"));
    assertEquals("00:30", task.formatTime("2026-12-16 00:30:00"));
    assertEquals("00:00", task.formatTime("not a time"));
  }

  private static Map<?, ?> status(NetworkInfo network) {
    Context context = RuntimeEnvironment.getApplication();
    shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    // Each call replaces the active network, so one case cannot leak into the next.
    return new NetworkStatus().getNetworkStatus(context);
  }

  private static NetworkInfo network(int type, boolean connected) {
    // The detailed state is left null; only the type and the coarse state vary between cases.
    return ShadowNetworkInfo.newInstance(null, type, 0, true,
        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
  }

  @Test
  public void networkStatusGivesTypeCodeAndConnection() {
    assertEquals(Map.of("type", 102, "status", 1), status(network(ConnectivityManager.TYPE_WIFI, true)));
    assertEquals(Map.of("type", 102, "status", 0), status(network(ConnectivityManager.TYPE_WIFI, false)));
    assertEquals(Map.of("type", 101, "status", 1), status(network(ConnectivityManager.TYPE_MOBILE, true)));
    assertEquals(Map.of("type", 103, "status", 0), status(network(ConnectivityManager.TYPE_ETHERNET, false)));
    // With no active network the report gives type 101, the same type as mobile, with status 0.
    assertEquals(Map.of("type", 101, "status", 0), status(null));
  }
}
