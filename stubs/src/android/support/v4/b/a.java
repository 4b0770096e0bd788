// Stand-in for the support library's ContextCompat (ProGuard name a).
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a {
  /** @return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process */
  public static int a(Context context, String permission) {
    // No null check here; ContextCompat throws IllegalArgumentException for a null permission.
    return context.checkPermission(permission, Process.myPid(), Process.myUid());
  }
}
