// Stand-in for the support library's AlertDialog (ProGuard name ae), handing on to the framework
// AlertDialog.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ae extends AlertDialog {

  ae(Context context) {
    super(context);
  }

  public void a(CharSequence message) {
    setMessage(message);
  }

  public void a(int iconResId) {
    setIcon(iconResId);
  }

  /** Sets the button {@code which} (DialogInterface.BUTTON_*). */
  public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
    setButton(which, text, listener);
  }
}
