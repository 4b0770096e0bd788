package com.google.android.gms.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

public class t {
  /**
   * Returns whether the internal flag is set and the uid reported by {@link o} matches the
   * uid of the current process.
   */
  public static boolean a() {
    // Short-circuits left to right, so o.a() is read only when the flag and o.b() are both true.
    return com.google.android.gms.common.internal.e.a && o.b() && o.a() == Process.myUid();
  }

  /**
   * Return whether the given package is in the stopped state. This checks the
   * {@link ApplicationInfo#FLAG_STOPPED} flag; an unknown package yields false.
   */
  public static boolean a(Context context, String packageName) {
    PackageManager manager = context.getPackageManager();
    try {
      // Flags 0 asks for no extra data; an unknown package throws NameNotFoundException rather
      // than returning null.
      ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
      boolean isStopped = (appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0;
      return isStopped;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
