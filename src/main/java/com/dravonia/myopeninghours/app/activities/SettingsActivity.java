/*
 * Hosts the settings screen. onCreate injects the permission manager through an activity-scoped
 * subcomponent, then adds a SettingsFragment under a fixed tag unless one was restored. When the
 * calendar permission request returns, the fragment is removed and a new one is added, so the
 * screen is rebuilt with or without the calendar list.
 */
package com.dravonia.myopeninghours.app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.dependencies.ActivitySubComponent;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class SettingsActivity extends AppCompatActivity {
    /**
     * SettingsFragment passes this code when it requests calendar access, and
     * onRequestPermissionsResult matches on it.
     */
    public static final int CALENDAR_PERMISSION_REQUEST_CODE = 0;

    private static final String SETTINGS_FRAGMENT_TAG = "settings";

    @Inject
    PermissionManager permissionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySubComponent component = ((MyApplication) getApplication()).getComponent().newActivitySubComponent(new ActivityModule(this));
        component.inject(this);

        SettingsFragment settingsFragment = getSettingsFragment();
        if (settingsFragment == null) {
            createAndShowFragment();
        }
    }

    private void createAndShowFragment() {
        SettingsFragment settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment, SETTINGS_FRAGMENT_TAG).commit();
    }

    private SettingsFragment getSettingsFragment() {
        return (SettingsFragment) (getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored. The grant results are not read: whatever the user
        // chose, the new fragment checks the permission again while building its holidays section.
        switch (requestCode) {
            case CALENDAR_PERMISSION_REQUEST_CODE:
                // reload the screen
                SettingsFragment settingsFragment = getSettingsFragment();
                // If no fragment is attached under the tag, there is nothing to rebuild.
                if (settingsFragment != null) {
                    getFragmentManager().beginTransaction().remove(settingsFragment).commit();
                    createAndShowFragment();
                }
                break;
        }
    }
}
