/*
 * An abstract base Activity that wires up a shared screen layout. onCreate reads a
 * ConfigurationProvider from the Application. After setting its content view, a subclass calls
 * setupComponents. That method finds the header, footer, toolbar and list by the configured ids
 * and gives each panel the configured background. It then fills the toolbar with the subclass's
 * actions and restores the toolbar's visibility from a per-class preference. The menu key toggles
 * and saves that flag, and notifyDatasetChanged refreshes the list while keeping its scroll
 * position.
 */
package com.fentebex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentebex.android.ui.ConfigurationProvider;
import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.android.ui.menu.Action;
import com.fentebex.android.ui.menu.ScrollMenuPanel;

import java.util.List;

public abstract class BaseActivity extends Activity{

	public final static int VOICE_RECOGNITION_REQUEST_CODE = 200519841;
	
	protected ConfigurationProvider config;
	protected View footer;
	protected HeaderView header;
	protected ScrollMenuPanel toolbar;
	protected ListView list;

	protected boolean menuShown;



	/**
	 * setTheme runs before super.onCreate, and config is assigned here, so every later use of
	 * config depends on this having run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(-1);
		super.onCreate(savedInstanceState);
		config = getConfigurationProvider();
	}
	
    /**
     * Returns true when at least one installed activity answers the speech recognition intent.
     */
    public boolean isVoiceInputSupported(){
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        return activities.size() != 0;
    }

	/**
	 * Uses findViewById, so it must run after setContentView. Each component is optional: a null
	 * result just skips that step.
	 */
	protected void setupComponents(){
		View headerView = findViewById(config.getHeaderId());
		footer      = findViewById(config.getFooterId());

		if (headerView != null){
			headerView.setBackgroundResource(config.getPanelBackground());
		}
		
		if (footer != null){
			footer.setBackgroundResource(config.getPanelBackground());
		}

		// The cast throws if the view with the toolbar id is not a ScrollMenuPanel.
		toolbar   = ((ScrollMenuPanel)findViewById(config.getToolbarId()));

		if (toolbar != null){
			toolbar.setBackgroundResource(config.getPanelBackground());
		}

		if (toolbar != null){
			Action[] actions = getToolbarActions();
			for (Action action : actions) {
				toolbar.addMenuAction(action);
			}
			// With no actions a visible toolbar is toggled off. initMenu runs afterwards and sets
			// visibility again from the stored preference, hidden while there are no actions.
			if ((actions.length == 0) && (toolbar.getVisibility() == View.VISIBLE)){
				toggleMenu();
			}
		}

		// instanceof is false for null, so header stays null when the view is missing or of
		// another type. The click listener set here may be null, which is the base default.
		if (headerView instanceof HeaderView){
			header = (HeaderView)headerView;
			header.setTitle(getHeaderTitle());
			header.getButton().setOnClickListener(getHeaderClickListener());
			header.setIcon(getHeaderIcon());
		}

		// The field is null when the layout has no android.R.id.list, and notifyDatasetChanged
		// checks for that.
		list = (ListView)findViewById(android.R.id.list);

		initMenu();
	}

	private void initMenu(){
		if (toolbar != null){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			// The key concatenates the Class object, giving "class <full name>.menuShown", so each
			// subclass keeps its own flag. When nothing is stored, isMenuShownByDefault supplies
			// the value.
			menuShown = prefs.getBoolean(getClass()+".menuShown", isMenuShownByDefault());
			// The toolbar is visible only when the flag is true and at least one action was added.
			toolbar.setVisibility((menuShown && toolbar.getActions().size() > 0)?View.VISIBLE:View.GONE);
		}
	}

	protected boolean isMenuShownByDefault(){
		return true;
	}

	protected Action[] getToolbarActions() {
		return new Action[0];
	}

	/**
	 * The menu key is consumed only when toggleMenu returns true, that is, when a toolbar exists.
	 * Other keys, and the menu key without a toolbar, go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU) && toggleMenu()){
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected boolean toggleMenu(){
		if (toolbar != null){
			// The flag flips and is saved even with no actions, though the toolbar then stays
			// GONE. For example, true with 0 actions becomes false and stays hidden. commit writes
			// synchronously.
			menuShown = !menuShown;
			toolbar.setVisibility((!menuShown || (toolbar.getActions().size() <= 0))?View.GONE:View.VISIBLE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);      
            prefs.edit().putBoolean(getClass()+".menuShown", menuShown).commit();
			return true;
		}
		return false;
	}


	/**
	 * The Application object must implement ConfigurationProvider, otherwise this cast throws.
	 */
	public ConfigurationProvider getConfigurationProvider() {
		return (ConfigurationProvider) getApplication();
	}

	public CharSequence getHeaderTitle() {
		return null;
	}
	
	public Drawable getHeaderIcon(){
		return null;
	}
	
	public View.OnClickListener getHeaderClickListener() {
		return null;
	}

	/**
	 * Notifies adapter data change, and preserves scrolling position 
	 */
	protected void notifyDatasetChanged() {
		ListAdapter adapter = (list != null) ? list.getAdapter() : null;
		if ((list != null) && (adapter != null)){
			// Saves the first visible position and the pixel offset of its top edge (for example,
			// index 12 at -30) and restores both after the refresh, so the list doesn't jump.
			// Adapters that are not a BaseAdapter are not notified, but the position is still
			// reapplied.
			int index = list.getFirstVisiblePosition(); 
			View v = list.getChildAt(0); 
			int top = (v == null) ? 0 : v.getTop(); 
			if (adapter instanceof BaseAdapter){
				((BaseAdapter)adapter).notifyDataSetChanged();
			}
			list.setSelectionFromTop(index, top);
		}
	}


}
