/*
 * Builds and maintains the preferences screen. onCreate injects the calendar provider and
 * permission manager, loads the preference XML and sets up the holidays category. That category
 * shows either a calendar multi-select filled from the device's calendars or, without
 * read-calendar permission, a row that requests it. Each preference's summary mirrors its stored
 * value: all of them are refreshed on resume, and single keys are refreshed through the change
 * listener registered in onCreate and removed in onDestroy. The calendars map filled while
 * building the multi-select turns stored ids back into display names. Stored ids that no longer
 * match an offered calendar are pruned from storage when summaries are drawn.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.utils.CalendarProvider;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.dravonia.myopeninghours.app.various.MyMultiSelectListPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds resource ids rather than strings because resolving them needs a Context. onCreate
     * converts them into the key strings that updatePreference checks.
     */
    private static final List<Integer> KEYS_WITHOUT_SUMMARY = ImmutableList.of(R.string.holidays_help_key, R.string.calendars_request_pref);

    @Inject
    CalendarProvider calendarProvider;

    @Inject
    PermissionManager permissionManager;

    private Set<String> keyStringsWithoutSummary;

    /**
     * Maps calendar id to calendar and is rebuilt by addCalendarsPreference. It stays empty
     * without calendar permission, and then no stored id resolves to a name.
     */
    private Map<Long, CalendarProvider.Calendar> calendars = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().newActivitySubComponent(new ActivityModule((FragmentActivity) getActivity())).inject(this);

        // Must be filled before any updatePreference call, since both the listener registered
        // below and onResume read it.
        keyStringsWithoutSummary = new HashSet<>();
        for (Integer keyRes : KEYS_WITHOUT_SUMMARY) {
            keyStringsWithoutSummary.add(getString(keyRes));
        }

        addPreferencesFromResource(R.xml.preferences);

        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // Runs after the XML is loaded because it looks up the holidays category, the request row
        // and the help row by key. All three must exist in that XML.
        setHolidaysPreferences(preferenceScreen);

        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // From here on until onDestroy, every stored change reaches onSharedPreferenceChanged and
        // refreshes that summary.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so that shared preferences no longer call back
        // into a destroyed fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Entries and entry values are filled in the same loop, so position i in both arrays refers to
     * the same calendar. For example, calendars with ids 3 and 7 give the entry values "3" and
     * "7".
     */
    private void addCalendarsPreference(PreferenceCategory holidaysCat) {
        MyMultiSelectListPreference calendarPreference = new MyMultiSelectListPreference(getActivity());
        calendarPreference.setKey(getString(R.string.calendars_pref_key));
        calendarPreference.setDialogTitle(R.string.calendars);
        calendarPreference.setTitle(R.string.calendars);

        List<CalendarProvider.Calendar> calendars = calendarProvider.getCalendars();
        List<String> calendarDisplayNames = new ArrayList<>();
        List<String> calendarIds = new ArrayList<>();
        // Cleared first so that a rebuild does not keep calendars that are no longer returned.
        this.calendars.clear();
        for (CalendarProvider.Calendar calendar : calendars) {
            calendarDisplayNames.add(calendar.getDisplayName());
            calendarIds.add(calendar.getId().toString());
            this.calendars.put(calendar.getId(), calendar);
        }

        // An empty calendar list yields empty arrays, not null, so the dialog opens with no
        // choices.
        calendarPreference.setEntries(calendarDisplayNames.toArray(new String[0]));
        calendarPreference.setEntryValues(calendarIds.toArray(new String[0]));

        holidaysCat.addPreference(calendarPreference);
    }

    private void setHolidaysPreferences(PreferenceScreen preferenceScreen) {
        PreferenceCategory holidaysCat = (PreferenceCategory) preferenceScreen.findPreference(getString(R.string.holidays_pref_cat));
        Preference requestPreference = preferenceScreen.findPreference(getString(R.string.calendars_request_pref));
        // With permission, the request row is removed and the multi-select is added in its place.
        // Without it, the row stays and a tap starts the request, whose result SettingsActivity
        // handles by rebuilding this fragment.
        if (permissionManager.hasPermission(PermissionManager.Permission.READ_CALENDAR)) {
            holidaysCat.removePreference(requestPreference);
            addCalendarsPreference(holidaysCat);
        } else {
            requestPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    permissionManager.requestPermission(PermissionManager.Permission.READ_CALENDAR, SettingsActivity.CALENDAR_PERMISSION_REQUEST_CODE);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        Preference helpPreference = preferenceScreen.findPreference(getString(R.string.holidays_help_key));
        helpPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showHolidaysHelp();
                return true;
            }
        });
    }

    /**
     * Shows the help as a dialog on the support fragment manager. The cast requires the hosting
     * activity to be a FragmentActivity.
     */
    public void showHolidaysHelp() {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(getString(R.string.holidays), null);
        dialog.setLayout(R.layout.dialog_holidays_cal_help);

        dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "holidays_help");
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

        // Visits two levels: top-level preferences and the direct children of groups such as
        // categories. Children of a group nested inside a category are not visited.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); ++i) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                for (int j = 0; j < preferenceGroup.getPreferenceCount(); j++) {
                    Preference singlePref = preferenceGroup.getPreference(j);
                    // Gives each preference its summary on display, since the change listener
                    // fires only on later edits.
                    updatePreference(sharedPreferences, singlePref, singlePref.getKey());
                }
            } else {
                updatePreference(sharedPreferences, preference, preference.getKey());
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for a key with no preference on this screen, and
        // updatePreference then does nothing.
        updatePreference(sharedPreferences, findPreference(key), key);
    }

    // Drops stored values that are no longer among the preference's entries.
    private List<String> removeOldValues(SharedPreferences sharedPreferences, String key, MyMultiSelectListPreference multiSelectListPreference, Set<String> valuesSet) {
        // Example: entry values "3" and "7" with the stored set {"3","9"} give ["3"] and rewrite
        // the stored set to {"3"}. A stored set of {"7"} is returned as is, with no write.
        final CharSequence[] entryValues = multiSelectListPreference.getEntryValues();
        final List<String> ids;
        // With no entry values the result is empty, and the stored set is left untouched.
        if (entryValues == null) {
            ids = ImmutableList.of();
        } else {
            List<CharSequence> entryValuesList = Arrays.asList(entryValues);
            if (!entryValuesList.containsAll(valuesSet)) {
                ids = new ArrayList<>();
                for (String value : valuesSet) {
                    if (entryValuesList.contains(value)) {
                        ids.add(value);
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Writing the set notifies the registered listener for this key, which calls
                // updatePreference again. That second pass finds every value valid and does not
                // write, so the chain stops after one round.
                editor.putStringSet(key, ImmutableSet.copyOf(ids));
                editor.apply();
            } else {
                // Order follows the set's iteration and carries no meaning; the names are sorted
                // afterwards.
                ids = Lists.newArrayList(valuesSet);
            }
        }
        return ids;
    }

    /**
     * Checks run in order: a missing preference, keys listed as having no summary, list
     * preferences showing the label of their chosen entry, the calendar multi-select, and finally
     * any other preference showing its stored string.
     */
    private void updatePreference(SharedPreferences sharedPreferences, Preference preference, String key) {
        if (preference == null) {
            return;
        } else if (keyStringsWithoutSummary.contains(key)) {
            return;
        } else if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            listPreference.setSummary(listPreference.getEntry());
        } else if (preference.getKey().equals(getString(R.string.calendars_pref_key))) {
            // The cast relies on the calendars key being used only by the multi-select added in
            // addCalendarsPreference.
            MyMultiSelectListPreference multiSelectListPreference = (MyMultiSelectListPreference) preference;
            // An absent key gives an empty set, so the summary becomes an empty string.
            Set<String> idsSet = sharedPreferences.getStringSet(key, ImmutableSet.<String>of());
            List<String> idsStr = removeOldValues(sharedPreferences, key, multiSelectListPreference, idsSet);

            List<String> calendarNames = new ArrayList<>();
            for (String idStr : idsStr) {
                try {
                    // An id that parses but is missing from the calendars map, for example when
                    // the map is empty, adds no name.
                    Long id = Long.parseLong(idStr);
                    CalendarProvider.Calendar calendar = this.calendars.get(id);
                    if (calendar != null) {
                        calendarNames.add(calendar.getDisplayName());
                    }
                } catch (NumberFormatException e) {
                    // ids that are not numbers are skipped
                }
            }
            // Example: selected calendars "Work" and "Holidays" give the summary "Holidays, Work".
            Collections.sort(calendarNames);
            multiSelectListPreference.setSummary(Joiner.on(", ").join(calendarNames));
        } else {
            // Shows the stored string, or the default text when none is stored. getString expects
            // the value under this key to be a string.
            preference.setSummary(sharedPreferences.getString(key, getString(R.string.default_str)));
        }
    }
}
