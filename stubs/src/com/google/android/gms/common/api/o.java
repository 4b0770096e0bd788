// Stand-in for Play Services' GoogleApiClient.Builder (ProGuard name o).
package com.google.android.gms.common.api;

import android.content.Context;

public class o {

  public o(Context context) {}

  /** Adds an API to the client. */
  public o a(Object api) {
    // The API argument is ignored.
    return this;
  }

  /** Builds the client. */
  public n b() {
    return new n();
  }
}
