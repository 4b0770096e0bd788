/*
 * Downloads an update APK in the background, checks it against the installed app, and opens it
 * with an ACTION_VIEW intent. onPreExecute puts a non-cancelable ProgressDialog into the
 * activity's progressDialog field. doInBackground streams activity.apkUrl into the Downloads
 * directory under activity.apkFileName, and onPostExecute dismisses that dialog. The failed flag
 * is the only channel from the background step to the UI step: it is set when an exception escapes
 * the download and is read after doInBackground returns. A signature mismatch returns early
 * without setting failed, so it shows no toast.
 */
package ru.quamebex.quamebex;

import android.Manifest.permission;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.b.a;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

class ApkDownloadTask extends AsyncTask<Void, Void, Void> {

  final UpdateActivity activity;
  /**
   * Written only on the background thread and read in onPostExecute, which AsyncTask runs after
   * doInBackground has returned.
   */
  boolean failed = false;

  ApkDownloadTask(UpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
    // The dialog is stored on the activity rather than in this task, so onPostExecute reaches and
    // dismisses the same instance through the activity.
    activity.progressDialog = new ProgressDialog(activity);
    activity.progressDialog.setMessage("Загрузка обновления...");
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
  }

  @Override
  protected Void doInBackground(Void... arg0) {

    final PackageManager pm = activity.getPackageManager();
    final String pathToApk = Environment.getExternalStorageDirectory() + "/" + activity.apkFileName;
    activity.logger.logDebug("FULL_PATH", pathToApk);

    // The archive info for the path at the storage root is looked up only for the debug log; the
    // copy below writes into the Downloads directory instead.
    PackageInfo info = pm.getPackageArchiveInfo(pathToApk, 0);
    activity.logger.logDebug("PACKAGE_INFO", String.valueOf(info));

    try {
      URL url = new URL(activity.apkUrl);
      HttpURLConnection urlConnection = (HttpURLConnection) url
                .openConnection();
        urlConnection.setDoOutput(false); // no request body: the APK is fetched with a GET
        urlConnection.connect();

        // A failure reading either the message or the code is printed and the download continues;
        // both values only feed the debug log.
        String responseMessage = "";
        try {
          responseMessage = urlConnection.getResponseMessage();
          activity.logger.logDebug("responseMsg", responseMessage);
        } catch (IOException e) {
          e.printStackTrace();
        }
        int responseCode = 0;
        try {
          responseCode = urlConnection.getResponseCode();
          activity.logger.logDebug("RESPONSE OK", String.valueOf(responseCode));
        } catch (IOException e) {
          e.printStackTrace();
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

        // mkdirs returns false when the directory already exists, so a false result alone does not
        // stop the download.
        boolean fileMkdirs = downloadDir.mkdirs();
        activity.logger.logDebug("FILE MKDIRS", String.valueOf(fileMkdirs));
        activity.logger.logDebug("FILE PATH", String.valueOf(downloadDir));

        File outputFile = new File(downloadDir, activity.apkFileName);

        // An earlier file with the same name is removed so the new bytes are not mixed with it.
        if (outputFile.exists()) {
          boolean fileDelete = outputFile.delete();
          activity.logger.logDebug("FILE DELETE", String.valueOf(fileDelete));
        }
        activity.logger.logDebug("OUTPUT FILE PATH", String.valueOf(outputFile));

        // Запрос разрешения на запись; если файл не открывается на запись, загрузка прекращается
        if (PackageManager.PERMISSION_GRANTED
            != a.a(activity,
                                   permission.WRITE_EXTERNAL_STORAGE)) {
          // Request code 112 is the code UpdateActivity.onRequestPermissionsResult checks; the
          // code below runs without waiting for the answer.
          android.support.v4.app.a.a(
              activity, new String[] { permission.WRITE_EXTERNAL_STORAGE }, 112);
        }

        activity.logger.logDebug("TEST BREAKPOINT", "OK");

        FileOutputStream fos = null;

        // Failing to open the output file is rethrown so the outer catch marks the task failed.
        try {
          fos = new FileOutputStream(outputFile);
          activity.logger.logDebug("ERROR", "FileOutputStream OK");
        } catch (Exception e){
          e.printStackTrace();
          throw e;
        }
        InputStream is = null;

        // A failure to open the response stream is only printed: is stays null, the copy loop is
        // skipped, and an empty file reaches the signature check, which then returns false.
        try {
          is = new BufferedInputStream(urlConnection.getInputStream());
          activity.logger.logDebug("ERROR", "BufferedInputStream OK");
        } catch (Exception e){
          e.printStackTrace();
        }

        byte[] buffer = new byte[1024];
        int bufferLength = 0;

        try {
          if (is != null) {
            // Each read fills up to 1024 bytes, and only bufferLength of them are written. For
            // example, a 2500-byte body gives reads of 1024, 1024 and 452, and then -1 ends the
            // loop.
            while ((bufferLength = is.read(buffer)) != -1) {
                if (fos != null) {
                    fos.write(buffer, 0, bufferLength);
                }
            }
          }
        } finally {
          // The finally block closes both streams and disconnects even when a read or write
          // throws; the exception still reaches the outer catch.
          if (fos != null) {
            fos.close();
          }
          if (is != null) {
            is.close();
          }
          urlConnection.disconnect();
        }

        // The file is opened for installation only if it declares this app's package and carries
        // the same signatures as the installed copy.
        if (!matchesInstalledSignature(pm, outputFile)) {
          activity.logger.logDebug("UPDATE ERROR", "SIGNATURE MISMATCH");
          return null;
        }

        activity.logger.logDebug("START UPDATING", "IN PROCESS");

        //UPDATE
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file URI with the package-archive MIME type asks the system to open the downloaded
        // APK for installation.
        intent.setDataAndType(Uri.parse("file://" + outputFile),
            "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.logger.logDebug("END UPDATING", "DONE");

    } catch (Exception e) {
        activity.logger.logError("UPDATE ERROR", String.valueOf(e));
        failed = true;
    }
    return null;
  }

  /**
   * Returns true only when the archive parses, names the same package as the running app, has at
   * least one signature, and its signature array equals the installed one element by element in
   * order. An unparsable file, another package name, an empty or null signature array, or a
   * missing installed package all give false.
   */
  private boolean matchesInstalledSignature(PackageManager pm, File apk) {
    PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
      return archive.signatures != null && archive.signatures.length > 0
          && Arrays.equals(archive.signatures, installed.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  protected void onPostExecute(Void result) {
    // The dialog is dismissed only if it is still showing; the failure toast appears only when
    // failed was set.
    if (activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
    if (failed) {
      Toast.makeText(activity, "Не удалось загрузить обновление.", Toast.LENGTH_LONG).show();
    }
  }
}
