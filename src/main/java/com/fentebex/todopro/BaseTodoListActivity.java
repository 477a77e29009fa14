/*
 * ListActivity base that applies the stored skin and takes a ConfigurationLoader from the
 * application in onCreate. Subclasses call setupComponents after setting their layout; it paints
 * the header, footer and toolbar with the configured background, fills the toolbar with
 * getToolbarActions and restores its visibility. That visibility is kept per concrete class in
 * default shared preferences and flipped by the Menu key or a header button. A successful Google
 * authorization result triggers a sync, and SyncAction runs a sync behind a progress dialog.
 */
package com.fentebex.todopro;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.android.ui.menu.Action;
import com.fentebex.android.ui.menu.BaseAction;
import com.fentebex.android.ui.menu.ScrollMenuPanel;
import com.fentebex.todopro.google.Synchronizer;
import com.fentebex.todopro.helpers.ConfigurationLoader;

import java.util.List;

public class BaseTodoListActivity extends ListActivity implements TodoApplicationProvider {
    /**
     * Set in onCreate, so setupComponents must only run after onCreate.
     */
    protected ConfigurationLoader configurationLoader;
    protected HeaderView header;
    protected View footer;
    protected ScrollMenuPanel toolbar;
    /**
     * Mirrors the toolbar's visibility and the value stored under this class's ".menuShown" key.
     */
    protected boolean menuShown;

    public TodoApplication getTodoApplication() {
        return ((TodoApplication) this.getApplication());
    }

    protected void onCreate(Bundle savedInstanceState) {
        setTheme(-1);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; setupComponents depends on this field being non-null.
        configurationLoader = getTodoApplication().getConfigurationLoader();
    }

    public boolean isVoiceInputSupported() {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must follow setContentView, because findViewById only finds views in the current layout; a
     * missing header, footer or toolbar is skipped.
     */
    protected void setupComponents() {
        header = (HeaderView) findViewById(R.id.header);
        footer = findViewById(R.id.footer);

        if(header != null){
            header.setBackgroundResource(configurationLoader.getHeaderBackground());
        }
        if(footer != null){
            footer.setBackgroundResource(configurationLoader.getHeaderBackground());
        }

        toolbar = (ScrollMenuPanel) findViewById(R.id.toolbar_panel);
        if(toolbar != null){
            toolbar.setBackgroundResource(configurationLoader.getHeaderBackground());
        }

        if (toolbar != null) {
            // The default getToolbarActions returns an empty array, so the toolbar stays empty
            // unless a subclass overrides it.
            Action[] toolbarActions = getToolbarActions();
            for(Action action:toolbarActions){
                toolbar.addMenuAction(action);
            }
        }
        // On API level 11 and above the header is required, because it gets a button that toggles
        // the toolbar.
        if (Build.VERSION.SDK_INT >= 11) {
            header.addButton(this.getResources().getDrawable(R.drawable.toolbar_toolbox), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMenu();
                }
            });
        }
        // Runs after the actions are added, so the restored visibility applies to the filled
        // toolbar.
        initMenu();
    }

    private void initMenu() {
        if (toolbar != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            menuShown = preferences.getBoolean(getClass() + ".menuShown", isMenuShownByDefault());
            toolbar.setVisibility(menuShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Subclasses return false to start with the toolbar hidden until the user toggles it.
     */
    protected boolean isMenuShownByDefault() {
        return true;
    }

    protected Action[] getToolbarActions() {
        return new Action[]{};
    }

    public void setTheme(int i){
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("program_skin", "2");
        if("0".equals(theme)){
            super.setTheme(R.style.Fentebex_Dark);
        } else if ("1".equals(theme)){
            super.setTheme(R.style.Fentebex_Light);
        } else if ("2".equals(theme)){
            super.setTheme(R.style.Fentebex_Blue);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key is consumed only when there is a toolbar to toggle; otherwise default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(toggleMenu()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flips the flag, applies it to the toolbar and writes it with commit, which stores it
     * synchronously. Returns false when the layout has no toolbar.
     */
    protected boolean toggleMenu() {
        if (toolbar != null) {
            menuShown = !menuShown;
            toolbar.setVisibility(menuShown ? View.VISIBLE : View.GONE);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putBoolean(getClass() + ".menuShown", menuShown).commit();
            return true;
        } else return false;
    }

    /**
     * initMenu only reads the key, so this turns true only after the first toggleMenu has stored a
     * value.
     */
    protected boolean hasShownMenu() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.contains(getClass() + ".menuShown");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the Google authorization request starts a sync; every
        // result still reaches the superclass.
        if (requestCode == GOOGLE_AUTHORIZATION_CODE && resultCode == Activity.RESULT_OK) {
            synchronize();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-null message from the task is shown as a toast and the screen is refreshed by calling
     * onResume directly; a null message does neither.
     */
    protected void synchronize() {
        new GoogleSyncTask(getTodoApplication(), this, new ActionCallback<String>() {
            @Override
            public void actionPerformed(String message) {
                if (message != null) {
                    Toast.makeText(BaseTodoListActivity.this, message, Toast.LENGTH_SHORT).show();
                    BaseTodoListActivity.this.onResume();
                }
            }
        }).performAction();
    }

    /**
     * Toolbar action labelled with menu_synchronize and the sync icon.
     */
    protected class SyncAction extends BaseAction {
        public SyncAction() {
            super(BaseTodoListActivity.this.getString(R.string.menu_synchronize), BaseTodoListActivity.this.getResources().getDrawable(R.drawable.toolbar_sync));
        }

        @Override
        public void actionPerformed() {
            // The dialog is shown before the sync starts and is dismissed by the callback whatever
            // the outcome.
            final ProgressDialog progressDialog = new ProgressDialog(BaseTodoListActivity.this);
            progressDialog.show();
            getTodoApplication().synchronize(BaseTodoListActivity.this, true, new Synchronizer.Callback() {
                public void hideDialog(){
                    // Any exception from dismiss is swallowed so that the refresh through onResume
                    // still runs.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        // ignore
                    }
                    BaseTodoListActivity.this.onResume();
                }
                // Success, missing authorization and failure are all handled alike: hide the
                // dialog and refresh.
                public void onSuccess() {
                    hideDialog();
                }

                public void onNotAuthorized() {
                    hideDialog();
                }

                public void onException(Exception e) {
                    hideDialog();
                }
            });
        }
    }

}
