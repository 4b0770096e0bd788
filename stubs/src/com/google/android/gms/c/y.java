// Stand-in for Play Services' platform-version helper (ProGuard name y): whether the device runs
// at least a given API level.
package com.google.android.gms.c;

import android.os.Build;

public final class y {
  /** @return whether the device runs Honeycomb (API 11) or later */
  public static boolean a() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  /** @return whether the device runs Honeycomb MR2 (API 13) or later */
  public static boolean b() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
  }

  /** @return whether the device runs KitKat Watch (API 20) or later */
  public static boolean f() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
  }
}
