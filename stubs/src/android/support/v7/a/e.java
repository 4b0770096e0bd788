// Stand-in for the support library's ActionBarDrawerToggle (ProGuard name e): the toolbar's
// navigation button opens and closes the drawer, and its description tells which it will do.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class e implements DrawerLayout.DrawerListener {
  private final DrawerLayout drawer;
  private final Toolbar toolbar;
  private final int openDescription;
  private final int closeDescription;

  public e(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription,
      int closeDescription) {
    // The activity argument is ignored here.
    this.drawer = drawer;
    this.toolbar = toolbar;
    this.openDescription = openDescription;
    this.closeDescription = closeDescription;
  }

  /** Syncs the navigation button with the drawer's state. */
  public void a() {
    if (toolbar == null || drawer == null) return;
    // A fixed framework icon, where the support toggle draws its own arrow drawable.
    toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
    toolbar.setNavigationOnClickListener(v -> {
      if (drawer.g(Gravity.START)) drawer.f(Gravity.START);
      else drawer.e(Gravity.START);
    });
    toolbar.setNavigationContentDescription(
        drawer.g(Gravity.START) ? closeDescription : openDescription);
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    a();
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    a();
  }
}
