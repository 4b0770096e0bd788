// Stand-in for the support library's AppCompatDelegate (ProGuard name ai). The content calls go
// straight to the activity's window, since the activity's own overrides call into this delegate;
// the framework activity handles the lifecycle and the title itself.
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ai {
  private final Activity activity;

  private ai(Activity activity) {
    this.activity = activity;
  }

  public static ai a(Activity activity, Object callback) {
    // The callback is ignored; the support delegate keeps and calls it back.
    return new ai(activity);
  }

  /** @return the activity's action bar, or null when it has none */
  public a a() {
    return a.a(activity.getActionBar());
  }

  public void b(int layoutResId) {
    activity.getWindow().setContentView(layoutResId);
  }

  public void a(View view) {
    activity.getWindow().setContentView(view);
  }

  public void a(View view, ViewGroup.LayoutParams params) {
    activity.getWindow().setContentView(view, params);
  }

  public void b(View view, ViewGroup.LayoutParams params) {
    activity.getWindow().addContentView(view, params);
  }

  public MenuInflater b() {
    // A new inflater on each call, where the support delegate reuses one.
    return new MenuInflater(activity);
  }

  public void e() {
    activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
  }

  public void a(Configuration newConfig) {}

  public void h() {}

  public void a(Bundle savedInstanceState) {}

  public void b(Bundle savedInstanceState) {}

  public void c() {}

  public void d() {}

  public void f() {}

  public void a(CharSequence title) {}
}
