// Stand-in for the design library's NavigationView: a vertical list of the items of the menu
// resource named by its app:menu attribute; a tapped item goes to the listener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import ru.quamebex.quamebex.R;

public class NavigationView extends LinearLayout {
  private au listener;

  public NavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
    int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
    a.recycle();
    Menu menu = new PopupMenu(context, this).getMenu();
    new android.view.MenuInflater(context).inflate(menuRes, menu);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      TextView row = new TextView(context);
      row.setText(item.getTitle());
      row.setPadding(32, 24, 32, 24);
      row.setOnClickListener(v -> {
        // The listener's result is dropped here; the library's view marks a checkable item checked
        // when the listener returns true.
        if (listener != null) listener.a(item);
      });
      addView(row);
    }
  }

  public void setNavigationItemSelectedListener(au listener) {
    this.listener = listener;
  }
}
