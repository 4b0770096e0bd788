/*
 * Shared static helpers for the Robolectric tests. They start a local StationServer with a fixed
 * clock, pump the main looper until a condition holds, switch the simulated active network, and
 * read private fields by reflection. All of them act on global state, so each test must undo what
 * it changes, as the tearDown methods do by stopping the server.
 */
package ru.quamebex.quamebex;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import station.StationServer;

/** The host's side of the tests: the server stand-in, the looper, the network. */
final class Host {

  /** Starts the server stand-in with its clock standing at hour:minute today. */
  static StationServer server(int hour, int minute) throws Exception {
    // A fixed clock at hour:minute today makes the server's current and next shows independent of
    // when the tests actually run.
    ZoneId zone = ZoneId.systemDefault();
    StationServer server = new StationServer(
        Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone));
    server.start();
    return server;
  }

  /** Lets the main looper run what the timers and tasks post until the condition holds (20 s at most). */
  static void runUntil(BooleanSupplier condition) throws InterruptedException {
    runUntil(condition, 20000);
  }

  /** The same, for the given time at most. */
  static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    // Idles once before the first check, so work that is already posted is counted even when the
    // condition holds at once.
    shadowOf(Looper.getMainLooper()).idle();
    // Returns quietly on timeout, so callers must assert the condition afterwards themselves.
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static void setConnected(boolean connected) {
    ConnectivityManager manager =
        RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // A null active network means no connection at all, not a disconnected one.
    shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  static Object field(Object owner, String name) throws ReflectiveOperationException {
    // getDeclaredField searches only the runtime class, not its superclasses, so the field must be
    // declared on the owner's own class.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
