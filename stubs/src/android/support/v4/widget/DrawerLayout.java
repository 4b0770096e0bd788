// Stand-in for the support library's DrawerLayout: a FrameLayout whose children with a
// layout_gravity are drawers, hidden while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

  /** Told when a drawer opens or closes. */
  public interface DrawerListener {
    void onDrawerOpened(View drawer);

    void onDrawerClosed(View drawer);
  }

  private DrawerListener listener;

  public DrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    for (int i = 0; i < getChildCount(); i++) {
      if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
        getChildAt(i).setVisibility(GONE);
      }
    }
  }

  private View drawer(int gravity) {
    for (int i = 0; i < getChildCount(); i++) {
      // Exact gravity match here; the library also resolves START and END against layout
      // direction.
      if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) return getChildAt(i);
    }
    return null;
  }

  public void setDrawerListener(DrawerListener listener) {
    this.listener = listener;
  }

  /** @return whether the drawer at this gravity is open */
  public boolean g(int gravity) {
    View drawer = drawer(gravity);
    return drawer != null && drawer.getVisibility() == VISIBLE;
  }

  /** Opens the drawer at this gravity. */
  public void e(int gravity) {
    View drawer = drawer(gravity);
    // A missing drawer is ignored here, where the library's openDrawer throws
    // IllegalArgumentException.
    if (drawer == null || drawer.getVisibility() == VISIBLE) return;
    drawer.setVisibility(VISIBLE);
    if (listener != null) listener.onDrawerOpened(drawer);
  }

  /** Closes the drawer at this gravity. */
  public void f(int gravity) {
    View drawer = drawer(gravity);
    if (drawer == null || drawer.getVisibility() != VISIBLE) return;
    drawer.setVisibility(GONE);
    if (listener != null) listener.onDrawerClosed(drawer);
  }
}
