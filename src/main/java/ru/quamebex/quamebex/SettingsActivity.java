/*
 * Builds the settings screen from the pref_headers resource and shows the headers beside their
 * content only on extra-large screens. Each nested fragment inflates one preference XML file and
 * passes selected keys to bindSummaryToValue. That method attaches the static changeListener and
 * calls it once with the stored string value, so the listener sees the current state before any
 * change. isValidFragment limits which fragment classes the headers may open, and each fragment
 * sends the home button to a new SettingsActivity.
 */
package ru.quamebex.quamebex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import java.util.List;

/**
 * Application settings built from preference headers. On extra-large screens
 * the headers and the settings are shown side by side.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {

    private void setupActionBar()
    {
        final android.support.v7.a.a parentActionBar;

        parentActionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the action bar call is skipped when there is no
        // bar.
        if (parentActionBar != null) {
            parentActionBar.b(true);
        }
    }

    /**
     * Listener shared by all preferences bound with {@link #bindSummaryToValue(Preference)}.
     */
    private static Preference.OnPreferenceChangeListener changeListener = new PreferenceValueListener();

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeScreen(Context context) {
        // screenLayout packs several fields. Masking with SCREENLAYOUT_SIZE_MASK leaves only the
        // size class, and because XLARGE is the largest class, the >= test is true only for
        // extra-large screens.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Sets the shared listener on the preference and triggers it immediately
     * with the preference's current value.
     *
     * @see #changeListener
     */
    static void bindSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(changeListener);

        // Trigger the listener immediately with the preference's current value.
        changeListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Only the known fragments may be loaded by this activity.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Any name not listed here is refused, so a new fragment class added to the headers must
        // also be added to this list or it cannot be opened.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || DataSyncPreferenceFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onIsMultiPane() {
        // The two-pane layout depends only on the extra-large check above, not on orientation.
        return isXLargeScreen(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already passed creation to the delegate that
        // getSupportActionBar relies on.
        setupActionBar();
    }

    /**
     * This fragment shows general preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        /* (non-Javadoc)
         * @see android.app.Fragment#onCreate(android.os.Bundle)
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);
            // Each bound key must exist in pref_general, and its value is read with getString, so
            // these preferences are expected to store strings.
            SettingsActivity.bindSummaryToValue(findPreference("example_text"));
            SettingsActivity.bindSummaryToValue(findPreference("example_list"));
        }
        /* (non-Javadoc)
         * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The home item opens SettingsActivity again and returns true to mark the event
            // handled; other items fall through to the default handling.
            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This fragment shows notification preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class NotificationPreferenceFragment extends PreferenceFragment{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notification);
            setHasOptionsMenu(true);
            // Only the ringtone preference from pref_notification has its value passed to the
            // shared listener.
            SettingsActivity.bindSummaryToValue(findPreference("notifications_new_message_ringtone"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This fragment shows data and sync preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DataSyncPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_data_sync);
            setHasOptionsMenu(true);
            SettingsActivity.bindSummaryToValue(findPreference("sync_frequency"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
