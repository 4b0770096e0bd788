// Stand-in for the support library's ActivityCompat.OnRequestPermissionsResultCallback (ProGuard
// name c).
package android.support.v4.app;

public interface c {
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
