// Stand-in for the support library's AlertDialog.Builder (ProGuard name af): it collects the
// dialog's parts and builds an ae from them.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class af {
  private final Context context;
  private CharSequence title;
  private int iconResId;
  private View view;
  private CharSequence buttonText;
  private DialogInterface.OnClickListener buttonListener;

  public af(Context context) {
    this.context = context;
  }

  public af a(CharSequence title) {
    this.title = title;
    return this;
  }

  public af a(int iconResId) {
    this.iconResId = iconResId;
    return this;
  }

  public af b(View view) {
    this.view = view;
    return this;
  }

  /** Sets the positive button. */
  public af a(CharSequence text, DialogInterface.OnClickListener listener) {
    this.buttonText = text;
    this.buttonListener = listener;
    return this;
  }

  /** Creates the dialog. */
  public ae b() {
    ae dialog = new ae(context);
    if (title != null) dialog.setTitle(title);
    if (iconResId != 0) dialog.a(iconResId);
    if (view != null) dialog.setView(view);
    if (buttonText != null) dialog.a(DialogInterface.BUTTON_POSITIVE, buttonText, buttonListener);
    return dialog;
  }

  /** Creates and shows the dialog. */
  public ae c() {
    ae dialog = b();
    dialog.show();
    return dialog;
  }
}
