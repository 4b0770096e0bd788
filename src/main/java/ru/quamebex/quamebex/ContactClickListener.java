package ru.quamebex.quamebex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Opens SingleContactActivity with the texts of the tapped row.
 */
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
        String cost = ((TextView) view.findViewById(R.id.email))
                .getText().toString();
        String description = ((TextView) view.findViewById(R.id.mobile))
                .getText().toString();

        // Starting single contact activity
        Intent in = new Intent(this.helpActivity.getApplicationContext(),
                SingleContactActivity.class);
        // The extra keys follow the view ids, not the local names. The email view's text goes
        // under "email" and the mobile view's text goes under "mobile".
        in.putExtra("name", name);
        in.putExtra("email", cost);
        in.putExtra("mobile", description);
        this.helpActivity.startActivity(in);
    }
}
