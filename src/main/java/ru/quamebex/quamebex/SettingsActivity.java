package ru.quamebex.quamebex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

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
        return PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity$GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity$DataSyncPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity$NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onIsMultiPane() {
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
        setupActionBar();
    }
}
