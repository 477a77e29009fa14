/*
 * Wraps the app's default SharedPreferences behind one shared instance, which the first
 * getInstance call creates and which is kept for the rest of the process. Font sizes are read once
 * into fields and change only when reloadValues runs; every other getter reads the preferences on
 * each call. The theme getters map the stored skin "2", which is also the default, to blue
 * resources and any other value to gray or light ones. Reordering is allowed only when its own
 * flag is on and the sort key selects a manual order.
 */
package com.fentebex.todopro.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentebex.todopro.R;

public class ConfigurationLoader {
	
	/**
	 * Sort keys for the two manual orders. TaskComparator reuses them as MANUAL and STATUS_MANUAL,
	 * so both classes agree on what counts as manual.
	 */
	public static final int MANUAL_ORDERING_1 = 9;
	public static final int MANUAL_ORDERING_2 = 10;
	
	private static final String AGREEMENT_ACCEPTED = "agreement_accepted";
	
	private static final String SHOW_SUBTASKS_PRIORITY = "show_subtasks_priority";
	
	private static ConfigurationLoader instance;
	
	private SharedPreferences preferences;
	
	private int titleFontSize;
	private int detailsFontSize;
	
	private ConfigurationLoader(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        reloadValues();
	}
	
	/**
	 * Call this again after the font preferences change, because the getters return these cached
	 * fields. The sizes are stored as strings, and a string that is not a whole number makes
	 * parseInt throw NumberFormatException.
	 */
	public void reloadValues() {
		titleFontSize = Integer.parseInt(preferences.getString("title_font_size", "14"));
        detailsFontSize = Integer.parseInt(preferences.getString("details_font_size", "12"));
	}
	
	public int getTitleFontSize() {
		return titleFontSize;
	}
	
	public int getDetailsFontSize() {
		return detailsFontSize;
	}
	
	public boolean isDisplayTimeSpent() {
		return preferences.getBoolean("display_time_spent", true);
	}
	
	public boolean isDisplayCompletedTime() {
		return preferences.getBoolean("display_completed_time", true);
	}
	
	public boolean isAgreementAccepted() {
		return preferences.getBoolean(AGREEMENT_ACCEPTED, false);
	}
	public boolean setAgreementAccepted(boolean agreementAccepted) {
		return preferences.edit().putBoolean(AGREEMENT_ACCEPTED, agreementAccepted).commit();
	}

	public int getHeaderBackground() {
		String theme = getTheme();
		return 
			"2".equals(theme)
			? R.drawable.bg_panel_blue
			: R.drawable.bg_panel_gray; 
	}
	
	private String getTheme() {
		return preferences.getString("program_skin", "2");
	}

	public boolean isShowSubtasksPriority() {
		return preferences.getBoolean(SHOW_SUBTASKS_PRIORITY, true);
	}
	
	public int getPopupButtonBackgroundResource() {
		String theme = getTheme();
		return 
			"2".equals(theme)
			? R.drawable.btn_blue_plain
			: R.drawable.btn_gray_plain;
	}

	public int getBackground() {
		String theme = getTheme();
		return 
			"2".equals(theme)
			? R.color.background_blue
			: android.R.color.background_light;
	}

	public boolean isReorderingEnabled() {
		return preferences.getBoolean("reordering_enabled", true) 
				&& isManualOrderingEnabled();
	}
	
	public boolean isManualOrderingEnabled() {
		return MANUAL_ORDERING_1 == getSortKey() || MANUAL_ORDERING_2 == getSortKey();
	}

	public void setReorderingEnabled(boolean reorderingEnabled) {
		preferences.edit().putBoolean("reordering_enabled", reorderingEnabled).commit();
	}

	/**
	 * The key is stored as a string. The default -1 matches no case in TaskComparator.setSortCode,
	 * which then leaves every pair of tasks equal.
	 */
	public int getSortKey() {
		return Integer.parseInt(preferences.getString("sort_key", "-1"));
	}
	
	public void setSortKey(int sortKey) {
		preferences.edit().putString("sort_key", String.valueOf(sortKey)).commit();
	}
	
	public static ConfigurationLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigurationLoader(context);
		} 
		return instance;
	}
	
	
}
