/*
 * Opens SingleContactActivity for a tapped contact row and passes name, email and mobile as
 * extras. The values are read back from the row's TextViews, so they are the texts that
 * ContactsLoadTask's adapter bound, not the parsed JSON maps.
 */
package ru.quamebex.quamebex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactClickListener implements AdapterView.OnItemClickListener {
    final HelpActivity helpActivity;

    ContactClickListener(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // getting values from selected ListItem
        String name = ((TextView) view.findViewById(R.id.name))
                .getText().toString();
        // A row layout lacking any of these three ids makes findViewById return null, and the
        // getText call then throws.
        String email = ((TextView) view.findViewById(R.id.email))
                .getText().toString();
        String mobile = ((TextView) view.findViewById(R.id.mobile))
                .getText().toString();

        // Starting single contact activity
        Intent intent = new Intent(this.helpActivity.getApplicationContext(),
                SingleContactActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("email", email);
        intent.putExtra("mobile", mobile);
        this.helpActivity.startActivity(intent);
    }
}
