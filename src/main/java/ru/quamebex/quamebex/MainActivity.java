/*
 * onCreate wires the toolbar, the online switch, the tabs, the drawer and the navigation view to
 * this activity. It also starts three repeating timers, whose tasks each get this activity and a
 * Handler made on the main thread: live info every 2 s, schedule every 30 s and connection state
 * every 5 s. Playback runs from onClickStart, which replaces any player with a new one and
 * prepares it asynchronously, through onPrepared, which starts it, to pause in onClick and release
 * in onDestroy. updateConnectionState gates playback and several menu and social actions, and
 * repaints the network icon as it checks. onStart and onStop both use the API client built in
 * onCreate, so onCreate must run first.
 */
package ru.quamebex.quamebex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.au;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.ag;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Main screen: plays the audio stream, polls show info and the network state on timers, and hosts
 * the drawer, the tabs and the online switch.
 */
public class MainActivity extends ag
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, au, CompoundButton.OnCheckedChangeListener{
    /**
     * These views and handlers are assigned in onCreate only after all three timers have been
     * started.
     */
    TextView currentNameText;
    TextView nextNameText;
    ArrayList names;
    Handler currentNameHandler;
    Handler nextNameHandler;
    final DebugLog logger = new DebugLog();
    /**
     * getConnectionStatus returns an int; only the value 1 is treated as connected by
     * updateConnectionState.
     */
    public NetworkStatus connectionChecker = new NetworkStatus();
    public String mainPageUrl  = "http://radio.example/mobile-fragments/index-page.php";
    public String whiteColor  = "#FFFFFFFF";
    public String greyColor  = "#FFA0A0A0";

    private MediaPlayer mediaPlayer;
    /**
     * onCreate replaces these initial timers through the start methods. A Timer that has been
     * cancelled rejects new schedule calls, which is why each start method makes a fresh one.
     */
    private Timer liveInfoTimer = new Timer();
    private Timer scheduleTimer = new Timer();
    private Timer connectionStateTimer = new Timer();
    private final String logTag = "MEDIAPLAYER:";

    /**
     * Built at the end of onCreate; onStart calls c() on it and onStop calls d().
     */
    private com.google.android.gms.common.api.n apiClient;

    /**
     * Mirrors the online switch: true at start and after switching on, false after switching off.
     */
    boolean isOnline = true;

    /**
     * The Handler is created on the calling thread, which is the main thread when called from
     * onCreate or the switch listener. The task runs once at once, with zero delay, and then every
     * 2000 ms.
     */
    private void startLiveInfoTimer() {
        Handler liveInfoHandler = new Handler();
        LiveInfoTimerTask liveInfoTimerTask = new LiveInfoTimerTask(this, liveInfoHandler);
        // A fresh Timer is needed because switching off cancels the previous one, and a cancelled
        // Timer cannot schedule again.
        this.liveInfoTimer = new Timer();
        liveInfoTimer.schedule(liveInfoTimerTask, 0, 2000);
    }

    /**
     * Same pattern as startLiveInfoTimer, polling the schedule every 30 s.
     */
    private void startScheduleTimer() {
        Handler scheduleHandler = new Handler();
        ScheduleTimerTask scheduleTimerTask = new ScheduleTimerTask(this, scheduleHandler);
        this.scheduleTimer = new Timer();
        scheduleTimer.schedule(scheduleTimerTask, 0, 30000);
    }

    /**
     * Polls the network state every 5 s; the online switch never cancels this timer.
     */
    private void startConnectionStateTimer() {
        Handler connectionStateHandler = new Handler();
        ConnectionStateTimerTask connectionStateTimerTask = new ConnectionStateTimerTask(this, connectionStateHandler);
        this.connectionStateTimer = new Timer();
        connectionStateTimer.schedule(connectionStateTimerTask, 0, 5000);
    }

    /**
     * Nulling the field lets onClick and onClickStart see that no player exists; with no player
     * this does nothing. If release throws, the exception is printed and the field keeps its old
     * reference.
     */
    private void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showConnectionProblem(Context context) {
        Toast.makeText(context, "Наблюдается проблема с вашим интернет-соединением.", Toast.LENGTH_LONG).show();
    }

    /**
     * Handles drawer picks. nav_listen opens nothing. nav_project and nav_contacts open their
     * pages only when updateConnectionState returns true, and toast a connection problem
     * otherwise. nav_update opens UpdateActivity with no connection check. After any item,
     * f(Gravity.START) is called on the drawer if it exists, and true is returned.
     */
    @Override
    public boolean a(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_listen) {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                if (drawerLayout.g(Gravity.START)) drawerLayout.f(Gravity.START);
            }
        } else if (id == R.id.nav_project) {
            // The check also repaints the network icon, so opening a page refreshes the shown
            // state.
            if(updateConnectionState(this))
                startActivity(new Intent(this, PageAboutActivity.class));
            else showConnectionProblem(this);
        } else if (id == R.id.nav_contacts) {
            if(updateConnectionState(this))
                startActivity(new Intent(this, PageContactsActivity.class));
            else showConnectionProblem(this);
        } else if (id == R.id.nav_update) {
            startActivity(new Intent(this, UpdateActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.f(Gravity.START);
        }

        return true;
    }

    /**
     * Returns true only when connectionChecker reports 1; any other status, such as 0, gives
     * false. When the icon view is found, it shows the dot drawable for 1 and the cancel drawable
     * otherwise; without the view, only the result is computed. The context must be an Activity,
     * because it is cast to one to find the icon.
     */
    public boolean updateConnectionState(Context context) {
        boolean result = false;
        int status = connectionChecker.getConnectionStatus(context);
        logger.logDebug("HANDLE CONNECTION STATUS", String.valueOf(status));
        ImageView imgNet = (ImageView) ((Activity) context).findViewById(R.id.imageViewNetworkState);

        // status 1 means the device is connected
        if (imgNet != null) {
            if (status == 1) {
                imgNet.setImageResource(R.drawable.ic_lens_black_24dp);
                result = true;
            } else {
                imgNet.setImageResource(R.drawable.ic_cancel_black_24dp);
                result = false;
            }
        } else {
            if (status == 1) result = true;
            else result = false;
        }
        return result;
    }

    /**
     * When the drawer layout is not found, neither branch runs, so back does nothing here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.g(Gravity.START)) drawer.f(Gravity.START);
            else super.onBackPressed();
        }
    }

    /**
     * On restores full opacity and starts fresh live-info and schedule timers; off dims both layouts
     * to 30% and cancels them. The connection state timer runs in both states.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String s = "Прием данных с сервера ";

        s = s + (isChecked ? "включен" : "отключен");
        Toast toast  = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.show();

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        LinearLayout secondLayout = (LinearLayout) findViewById(R.id.linearLayoutSecond);
        TextView tView = (TextView) findViewById(R.id.currentname_label);

        // The start methods replace the timer fields, so on→off→on leaves the cancelled timers
        // behind and fresh ones run.
        if (isChecked) {
            if (mainLayout != null) mainLayout.setAlpha(1.0f);
            if (secondLayout != null) secondLayout.setAlpha(1.0f);
            if (tView != null) {
                tView.setBackgroundColor(Color.parseColor("#FFDC143C"));
            }
            startLiveInfoTimer();
            startScheduleTimer();
            this.isOnline = true;
        } else {
            if (mainLayout != null) mainLayout.setAlpha(0.3f);
            if (secondLayout != null) secondLayout.setAlpha(0.3f);
            if (tView != null) {
                tView.setBackgroundColor(Color.parseColor("#FF2E8B57"));
            }
            // After cancel, the fields hold dead timers until switching on replaces them.
            // onDestroy may cancel them again, which Timer allows with no effect.
            liveInfoTimer.cancel();
            scheduleTimer.cancel();
            this.isOnline = false;
        }
    }

    /**
     * Only the pause button is handled, and only while a player exists; the play button is shown
     * again and pause is hidden.
     */
    public void onClick(View v) {
        if (mediaPlayer != null) {
            switch (v.getId()) {
                case R.id.imageButtonPause: {
                    ImageButton imgButtonPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
                    ImageButton imgButtonPause = (ImageButton) findViewById(R.id.imageButtonPause);

                    if (imgButtonPlay != null) imgButtonPlay.setVisibility(View.VISIBLE);
                    if (imgButtonPause != null) imgButtonPause.setVisibility(View.INVISIBLE);

                    // A player still preparing is released, so onPrepared cannot start it after the pause.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        releaseMediaPlayer();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Any earlier player is released first, so each press builds a fresh stream. Without a
     * connection no player is created, and mediaPlayer stays null after the release.
     */
    public void onClickStart(View v) {
        releaseMediaPlayer();

        try {
            switch (v.getId()) {
                case R.id.imageButtonPlay: {

                    // This check also repaints the network icon before any player is made.
                    if(updateConnectionState(this)) {
                        logger.logDebug(logTag, "start Stream");

                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource("http://stream.radio.example:8000/stream_vorbis_128.ogg");
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        logger.logDebug(logTag, "prepareAsync");
                        // The listener is set before prepareAsync so the ready callback reaches
                        // onPrepared. prepareAsync returns at once, and playback only begins
                        // there.
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.prepareAsync();

                        // The button swap and the waiting toasts follow the prepare call, so they
                        // are skipped when setDataSource throws.
                        ImageButton imgButtonPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
                        ImageButton imgButtonPause = (ImageButton) findViewById(R.id.imageButtonPause);

                        if (imgButtonPlay != null) imgButtonPlay.setVisibility(View.INVISIBLE);
                        if (imgButtonPause != null) imgButtonPause.setVisibility(View.VISIBLE);

                        Toast  toast  = Toast.makeText(this, "Пожалуйста, подождите немного. Аудио-поток всё еще загружается.", Toast.LENGTH_LONG);
                        toast.show();
                        toast  = Toast.makeText(this, "Иногда этот процесс может занять до 20-30 секунд", Toast.LENGTH_LONG);
                        toast.show();

                    } else {
                        Toast  toast  = Toast.makeText(this, "Наблюдается проблема с вашим интернет-соединением. Воспроизведение невозможно.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            // If setDataSource fails, the new player stays in the field unprepared and is never
            // started.
            e.printStackTrace();
        }
        // Set after the try, so it reaches any player left in the field, including one whose data
        // source failed.
        if (mediaPlayer != null)  mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        logger.logDebug(logTag, "onCompletion");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        a(toolbar);

        android.support.v7.a.a actionBar = g();
        if (actionBar != null) {
            actionBar.a(R.layout.app_bar_main_switch);
            g().c(true);
            g().d(true);
            // The three flags are OR-ed so the bar shows home, title and the custom switch layout
            // together.
            actionBar.b(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        // The switch comes from the custom bar layout set above, so this lookup depends on that
        // step.
        Switch s = (Switch)findViewById(R.id.switchOnline);
        if (s != null) s.setOnCheckedChangeListener(this);

        this.names = new ArrayList();

        // The timers start before the text views and handlers below are assigned.
        startLiveInfoTimer();
        startScheduleTimer();
        startConnectionStateTimer();

        this.currentNameText = (TextView)findViewById(R.id.currentname_text);
        this.nextNameText = (TextView)findViewById(R.id.nextname_text);
        this.currentNameHandler = new CurrentShowHandler(this);
        this.nextNameHandler = new NextShowHandler(this);

        AudioManager audioManager = (AudioManager) getSystemService( AUDIO_SERVICE );

        ImageButton imgButtonPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
        ImageButton imgButtonPause = (ImageButton) findViewById(R.id.imageButtonPause);

        // Worked case: when both buttons exist, play first gets minimum height 0, and then 140
        // overrides it; when only play exists, it stays at 0.
        if (imgButtonPlay != null) {
            imgButtonPlay.setVisibility(View.VISIBLE);
            imgButtonPlay.setMinimumHeight(0);
        }

        if (imgButtonPause != null) {
            imgButtonPause.setVisibility(View.INVISIBLE);
            if (imgButtonPlay != null) imgButtonPlay.setMinimumHeight(140);
        }

        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        // TabHost needs setup() before tabs are added when the activity is not a TabActivity.
        if (tabHost != null) tabHost.setup();
        if (tabHost != null) {
            // Each tab tag matches the id of the layout it shows, for example linearLayoutMain.
            TabHost.TabSpec spec = tabHost.newTabSpec("linearLayoutMain");
            spec.setContent(R.id.linearLayoutMain);
            spec.setIndicator("Эфир");    // название вкладки
            tabHost.addTab(spec);      // добавляем в tabHost
        }
        if (tabHost != null) {
            TabHost.TabSpec spec = tabHost.newTabSpec("linearLayoutSecond");
            spec.setContent(R.id.linearLayoutSecond);
            spec.setIndicator("Расписание");
            tabHost.addTab(spec);
        }

        if (tabHost != null) tabHost.setCurrentTab(0);

        if (tabHost != null) {
            // Colors every tab title. API 23 and up uses the themed getColor overload; older
            // versions use the single-argument one.
            for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++)
            {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                // Следующая строка проверяет на версию SDK
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    tv.setTextColor(this.getResources().getColor(R.color.colorText, getTheme()));
                }
                else
                {
                    tv.setTextColor(this.getResources().getColor(R.color.colorText));
                }
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.a.e toggle = new android.support.v7.a.e(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }

        toggle.a();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            // Drawer picks are delivered to this activity's a(MenuItem).
            navigationView.setNavigationItemSelectedListener(this);
        }

        //GOOGLE API CLIENT INITIALIZATION:
        this.apiClient = new com.google.android.gms.common.api.o(this).a(com.google.android.gms.a.d.a).b();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // releaseMediaPlayer skips a player that is already null.
        super.onDestroy();
        // Releasing the player here stops the stream along with the activity, and cancelling the
        // timers ends its polling.
        releaseMediaPlayer();
        liveInfoTimer.cancel();
        scheduleTimer.cancel();
        connectionStateTimer.cancel();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        logger.logDebug(logTag, "onPrepared");
        // Starts the player passed in, which is the one prepareAsync was called on.
        player.start();
    }

    public void onSMSButtonPressed(View v) {
        String smsNumber = "+70000000000";
        // A VIEW intent with an sms: URI opens a messaging app addressed to the number.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + smsNumber));
        startActivity(sendIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.c();
        // onStart and onStop build equal actions from the same four strings, so the two library
        // calls receive matching values.
        com.google.android.gms.a.a viewAction = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://ru.quamebex.quamebex/http/host/path")
        );
        com.google.android.gms.a.d.c.a(apiClient, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.android.gms.a.a viewAction = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://ru.quamebex.quamebex/http/host/path")
        );
        // The b call is made before d() on the client, mirroring c() before a in onStart.
        com.google.android.gms.a.d.c.b(apiClient, viewAction);
        apiClient.d();
    }

    public void onTwitterButtonPressed(View v) {
        if(updateConnectionState(this)) {
            // The app URI is tried first; when no app handles it, startActivity throws
            // ActivityNotFoundException, which is caught and followed by the web URL.
            final String twitterHandle = "radiostation";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterHandle));
                startActivity(intent);
            } catch (Exception e) {
                // This fallback startActivity is outside any try, so a failure here propagates.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitterHandle));
                startActivity(intent);
            }
        } else showConnectionProblem(this);
    }

    public void onEmailButtonPressed(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        String email = "info@radio.example";
        // SENDTO with a mailto: URI limits handlers to email apps, and the chooser lets the user
        // pick among them.
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Вопрос/предложение");
        intent.putExtra(Intent.EXTRA_TEXT, "Ваш текст будет тут, если захотите :)");
        try {
            startActivity(Intent.createChooser(intent, "Послать email с помощью..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "На вашем устройстве не установлен Email-клиент", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The update item opens UpdateActivity; any other item falls through to the superclass.
        if (id == R.id.action_update) {
            startActivity(new Intent(this, UpdateActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
