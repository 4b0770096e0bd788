/*
 * Checks the server's version file for UpdateActivity while a progress dialog is shown. In the
 * background it requests activity.versionUrl. Only on HTTP 200 does it fetch the body, read its
 * version string and send it as a Message to activity.handler. Any other status, a null body or
 * JSON without version is logged, and no message is sent.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<Void, Void, Void> {
    final UpdateActivity activity;

    VersionCheckTask(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Обновление...");
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Making a request to url and getting response
        String jsonStr;
        // Two requests are made, the status check and then the body fetch; a non-200 status skips
        // the second one.
        if (httpFetcher.fetchStatusCode(this.activity.versionUrl, 1) == HttpURLConnection.HTTP_OK) {
            jsonStr = httpFetcher.fetch(this.activity.versionUrl, 1);
            this.activity.logger.logDebug("JSON Response", jsonStr);
        } else {
            this.activity.logger.logDebug("ERROR", "FILE NOT FOUND ON SERVER");
            jsonStr = null;
        }
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The body must be a JSON object with a version field, or control goes to the
                    // catch below.
                    String version = jsonObj.getString("version");
                    this.activity.logger.logDebug("VERSION1", version);
                    Message message = Message.obtain();
                    message.obj = version;
                    // Delivered to activity.handler's handleMessage with the version string as
                    // obj.
                    message.setTarget(this.activity.handler);
                    message.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.logger.logError("ServiceHandler", "Неверный файл версии: " + e);
                }
            } else {
                this.activity.logger.logError("ServiceHandler", "Не могу получить данные по указанному адресу" );
            }
            return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after doInBackground whatever it found, so the dialog closes on every outcome.
        super.onPostExecute(result);
        // dismiss the progress dialog after receiving data from server
        if (this.activity.progressDialog.isShowing())
            this.activity.progressDialog.dismiss();
    }
}
