/*
 * Shows the name, email and mobile extras of the starting intent on three lines of one TextView.
 */
package ru.quamebex.quamebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SingleContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_contact);
        final Intent intent = getIntent();
        final TextView tv_contacts = (TextView) findViewById(R.id.textView);
        // A missing extra yields null, which string concatenation prints as the word null on its
        // line.
        tv_contacts.setText(intent.getStringExtra("name") + "\n" + intent.getStringExtra("email")
                + "\n" + intent.getStringExtra("mobile"));

    }

}
