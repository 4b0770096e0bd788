// Stand-in for Play Services' AppIndex (ProGuard name d), with no service behind it: a is the API
// handed to the client's builder, c the one that starts and ends the view of an action.
package com.google.android.gms.a;

import com.google.android.gms.common.api.n;

public final class d {
  /**
   * A bare Object here, where Play Services gives an Api instance.
   */
  public static final Object a = new Object();
  public static final d c = new d();

  private d() {}

  /** Starts the view of the action; a client that isn't connected records nothing. */
  public void a(n client, a action) {
    if (client.connected) client.viewing.add(action.name);
  }

  /** Ends the view of the action. */
  public void b(n client, a action) {
    client.viewing.remove(action.name);
  }
}
