// Stand-in for the support library's AppCompatActivity (ProGuard name ag), handing on to the
// framework Activity.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ag extends Activity {

  /** Makes the toolbar the activity's action bar. */
  public void a(Toolbar toolbar) {
    setActionBar(toolbar);
  }

  /** @return the action bar, or null when the activity has none */
  public a g() {
    return a.a(getActionBar());
  }
}
