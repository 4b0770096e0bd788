/*
 * Click listener that ignores which button fired and shows a short toast through the application
 * context; UpdateActivity attaches it to the changelog dialog's positive button.
 */
package ru.quamebex.quamebex;

import android.content.DialogInterface;
import android.widget.Toast;

class DismissMessageListener implements DialogInterface.OnClickListener {

  final UpdateActivity activity;

  DismissMessageListener(UpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Toast.makeText(
            activity.getApplicationContext(),
            "Мы стараемся работать для вас.",
            Toast.LENGTH_SHORT).show();
  }
}
