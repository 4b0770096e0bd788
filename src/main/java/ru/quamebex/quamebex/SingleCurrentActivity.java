/*
 * Shows the name extra from the intent that started this activity in the layout's single TextView.
 */
package ru.quamebex.quamebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SingleCurrentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_current);
        /** Get the intent that started this activity */
        Intent intent = getIntent();

        final TextView tv_name = (TextView) findViewById(R.id.textView);
        // If the intent has no name extra, getStringExtra returns null and that null is passed to
        // setText.
        tv_name.setText(intent.getStringExtra("name"));

    }

}
