/*
 * Loads a contact list from a JSON web service and shows it as HelpActivity's list. onPreExecute
 * shows a progress dialog. doInBackground fetches the contacts array and appends one map per
 * contact to helpActivity.items. onPostExecute then runs on the UI thread, dismisses the dialog
 * and sets a SimpleAdapter over items that fills each list_item row. ContactClickListener later
 * reads those same row views.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsLoadTask extends AsyncTask<Void, Void, Void> {
    final HelpActivity helpActivity;

    ContactsLoadTask(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        this.helpActivity.progressDialog = new ProgressDialog(this.helpActivity);
        this.helpActivity.progressDialog.setMessage("Please wait...");
        this.helpActivity.progressDialog.setCancelable(false);
        this.helpActivity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Making a request to url and getting response
        String jsonStr = httpFetcher.fetch("http://api.androidhive.info/contacts/", 1);
        this.helpActivity.logger.logDebug("Response: ", jsonStr);
        if (jsonStr != null) {
            try {
                // Parsing stops at the first JSONException: non-JSON text, a missing contacts
                // array or any missing field. Contacts added before it remain in items.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("contacts");
                // looping through All Contacts
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    String id = c.getString("id");
                    String name = c.getString("name");
                    String email = c.getString("email");
                    // address and gender are read but not stored, yet an entry without them still
                    // throws and ends the loop.
                    String address = c.getString("address");
                    String gender = c.getString("gender");
                    // Phone node is JSON Object
                    JSONObject phone = c.getJSONObject("phone");
                    String mobile = phone.getString("mobile");
                    String home = phone.getString("home");
                    String office = phone.getString("office");
                    // tmp hash map for single contact
                    HashMap<String, String> contact = new HashMap<>();
                    // adding each child node to HashMap key => value
                    contact.put("id", id);
                    contact.put("name", name);
                    contact.put("email", email);
                    contact.put("mobile", mobile);
                    // adding contact to contact list
                    this.helpActivity.items.add(contact);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Logged with Log.e directly, independent of the DebugLog flags.
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // dismiss the progress dialog after receiving data from server
        if (this.helpActivity.progressDialog.isShowing())
            this.helpActivity.progressDialog.dismiss();
        /**
         * Updating parsed JSON data into ListView
         * */
        ListAdapter adapter = new SimpleAdapter(
                this.helpActivity, this.helpActivity.items,
                R.layout.list_item, new String[]{"name", "email",
                "mobile"}, new int[]{R.id.name,
                R.id.email, R.id.mobile});
        // The from keys and to ids pair by position: name goes to R.id.name, email to R.id.email
        // and mobile to R.id.mobile.
        this.helpActivity.setListAdapter(adapter);
    }
}
