// Stand-in for Play Services' internal flag holder (ProGuard name e); the flag is off unless the
// program sets it.
package com.google.android.gms.common.internal;

public final class e {
  public static boolean a;
}
