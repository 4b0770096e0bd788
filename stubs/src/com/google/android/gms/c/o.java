// Stand-in for Play Services' caller-uid helper (ProGuard name o): the uid of the binder call in
// progress, or this process's own outside one.
package com.google.android.gms.c;

import android.os.Binder;
import android.os.Process;

final class o {
  static int a() {
    return Binder.getCallingUid();
  }

  /** @return whether a uid is known */
  static boolean b() {
    return a() != Process.INVALID_UID;
  }
}
