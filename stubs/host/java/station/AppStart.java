// The host's part of the start: Robolectric stands in for the device. It launches the launcher
// activity as Android would, follows the intent it starts into the main screen, lets the main
// looper and the timers run for -Dstart.seconds (default 8) and prints what the screen shows.
// The stream's URL is registered with Robolectric's MediaPlayer, which opens no connection.
// Run by the README's start command; the ordinary test run leaves it out.
package station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Clock;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.quamebex.quamebex.MainActivity;
import ru.quamebex.quamebex.R;
import ru.quamebex.quamebex.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void run() throws Exception {
    StationServer server = new StationServer(Clock.systemDefaultZone());
    server.start();
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("http://stream.radio.example:8000/stream_vorbis_128.ogg"),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    try {
      Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
      Intent next = null;
      while (next == null) {
        run(100);
        next = shadowOf(splash).getNextStartedActivity();
      }
      // MainActivity is built directly with the splash's intent, whatever component that intent
      // names, unlike Android, which starts the activity the intent resolves to.
      MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
      run(Integer.getInteger("start.seconds", 8) * 1000L);
      System.out.println("Now: " + ((TextView) main.findViewById(R.id.currentname_text)).getText());
      System.out.println("Next: " + ((TextView) main.findViewById(R.id.nextname_text)).getText());
      ListAdapter schedule = ((ListView) main.findViewById(R.id.listView2)).getAdapter();
      for (int i = 0; schedule != null && i < schedule.getCount(); i++) {
        Map<?, ?> row = (Map<?, ?>) schedule.getItem(i);
        System.out.println("Schedule: " + row.get("nextshow_time") + "  " + row.get("nextshow_name"));
      }
      int icon = shadowOf(((ImageView) main.findViewById(R.id.imageViewNetworkState)).getDrawable())
          .getCreatedFromResId();
      System.out.println("Network: " + (icon == R.drawable.ic_lens_black_24dp ? "connected" : "not connected"));
      System.out.println("Online switch: " + (((Switch) main.findViewById(R.id.switchOnline)).isChecked() ? "on" : "off"));
    } finally {
      server.stop();
    }
  }

  /** Lets the main looper run what the timers and tasks post, for the given time. */
  private static void run(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    } while (System.currentTimeMillis() < end);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
