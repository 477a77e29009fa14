/*
 * Builds the settings screen from application_preferences and attaches a listener to each
 * preference that needs one, looked up by key. Clicking the Google access entry asks for
 * confirmation and then clears the stored Google authorization; show_logs opens LogActivity.
 * Several change listeners pass the new value through UIUtil.testAndShowDialog, whose boolean
 * decides whether the change is stored. Skin and capitalization changes are always stored, and
 * they also offer a confirm dialog that ends this screen with RESULT_OK.
 */
package com.fentebex.todopro;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.fentebex.todopro.actions.Action;
import com.fentebex.todopro.activity.LogActivity;
import com.fentebex.todopro.google.GoogleAndroidAuthorization;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.ui.UIUtil;

public class ApplicationPreference extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.application_preferences);

        // Each key looked up here must exist in the XML resource, because findPreference returns
        // null for an unknown key and the next call would then throw.
        Preference googleAccessInfo = getPreferenceScreen().findPreference("google_access_info");
        googleAccessInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The authorization is only cleared from the confirm action; the trailing null is
                // passed as the dialog's other argument.
                UIHelper.showConfirmDialog(ApplicationPreference.this, R.string.clear_auth_info, new Action() {
                    @Override
                    public void actionPerformed() {
                        getTodoApplication();
                        GoogleAndroidAuthorization authorization = new GoogleAndroidAuthorization(ApplicationPreference.this);
                        authorization.clean();
                        Toast.makeText(ApplicationPreference.this, R.string.clear_auth_info_completed, Toast.LENGTH_SHORT).show();
                    }
                }, null);
                // Returning false leaves the click unconsumed, so the preference framework still
                // runs its default click handling.
                return false;
            }
        });

        getPreferenceScreen().findPreference("show_logs").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getApplicationContext(), LogActivity.class));
                // Returning true marks the click as handled once LogActivity has been started.
                return true;
            }
        });

        Preference googleAutoSync = getPreferenceScreen().findPreference("google_auto_sync");
        googleAutoSync.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only the value "3" is gated; any other new value is accepted at once.
                if (!"3".equals(newValue)) {
                    return true;
                } else {
                    // Comparing with true yields the dialog result itself, and returning false
                    // makes the framework discard the new value.
                    return true == UIUtil.testAndShowDialog(ApplicationPreference.this);
                }
            }
        });

        Preference sorting = getPreferenceScreen().findPreference("sort_key");
        sorting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only "9" and "10" go through the dialog check; every other sort value is stored
                // directly.
                if ("9".equals(newValue) || "10".equals(newValue)) {
                    return true == UIUtil.testAndShowDialog(ApplicationPreference.this);
                } else return true;
            }
        });

        Preference syncWifi = getPreferenceScreen().findPreference("synchronize_on_wifi");
        syncWifi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Every change to this preference is gated, whatever the new value is.
                return true == UIUtil.testAndShowDialog(ApplicationPreference.this);
            }
        });

        Preference showSubtasksPriority = getPreferenceScreen().findPreference("show_subtasks_priority");
        showSubtasksPriority.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return true == UIUtil.testAndShowDialog(ApplicationPreference.this);
            }
        });

        Preference themePreference = getPreferenceScreen().findPreference("program_skin");
        themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new skin is stored regardless of the dialog, because the method returns true
                // right away; only confirming closes the screen and reports RESULT_OK to the
                // activity that started it.
                UIHelper.showConfirmDialog(ApplicationPreference.this, R.string.apply_theme_info, new Action() {
                    @Override
                    public void actionPerformed() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null);
                return true;
            }
        });

        Preference preferencesCapitalization = getPreferenceScreen().findPreference("preferences_capitalization");
        preferencesCapitalization.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Shows the same apply_theme_info confirmation as the skin preference, with the
                // same effect on confirm.
                UIHelper.showConfirmDialog(ApplicationPreference.this, R.string.apply_theme_info, new Action() {
                    @Override
                    public void actionPerformed() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null);
                return true;
            }
        });
    }
}
