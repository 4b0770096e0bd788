// Stand-in for the support library's ActivityCompat (ProGuard name a).
package android.support.v4.app;

import android.app.Activity;

public class a {
  /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
  public static void a(Activity activity, String[] permissions, int requestCode) {
    // Always the framework call here; ActivityCompat also handles SDKs before 23 itself.
    activity.requestPermissions(permissions, requestCode);
  }
}
