/*
 * Drives the update screen: it shows the installed version, compares it with the server version,
 * and switches which buttons and status texts are visible. onCreate creates the message handler,
 * starts VersionCheckTask, wires the toolbar and the hidden download button, and builds the API
 * client that onStart and onStop use. onCheckVersion reads serverVersion, validates both versions
 * as three dot-separated numbers, and compares them part by part. progressDialog, apkUrl,
 * apkFileName and logger are package-visible because ApkDownloadTask reads them. Request code 112
 * links that task's permission request to onRequestPermissionsResult.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.af;
import android.support.v7.a.ag;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateActivity extends ag implements android.support.v4.app.c  {

    /**
     * Created in onCreate before VersionCheckTask starts; it stays null if UpdateHandler's
     * constructor throws.
     */
    Handler handler;
    /**
     * Created and dismissed by ApkDownloadTask in its pre-execute and post-execute steps.
     */
    ProgressDialog progressDialog;
    private com.google.android.gms.common.api.n apiClient;
    final DebugLog logger = new DebugLog();
    /**
     * Read by ApkDownloadTask as the download source; apkFileName names the saved file in the
     * Downloads directory.
     */
    String apkUrl = "https://updates.example/apk/app.apk"; //server url
    String apkFileName = "app.apk"; //APK file name
    String versionUrl = "https://updates.example/apk/version.json"; //Server url
    private String currentVersion = "";
    /**
     * Read by onCheckVersion; the comparison runs only once this field holds three dot-separated
     * numbers.
     */
    String serverVersion = "";
    /**
     * Raw list recreated on every call to onChangelogButtonClick2.
     */
    ArrayList changelogEntries;

    /**
     * Written by compareVersions and again by onCheckVersion, where it selects the branch.
     */
    private boolean versionsMatch = false;

    /**
     * Counts logo presses for onUpdateLogoClick; it starts at zero for each new activity instance.
     */
    private int logoClickCount = 0;

    //true только если совпадают все три части версии
    private boolean compareVersions(String mainVersion, String compareVersion){

        // Pattern.quote is needed because split takes a regex, and a bare dot matches every
        // character, which would leave no parts.
        String[] mainVersions = mainVersion.split(Pattern.quote("."));
        String[] compareVersions = compareVersion.split(Pattern.quote("."));
        // Starts true, and any differing part clears it; all three parts are still compared so
        // each one is logged. Parts are compared as integers, so 1.02.3 matches 1.2.3, while 1.2.3
        // against 1.3.3 fails on the minor part. Callers must pass at least three numeric parts,
        // which onCheckVersion ensures by validating both strings first.
        versionsMatch = true;
        if(Integer.parseInt(mainVersions[0]) == Integer.parseInt(compareVersions[0])){
            logger.logDebug("MAJOR VERSION", "coincidence!");
        } else{
            versionsMatch = false;
            logger.logDebug("MAJOR VERSION", "NON coincidence!");
        }

        if(Integer.parseInt(mainVersions[1]) == Integer.parseInt(compareVersions[1])){
            logger.logDebug("MINOR VERSION", "coincidence!");
        } else{
            versionsMatch = false;
            logger.logDebug("MINOR VERSION:", "NON coincidence!");
        }

        if(Integer.parseInt(mainVersions[2]) == Integer.parseInt(compareVersions[2])){
            logger.logDebug("BUILD VERSION", "coincidence!");
        } else{
            versionsMatch = false;
            logger.logDebug("BUILD VERSION", "NON coincidence!");
        }
        return versionsMatch;
    }
    //Проверка на валидность формата версии
    public boolean isVersionFormat (String version)
    {
        Pattern VERSION_REGEX = Pattern.compile("(?:(?:[0-9]|[0-9][0-9]|[0-9][0-9][0-9]?)\\.){2}(?:[0-9]|[0-9][0-9]|[0-9][0-9][0-9]?)");

        Matcher matcherVersionRegex = VERSION_REGEX.matcher(version);

        // This logs the matcher object itself, not the match result.
        logger.logDebug("VALUE_MATCH", String.valueOf(matcherVersionRegex));
        return matcherVersionRegex.matches();
    }

    public String getAppVersionName() {
        // Returns an empty string when the package lookup fails, which isVersionFormat then
        // rejects.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            logger.logDebug("VERSION-2", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Показ истории изменений
    public void onChangelogButtonClick(View view) {
        // The dialog shows fixed text, and its positive button uses DismissMessageListener, which
        // only shows a toast.
        android.support.v7.a.ae b = new af(this).b();
        b.setTitle("История изменений");
        String changelog = "test";
        b.a(changelog);
        b.a(R.drawable.ic_cloud_queue_black_24dp);
        b.a(DialogInterface.BUTTON_POSITIVE, "Закрыть", new DismissMessageListener(this));
        b.show();
    }

    public void onChangelogButtonClick2(View view) {
        // The list is reset before the connection check, so it is empty even when the task is not
        // started.
        changelogEntries = new ArrayList();
        MainActivity mainActivity = new MainActivity();
        // ChangelogTask runs only when updateConnectionState returns true; otherwise
        // showConnectionProblem is called with this activity.
        if (mainActivity.updateConnectionState(this)){
            new ChangelogTask(this).execute(new Void[0]);
        }
        else{
                mainActivity.showConnectionProblem(this);
        }
    }


    //Нажатие кнопки "Проверить обновления"
    public void onCheckVersion(View view)
    {
        // Refreshed from the package manager on every click rather than reused from onCreate.
        currentVersion = getAppVersionName(); //Текущая версия приложения

        logger.logDebug("versionName", currentVersion);
        logger.logDebug("message", serverVersion);

        boolean currentVersionValid = isVersionFormat(currentVersion);
        boolean serverVersionValid = isVersionFormat(serverVersion);
        // Only the AND result decides the branch; the OR result is used only for logging.
        boolean versionNameMessageAND = currentVersionValid && serverVersionValid;
        boolean versionNameMessageOR = currentVersionValid || serverVersionValid;

        logger.logDebug("versionNameMessageAND", String.valueOf(versionNameMessageAND));
        logger.logDebug("versionNameMessageOR", String.valueOf(versionNameMessageOR));

        boolean not_error = false;

        if(versionNameMessageAND) //Проверка на корректность значений
        {
            not_error = true; //ошибок нет
            // compareVersions already stores its result in versionsMatch, so this assignment
            // writes the same value.
            versionsMatch = compareVersions(currentVersion, serverVersion);
        }
        else{
            not_error = false; //Не сущемтвует сервера обновлений
            logger.logDebug("REGEXP", "PROBLEM WITH VERSION REGEXP");
        }

        //UI обновления
        Button button = (Button)findViewById(R.id.button);

        TextView textViewUpdateStatus = (TextView)findViewById(R.id.textViewUpdateStatus);
        TextView textViewUpdateTime = (TextView)findViewById(R.id.textViewUpdateTime);

        // Formats the check time as year/month/day with a 24-hour clock in the device locale.
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        // get current date time with Date()
        Date date = new Date();

        if(not_error) //Если ошибок при запросе к серверу не произошло
        {
            // When the versions differ, the generic button gets new text but is then hidden.
            // btnCheckUpdates, hidden since onCreate and wired to DownloadClickListener, becomes
            // the visible way to download.
            if(!versionsMatch) //если версии различаются
            {
                //Text of a button
                if(button != null) {
                    button.setText("Обновить");
                }

                Context context = this;
                CharSequence text = String.format("Доступно обновление версии %s",serverVersion);
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                logger.logDebug("VERSION-1:", "AVAILABLE UPDATE");

                if(button != null) {
                    button.setVisibility(View.INVISIBLE); //Убрать кнопку "Обновить" при обновлении текущей версии
                }
                Button btnCheckUpdates = (Button)findViewById(R.id.btnCheckUpdates);
                if(btnCheckUpdates != null) {
                    btnCheckUpdates.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // When the versions match, R.id.button is hidden and the status and time texts are
                // updated; btnCheckUpdates keeps its current visibility.
                if(button != null) {
                    button.setVisibility(View.INVISIBLE); //Убрать кнопку "Обновить" при обновлении текущей версии
                }

                if(textViewUpdateStatus != null) {
                    textViewUpdateStatus.setText("У вас самая свежая версия.");
                }
                if(textViewUpdateTime != null) {
                    textViewUpdateTime.setText("Последняя проверка: " + DATE_FORMAT.format(date));
                }
            }
        }
        else //если ошибки при запросе к серверу произошли
        {
            //оповещаем пользователя
            //вносим оппределенные изменения на кнопку обновления
            if(button != null) {
                button.setVisibility(View.INVISIBLE);//Убираем кнопку обновления
            }

            // On invalid versions both buttons are hidden, so no download can start until a later
            // check passes.
            Button btnCheckUpdates = (Button)findViewById(R.id.btnCheckUpdates);
            if(btnCheckUpdates != null) {
                btnCheckUpdates.setVisibility(View.INVISIBLE);//Убираем кнопку обновления
            }

            if(textViewUpdateStatus != null) {
                textViewUpdateStatus.setText("Проблема с доступом к серверу обновлений.");
            }
            if(textViewUpdateTime != null) {
                textViewUpdateTime.setText("Последняя проверка: " + DATE_FORMAT.format(date));
            }

            logger.logDebug("ERROR", "SERVER NOT FOUND");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        //Обработчик сообщений: создаётся до запуска задачи, которая шлёт ему версию
        try{
            // Failures in creating the handler or starting the task are printed, and onCreate
            // continues.
            handler = new UpdateHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            new VersionCheckTask(this).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        g().b(true);
        g().a(true);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new UpdateBackClickListener(this));
        }

        Button btnCheckUpdates = (Button)findViewById(R.id.btnCheckUpdates);
        // устанавливаем обработчик нажатия

        if(btnCheckUpdates != null) {
                // The download button stays hidden until onCheckVersion finds a different server
                // version.
                btnCheckUpdates.setVisibility(View.INVISIBLE);//Убираем кнопку обновления
            btnCheckUpdates.setOnClickListener(new DownloadClickListener(this));
        }

        final TextView textViewVersion = (TextView)findViewById(R.id.textViewVersion);

        // Shows the installed version name; it is empty if the package lookup failed.
        String version = getAppVersionName();

        if(textViewVersion != null){
            textViewVersion.setText(String.format("Версия %s", version));
        }

        //Аналитика AppIndexing Action
        apiClient = new com.google.android.gms.common.api.o(UpdateActivity.this).a(com.google.android.gms.a.d.a).b();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112, used by ApkDownloadTask, is handled. An empty grantResults array
        // is treated like a denial and shows the toast; a grant does nothing.
        switch (requestCode) {
            case 112:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //Permission denied
                    Toast.makeText(UpdateActivity.this, "Приложение не имеет разрешения для записи на ваше устройство." +
                                    "Пожалуйста, разрешите данному приложению запись на устройство.",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //Нажатие на logo - пасхалка
    public void onUpdateLogoClick(View view) {
        // Only presses on imageLogoButton count. Presses 1 to 9 are silent, 10 to 20 show the
        // count, and 21 to 31 show a greeting. Presses 32 to 62 are silent again, and every press
        // from 63 on shows a second message.
        switch (view.getId()) {
            case R.id.imageLogoButton:
                logoClickCount++;

                if ((logoClickCount > 9) && (logoClickCount < 21)){
                    String tempString = String.valueOf(logoClickCount);
                    Toast.makeText(UpdateActivity.this, tempString, Toast.LENGTH_SHORT).show();
                    logger.logDebug("COUNTER", tempString);
                }

                else if ((logoClickCount >= 21) && (logoClickCount <= 31)){
                    Toast.makeText(UpdateActivity.this, "Welcome to http://studio.example! :)", Toast.LENGTH_SHORT).show();
                    logger.logDebug("COUNTER", String.valueOf(logoClickCount));
                }

                else if (logoClickCount >= 63){
                    Toast.makeText(UpdateActivity.this, "I love you! :)", Toast.LENGTH_SHORT).show();
                    logger.logDebug("COUNTER", String.valueOf(logoClickCount));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // apiClient is built at the end of onCreate, which the platform runs before onStart.
        super.onStart();

        // App Indexing: начало просмотра страницы
        apiClient.c();
        // onStop builds an action with the same arguments, so the start and end calls describe the
        // same page.
        com.google.android.gms.a.a action = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Update Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://ru.quamebex.quamebex/http/host/path")
        );
        com.google.android.gms.a.d.c.a(apiClient, action);
    }

    @Override
    public void onStop() {
        super.onStop();

        // App Indexing: окончание просмотра страницы
        com.google.android.gms.a.a action = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Update Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://ru.quamebex.quamebex/http/host/path")
        );
        com.google.android.gms.a.d.c.b(apiClient, action);
        apiClient.d();
    }
}
