/*
 * Drives MainActivity under Robolectric against a StationServer fixed at 7:30, with the stream URL
 * registered on ShadowMediaPlayer. Each test sets up a fresh activity. The tests then check the
 * toolbar and tabs, the polled live info and schedule, the network icon, the online switch,
 * playback, the contact buttons, the menu, the drawer and the app-indexing client. Work that
 * timers and tasks post shows up only after Host.runUntil or an explicit main-looper idle.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.common.api.n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import station.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private StationServer server;
  private ActivityController<MainActivity> controller;
  private MainActivity main;

  @Before
  public void setUp() throws Exception {
    // At 7:30 the clock falls inside the 6:00 - 9:00 show, which the tests expect as the current
    // show.
    server = Host.server(7, 30);
    // Registers the stream's data source with a 60-second duration and no preparation delay, so
    // the shadow player accepts the URL and can finish preparing on a looper idle.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("http://stream.radio.example:8000/stream_vorbis_128.ogg"),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    // setup runs create, start, post-create, resume and visible, so polling and the first requests
    // begin here.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
  }

  @After
  public void tearDown() {
    ((Switch) main.findViewById(R.id.switchOnline)).setChecked(false); // ends the polling
    server.stop();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  /** Clicks the view that shows this text or description. */
  private static void click(View root, String text) {
    // Matches both visible text and content descriptions, then clicks the first match. An empty
    // result throws IndexOutOfBoundsException.
    List<View> found = new ArrayList<>();
    root.findViewsWithText((ArrayList<View>) found, text,
        View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    found.get(0).performClick();
  }

  private Intent nextStarted() {
    // Removes and returns the oldest intent started since the last call, or null when none was
    // started. Each assertion therefore sees only what the preceding click started.
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void mainScreenHasToolbarSwitchTabsAndPlayButton() {
    // The switch is the action bar's custom view and starts checked, which lets polling run from
    // launch.
    assertEquals(R.id.switchOnline, main.getActionBar().getCustomView().getId());
    assertTrue(((Switch) main.findViewById(R.id.switchOnline)).isChecked());
    ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(R.id.tabhost));
    // Labels are read from the shadow tab specs, looked up by the tag each tab was added with.
    assertEquals("Эфир", ((ShadowTabHost.ShadowTabSpec) Shadow.extract(
        tabs.getSpecByTag("linearLayoutMain"))).getIndicatorLabel());
    assertEquals("Расписание", ((ShadowTabHost.ShadowTabSpec) Shadow.extract(
        tabs.getSpecByTag("linearLayoutSecond"))).getIndicatorLabel());
    assertEquals(View.VISIBLE, main.findViewById(R.id.imageButtonPlay).getVisibility());
    assertEquals(View.INVISIBLE, main.findViewById(R.id.imageButtonPause).getVisibility());
  }

  @Test
  public void liveInfoShowsCurrentAndNextShow() throws Exception {
    // Live info arrives from a background request, so the test waits for it before reading either
    // name.
    Host.runUntil(() -> text(R.id.nextname_text).length() > 0);
    assertEquals("Утреннее шоу \"Подъём\"", text(R.id.currentname_text));
    assertEquals("Музыкальная полка", text(R.id.nextname_text));

    controller.pause().stop().destroy(); // a destroyed screen polls no more
    ((TextView) main.findViewById(R.id.currentname_text)).setText("");
    // The test takes 2.5 s as long enough for another poll. The text staying empty shows that no
    // update arrived after destroy.
    Host.runUntil(() -> text(R.id.currentname_text).length() > 0, 2500);
    assertEquals("", text(R.id.currentname_text));
  }

  @Test
  public void scheduleListsCurrentAndNextShows() throws Exception {
    ListView list = main.findViewById(R.id.listView2);
    // The schedule loads in a background task, so the test waits for an adapter that holds rows.
    Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    assertEquals(5, list.getAdapter().getCount());
    View first = list.getAdapter().getView(0, null, list);
    assertEquals("Утреннее шоу \"Подъём\"",
        ((TextView) first.findViewById(R.id.next_item_name)).getText().toString());
    // The hour appears without a leading zero, following the formatTime rule that RulesTest pins.
    assertEquals("6:00 - 9:00", ((TextView) first.findViewById(R.id.next_item_time)).getText().toString());
    View last = list.getAdapter().getView(4, null, list);
    assertEquals("Хит-парад", ((TextView) last.findViewById(R.id.next_item_name)).getText().toString());
    assertEquals("16:00 - 19:00", ((TextView) last.findViewById(R.id.next_item_time)).getText().toString());

    // A reload that gets nothing leaves the shown rows alone until it binds its own list.
    server.stop();
    // get blocks until the background step ends and throws TimeoutException after 10 s. The main
    // looper is not idled, so no post-execute step has run when the count is checked.
    new ScheduleTask(main).execute().get(10, TimeUnit.SECONDS);
    assertEquals(5, list.getAdapter().getCount());
  }

  private int networkIcon() {
    ImageView icon = main.findViewById(R.id.imageViewNetworkState);
    // 0 means no drawable yet; otherwise the value is the id of the drawable resource the image
    // was created from.
    return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void networkIconFollowsTheConnection() throws Exception {
    // The icon stays empty until the first connection-state tick posts its update.
    Host.runUntil(() -> networkIcon() != 0);
    assertEquals(R.drawable.ic_lens_black_24dp, networkIcon());
    Host.setConnected(false);
    // Only a later timer tick notices the changed network, so the test waits instead of checking
    // at once.
    Host.runUntil(() -> networkIcon() == R.drawable.ic_cancel_black_24dp);
    assertEquals(R.drawable.ic_cancel_black_24dp, networkIcon());
  }

  @Test
  public void onlineSwitchStopsAndRestartsPolling() throws Exception {
    Host.runUntil(() -> text(R.id.currentname_text).length() > 0);
    Switch online = main.findViewById(R.id.switchOnline);
    // Unchecking fires the switch's listener at once, so the toast and the dimmed layouts can be
    // checked without idling.
    online.setChecked(false);
    assertEquals("Прием данных с сервера отключен", ShadowToast.getTextOfLatestToast());
    // The live-info block and the schedule tab both drop to 0.3 alpha while polling is off.
    assertEquals(0.3f, main.findViewById(R.id.linearLayout2).getAlpha(), 0.001f);
    assertEquals(0.3f, main.findViewById(R.id.linearLayoutSecond).getAlpha(), 0.001f);
    // Lets replies already in flight land before the text is cleared, so that a late reply cannot
    // refill the text and look like a running poll.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    ((TextView) main.findViewById(R.id.currentname_text)).setText("");
    Thread.sleep(2500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", text(R.id.currentname_text));

    // Rechecking toasts, restores full alpha and resumes polling, so the current show comes back.
    online.setChecked(true);
    assertEquals("Прием данных с сервера включен", ShadowToast.getTextOfLatestToast());
    assertEquals(1f, main.findViewById(R.id.linearLayout2).getAlpha(), 0.001f);
    Host.runUntil(() -> text(R.id.currentname_text).length() > 0);
    assertEquals("Утреннее шоу \"Подъём\"", text(R.id.currentname_text));
  }

  @Test
  public void playStartsTheStreamWhenPreparedAndPausePausesIt() throws Exception {
    View play = main.findViewById(R.id.imageButtonPlay);
    View pause = main.findViewById(R.id.imageButtonPause);
    // The click creates the player, so the field is read only after it.
    play.performClick();
    MediaPlayer player = (MediaPlayer) Host.field(main, "mediaPlayer");
    // The hint toast and the button swap happen at once, before preparation ends.
    assertEquals("Иногда этот процесс может занять до 20-30 секунд", ShadowToast.getTextOfLatestToast());
    assertEquals(View.INVISIBLE, play.getVisibility());
    assertEquals(View.VISIBLE, pause.getVisibility());
    // Preparation completes on this idle; only then is playback expected to have started.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(player.isPlaying());

    pause.performClick();
    assertFalse(player.isPlaying());
    assertEquals(View.VISIBLE, play.getVisibility());
    assertEquals(View.INVISIBLE, pause.getVisibility());

    play.performClick(); // paused while still preparing: the stream does not start
    // The field is read again after this click, so the check applies to whatever player this click
    // left there.
    MediaPlayer preparing = (MediaPlayer) Host.field(main, "mediaPlayer");
    pause.performClick();
    // Idling now lets any pending preparation finish, which is the moment a missed pause would
    // show up as playback.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(preparing.isPlaying());

    Host.setConnected(false);
    play.performClick();
    // Without a connection the click leaves no player and only toasts.
    assertNull(Host.field(main, "mediaPlayer"));
    assertEquals("Наблюдается проблема с вашим интернет-соединением. Воспроизведение невозможно.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void smsTwitterAndEmailButtonsOpenTheirApps() {
    View root = main.findViewById(R.id.linearLayoutMain);
    // Buttons are found by label or description, so renaming a label breaks these lookups.
    click(root, "SMS");
    assertEquals(Uri.parse("sms:+70000000000"), nextStarted().getData());
    click(root, "E-mail");
    Intent chooser = nextStarted();
    // E-mail goes through a chooser. The mailto intent travels inside it as EXTRA_INTENT.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(Uri.parse("mailto:info@radio.example"),
        ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

    // No Twitter app and no mail app: the web profile opens, and the e-mail button toasts.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // With checkActivities on, starting an intent that no activity resolves fails. The profile URI
    // is therefore given a browser entry, while nothing is registered for mailto.
    Uri profile = Uri.parse("https://twitter.com/#!/radiostation");
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "Browser";
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, profile), browser);
    click(root, "Twitter");
    assertEquals(profile, nextStarted().getData());
    click(root, "E-mail");
    assertEquals("На вашем устройстве не установлен Email-клиент", ShadowToast.getTextOfLatestToast());

    Host.setConnected(false);
    click(root, "Twitter");
    // Offline, the button starts nothing and only toasts.
    assertNull(nextStarted());
    assertEquals("Наблюдается проблема с вашим интернет-соединением.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void optionsMenuUpdateItemOpensUpdateScreen() {
    assertNotNull(((android.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update));
    // clickMenuItem returns true when the activity handled the item.
    assertTrue(shadowOf(main).clickMenuItem(R.id.action_update));
    assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void drawerItemsOpenPagesAndBackClosesTheDrawer() {
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    View toolbar = main.findViewById(R.id.toolbar);
    View navigation = main.findViewById(R.id.nav_view);
    assertFalse(drawer.g(Gravity.START));
    // The toolbar's navigation button is found by its content description.
    click(toolbar, "Открыть меню");
    assertTrue(drawer.g(Gravity.START));
    // Picking the item for the screen already shown starts no activity.
    click(navigation, "Слушать");
    assertFalse(drawer.g(Gravity.START));
    assertNull(nextStarted());

    // While online, each remaining item opens its own page.
    click(navigation, "О проекте");
    assertEquals(PageAboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(navigation, "Контакты");
    assertEquals(PageContactsActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(navigation, "Обновление");
    assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
    Host.setConnected(false);
    // Offline, Contacts is refused with a toast instead of being started.
    click(navigation, "Контакты");
    assertNull(nextStarted());
    assertEquals("Наблюдается проблема с вашим интернет-соединением.", ShadowToast.getTextOfLatestToast());

    click(toolbar, "Открыть меню");
    // A back press while the drawer is open must not finish the activity; only the next one does.
    main.onBackPressed();
    assertFalse(drawer.g(Gravity.START));
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void appIndexingViewRunsFromStartToStop() throws Exception {
    // The private apiClient field is read by reflection. The assertions tie its connected and
    // viewing state to the activity lifecycle.
    n client = (n) Host.field(main, "apiClient");
    assertTrue(client.connected);
    assertEquals(List.of("Main Page"), client.viewing);
    // Pause and stop are expected to end the view and disconnect.
    controller.pause().stop();
    assertFalse(client.connected);
    assertTrue(client.viewing.isEmpty());
    // start alone is expected to bring the view back.
    controller.start();
    assertEquals(List.of("Main Page"), client.viewing);
  }
}
