// Stand-in for the design library's NavigationView.OnNavigationItemSelectedListener (ProGuard
// name au).
package android.support.design.widget;

import android.view.MenuItem;

public interface au {
  /** @return whether the tapped item was handled */
  boolean a(MenuItem item);
}
