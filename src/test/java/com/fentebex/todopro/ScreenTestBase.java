/*
 * Shared setup and helpers for screen tests: before each test it drops the configuration loader
 * and DAO factory singletons, stores the license as accepted and runs AsyncTask work on the
 * calling thread. The static helpers start activities and tap toolbar entries, preference rows,
 * list-dialog items and dialog buttons, and each ends by idling the main looper and fetching the
 * latest AlertDialog, so work posted by one step has run and any dialog it opened is ready for the
 * next call.
 */
package com.fentebex.todopro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** The app starts after its singletons (last test's database) are cleared; EULA accepted, AsyncTasks inline. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class ScreenTestBase {
    /**
     * Package-private so subclasses can seed data for the current application.
     */
    TodoApplication app;

    @Before
    public void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[] {ConfigurationLoader.class, DatabaseDaoFactory.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // Static fields, so null is passed as the target; the next getInstance call then works
            // from a fresh state.
            f.set(null, null);
        }
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agreement_accepted", true).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // intent may be null, as most callers pass; setup() creates, starts, resumes and shows the
        // activity.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        dialog();
        return c;
    }

    static void clickToolbar(Activity activity, String title) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.toolbar_panel)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every entry whose title matches is clicked; a title with no match clicks nothing and
            // leaves the test to fail on a later assertion.
            if (title.equals(((TextView) row.getChildAt(i).findViewById(com.fentebex.android.R.id.menu_item_title)).getText().toString())) {
                row.getChildAt(i).performClick();
            }
        }
        dialog();
    }

    static void clickPreference(PreferenceActivity settings, String key) {
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                // The position is passed as the item id and no row view is given.
                settings.getListView().performItemClick(null, i, i);
            }
        }
        dialog();
    }

    static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        // Null until some AlertDialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks an item of the latest list dialog. */
    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        dialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        dialog();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
