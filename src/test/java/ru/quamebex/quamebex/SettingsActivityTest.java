/*
 * Drives SettingsActivity under Robolectric through its three headers. open() clicks a header and
 * returns the fragment it shows, and summary() reads one preference's summary text from it. The
 * test checks that summaries show the stored values, that the list preference's summary follows a
 * value accepted through its change listener, and that the home item of a fragment starts
 * SettingsActivity again.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /**
   * Idling the main looper runs the fragment transaction the click queued; without it
   * getFragments() would not yet hold the new fragment, which is read at index 0.
   */
  private static PreferenceFragment open(SettingsActivity settings, int header) {
    settings.onHeaderClick((Header) settings.getListView().getAdapter().getItem(header), header);
    shadowOf(Looper.getMainLooper()).idle();
    return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
  }

  private static String summary(PreferenceFragment fragment, String key) {
    return String.valueOf(fragment.findPreference(key).getSummary());
  }

  @Test
  public void headersOpenFragmentsWhoseSummariesShowTheValues() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    ListAdapter headers = settings.getListView().getAdapter();
    assertEquals(3, headers.getCount());
    assertEquals("Общие", ((Header) headers.getItem(0)).getTitle(settings.getResources()));

    PreferenceFragment general = open(settings, 0);
    assertEquals("Слушатель", summary(general, "example_text"));
    assertEquals("Никогда", summary(general, "example_list"));
    Preference list = general.findPreference("example_list");
    // Calls the listener as the preference would on a user's choice; it must accept the value and
    // update the summary itself, since nothing is stored here.
    assertTrue(list.getOnPreferenceChangeListener().onPreferenceChange(list, "1"));
    assertEquals("Всегда", summary(general, "example_list"));

    general.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    assertEquals("content://settings/system/notification_sound",
        summary(open(settings, 1), "notifications_new_message_ringtone"));
    assertEquals("3 часа", summary(open(settings, 2), "sync_frequency"));
  }
}
