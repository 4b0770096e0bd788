// Stand-in for Play Services' GoogleApiClient (ProGuard name n), with no service behind it: it
// keeps its connection state and the actions being viewed through it.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class n {
  public boolean connected;
  public final List<String> viewing = new ArrayList<>();

  /** Connects. */
  public void c() {
    // Connected at once; Play Services connects asynchronously.
    connected = true;
  }

  /** Disconnects. */
  public void d() {
    connected = false;
  }
}
