/*
 * Sets a preference's summary to its new value and returns true so the change is stored. For a
 * ListPreference the summary is the entry label at the value's index. If the value isn't among the
 * entry values, the summary is cleared.
 */
package ru.quamebex.quamebex;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows a preference's value as its summary: for a list, the entry that stands for the value.
 */
class PreferenceValueListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            preference.setSummary(stringValue);
        }
        return true;
    }
}
