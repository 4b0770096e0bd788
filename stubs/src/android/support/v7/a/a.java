// Stand-in for the support library's ActionBar (ProGuard name a), handing on to the framework
// ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
  private final ActionBar actionBar;

  private a(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  static a a(ActionBar actionBar) {
    return actionBar == null ? null : new a(actionBar);
  }

  /** Sets the custom view from a layout. */
  public void a(int layoutResId) {
    actionBar.setCustomView(layoutResId);
  }

  /** Sets the display options (ActionBar.DISPLAY_* flags). */
  public void b(int options) {
    actionBar.setDisplayOptions(options);
  }

  public void c(boolean showCustom) {
    actionBar.setDisplayShowCustomEnabled(showCustom);
  }

  public void d(boolean showTitle) {
    actionBar.setDisplayShowTitleEnabled(showTitle);
  }

  public void b(boolean homeAsUp) {
    actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
  }

  public void a(boolean homeButton) {
    actionBar.setHomeButtonEnabled(homeButton);
  }
}
