/*
 * Configuration screen for one app widget, started with that widget's id in the launching intent.
 * It fills checkboxes, two font-size spinners and two background color panels from preferences
 * scoped to that id, falling back to getDefaultValue, which subclasses override to change
 * defaults. On OK it writes every value back under the same scoped keys, returns RESULT_OK with
 * the id, and broadcasts a refresh to all widget provider classes. Listeners are attached only
 * after the initial values are loaded, so loading does not trigger them.
 */
package com.fentebex.todopro.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;

import com.fentebex.android.ui.colorpick.ColorPickerDialog;
import com.fentebex.android.ui.colorpick.views.ColorPanelView;
import com.fentebex.todopro.BaseTodoActivity;
import com.fentebex.todopro.R;
import com.fentebex.todopro.env.EnvironmentUtils;
import com.fentebex.todopro.ui.UIUtil;

public class WidgetConfig extends BaseTodoActivity {
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; every
	 * preference key read or written below is scoped by this value.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	protected CheckBox checkShowInOneLine;
	protected CheckBox checkShowHeader;
	protected CheckBox checkShowAddButton;
	protected CheckBox checkShowConfigButton;
	protected CheckBox checkShowTitle;
	protected Spinner spinnerTitleSize;
	protected Spinner spinnerDetailsSize;
	protected Button configOkButton;
	protected Button configCancelButton;
	protected CheckBox checkShowAlarm;
	protected CheckBox checkShowDueDate;
	protected CheckBox checkShowNotes;
	protected CheckBox checkOverrideBackground;
	protected CheckBox checkShowPriority;
	protected CheckBox checkShowScrolls;
	private CheckBox checkShowTaskSeparator;
	private ColorPanelView bgStartColor;
	private ColorPanelView bgEndColor;
	private CheckBox checkShowSubtasks;
	private CheckBox checkShowSynchronizeButton;
	
	/**
	 * Unscoped keys holding the background colors from the last confirmed configuration of any
	 * widget; a new widget starts with these colors.
	 */
	private final String LAST_WIDGET_PREFERENCES_BG_START_COLOR = "last_widget_bg_start_color";
    private final String LAST_WIDGET_PREFERENCES_BG_END_COLOR = "last_widget_bg_end_color";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that cancel, back, or the invalid-id path all leave a canceled result; by
		// the app widget convention the host then does not add the widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.widget_preferences);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// An intent without a widget id leaves the id invalid, and the activity finishes with the
		// canceled result set above.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		// setUpViews ends in setInitialState, which calls setChecked on every box; attaching
		// listeners afterwards keeps those initial changes from running the dialog checks in
		// initListeners.
		setUpViews();
		initListeners();
	}

	/**
	 * Wires the interactive rules: the header box enables or disables two dependent boxes, the
	 * color panels open a picker, and the synchronize and subtasks boxes are gated by
	 * UIUtil.testAndShowDialog.
	 */
	private void initListeners() {
		checkShowHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add and config boxes can only be changed while the header box is checked;
				// setInitialState applies the same rule once at start.
				boolean headerVisible = checkShowHeader.isChecked();
				checkShowAddButton.setEnabled(headerVisible);
				checkShowConfigButton.setEnabled(headerVisible);
			}
		});
		createColorPickerDialog(bgStartColor);
		createColorPickerDialog(bgEndColor);
		
		checkShowSynchronizeButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When UIUtil.testAndShowDialog returns false, the box is reset to this class's
				// default rather than to its previous state; in the base class that default is
				// false.
				boolean showDialog = UIUtil.testAndShowDialog(WidgetConfig.this);
				if (!showDialog) 
					checkShowSynchronizeButton.setChecked((Boolean) getDefaultValue("widget_preferences_show_synchronize"));
			}
		});
		checkShowSubtasks.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same gate as the synchronize box, but here the base-class default is true,
				// because show_subtasks is not listed in getDefaultValue and falls into its last
				// branch.
				boolean showDialog = UIUtil.testAndShowDialog(WidgetConfig.this);
				if (!showDialog) 
					checkShowSubtasks.setChecked((Boolean) getDefaultValue("widget_preferences_show_subtasks"));
			}
		});
	}

	/**
	 * Gives the panel a click handler that, only when UIUtil.testAndShowDialog returns true, opens
	 * a ColorPickerDialog seeded with the panel's current color.
	 */
	private void createColorPickerDialog(final ColorPanelView colorPanel) {
		colorPanel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				boolean isDialogShown = UIUtil.testAndShowDialog(WidgetConfig.this);
				if (isDialogShown) {
					final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(WidgetConfig.this, colorPanel.getColor());
					// The positive button copies the picked color into the panel; nothing is
					// stored until the screen's own OK button is pressed.
					colorPickerDialog.setButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							colorPanel.setColor(colorPickerDialog.getColor());
						}
					});
					// Cancel only dismisses, so the panel keeps its previous color.
					colorPickerDialog.setButton3(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					// With the alpha slider shown, the chosen color int can carry transparency,
					// and it is stored as it is.
					colorPickerDialog.setAlphaSliderVisible(true);
					colorPickerDialog.show();
				}
			}
		});
	}

	/**
	 * Looks up every view, wires the OK and cancel buttons, fills both spinners from
	 * R.array.font_sizes, and hides the background options where they are unsupported, then loads
	 * saved values. Every field must be assigned here before setInitialState or initListeners uses
	 * it.
	 */
	private void setUpViews() {
		checkShowInOneLine = (CheckBox) findViewById(R.id.widget_preferences_one_line);
		checkShowPriority = (CheckBox) findViewById(R.id.widget_preferences_show_priority);
		checkShowHeader = (CheckBox) findViewById(R.id.widget_preferences_show_header);
		checkShowTitle = (CheckBox) findViewById(R.id.widget_preferences_show_title);
		checkShowAddButton = (CheckBox) findViewById(R.id.widget_preferences_show_add);
		checkShowConfigButton = (CheckBox) findViewById(R.id.widget_preferences_show_refresh);
		checkShowAlarm = (CheckBox) findViewById(R.id.widget_preferences_show_alarm);
		checkShowDueDate = (CheckBox) findViewById(R.id.widget_preferences_show_due_date);
		checkShowNotes = (CheckBox) findViewById(R.id.widget_preferences_show_notes);
		checkShowScrolls = (CheckBox) findViewById(R.id.widget_preferences_show_scrolls);
		checkOverrideBackground = (CheckBox) findViewById(R.id.widget_check_override_background);
		checkShowSynchronizeButton = (CheckBox) findViewById(R.id.widget_preferences_show_synchronize);
		checkShowTaskSeparator = (CheckBox) findViewById(R.id.widget_preferences_show_task_separator);
		checkShowSubtasks = (CheckBox) findViewById(R.id.widget_preferences_show_subtasks);
		
		bgStartColor = (ColorPanelView) findViewById(R.id.starting_color_picker);
		bgEndColor = (ColorPanelView) findViewById(R.id.ending_color_picker);

		configOkButton = (Button) findViewById(R.id.widget_preferences_ok);
		configOkButton.setOnClickListener(configOkButtonOnClickListener);
		configCancelButton = (Button) findViewById(R.id.widget_preferences_cancel);
		configCancelButton
				.setOnClickListener(configCancelButtonOnClickListener);
		
		spinnerTitleSize = (Spinner) findViewById(R.id.title_size_spinner);
		ArrayAdapter<CharSequence> titleSizeAdapter = ArrayAdapter.createFromResource(this, R.array.font_sizes, android.R.layout.simple_spinner_item);
		titleSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTitleSize.setAdapter(titleSizeAdapter);
		// These starting positions are replaced when setInitialState selects the saved or default
		// size by its text.
		spinnerTitleSize.setSelection(6);
		
		spinnerDetailsSize = (Spinner) findViewById(R.id.details_size_spinner);
		ArrayAdapter<CharSequence> detailsSizeAdapter = ArrayAdapter.createFromResource(this, R.array.font_sizes, android.R.layout.simple_spinner_item);
		detailsSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDetailsSize.setAdapter(detailsSizeAdapter);
		spinnerDetailsSize.setSelection(4);

		// When EnvironmentUtils reports no support, the override box and the three color panels
		// are removed from the layout; their values are still loaded and saved.
		boolean backgroundChangeSupported = EnvironmentUtils.isRemoteViewsBackgroundChangeSupported();
		checkOverrideBackground.setVisibility(backgroundChangeSupported ? View.VISIBLE : View.GONE);
		findViewById(R.id.bg_color_panel_0).setVisibility(backgroundChangeSupported ? View.VISIBLE : View.GONE);
		findViewById(R.id.bg_color_panel_1).setVisibility(backgroundChangeSupported ? View.VISIBLE : View.GONE);
		findViewById(R.id.bg_color_panel_2).setVisibility(backgroundChangeSupported ? View.VISIBLE : View.GONE);
		setInitialState();
	}

	/**
	 * Each value is read under the widget-scoped key, with getDefaultValue as the fallback, so a
	 * new widget shows defaults and a reconfigured one shows its saved state. Example: for a new
	 * widget show_header is absent, so it defaults to true and the add and config boxes start
	 * enabled.
	 */
	protected void setInitialState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		checkShowInOneLine.setChecked(getBooleanValue("widget_preferences_one_line", prefs));
		checkShowPriority.setChecked(getBooleanValue("widget_preferences_show_priority", prefs));
		checkShowHeader.setChecked(getBooleanValue("widget_preferences_show_header", prefs));
		checkShowTitle.setChecked(getBooleanValue("widget_preferences_show_title", prefs));
		checkShowAddButton.setChecked(getBooleanValue("widget_preferences_show_add", prefs));
		checkShowConfigButton.setChecked(getBooleanValue("widget_preferences_show_refresh", prefs));
		checkShowAddButton.setEnabled(checkShowHeader.isChecked());
		checkShowConfigButton.setEnabled(checkShowHeader.isChecked());
		checkShowAlarm.setChecked(getBooleanValue("widget_preferences_show_alarm", prefs));
		checkShowDueDate.setChecked(getBooleanValue("widget_preferences_show_due_date", prefs));
		checkShowNotes.setChecked(getBooleanValue("widget_preferences_show_notes", prefs));
		checkShowScrolls.setChecked(getBooleanValue("widget_preferences_show_scrolls", prefs));
		checkOverrideBackground.setChecked(getBooleanValue("widget_preferences_default_background", prefs));
		checkShowSynchronizeButton.setChecked(getBooleanValue("widget_preferences_show_synchronize", prefs));
		checkShowTaskSeparator.setChecked(getBooleanValue("widget_preferences_show_task_separator", prefs));
		checkShowSubtasks.setChecked(getBooleanValue("widget_preferences_show_subtasks", prefs));
		
		// For a new widget these fall back first to the last confirmed colors, then to the color
		// resources; see getDefaultValue.
		int bgStartSelectedColor = getIntValue("widget_preferences_bg_start_color", prefs);
		int bgEndSelectedColor = getIntValue("widget_preferences_bg_end_color", prefs);
		bgStartColor.setColor(bgStartSelectedColor);
		bgEndColor.setColor(bgEndSelectedColor);
		
		// Sizes are stored as the text of the spinner item, such as "14", and are matched back to
		// an item by that text.
		String selectedTitleSize = getStringValue("widget_preferences_title_size", prefs);
		String selectedDetailsSize = getStringValue("widget_preferences_details_size", prefs);
		UIUtil.selectItemInSpinner(spinnerTitleSize, selectedTitleSize);
		UIUtil.selectItemInSpinner(spinnerDetailsSize, selectedDetailsSize);
	}

	/**
	 * Saves every control under keys scoped to appWidgetId, copies both colors to the unscoped
	 * last-used keys, and sets this widget's changed flag to true.
	 */
	private OnClickListener configOkButtonOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = WidgetConfig.this;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// commit() writes synchronously, so every value is stored before the refresh
			// broadcasts below are sent.
			prefs.edit()
					.putBoolean(
							WidgetLarge.generatePropertyId("widget_preferences_one_line", appWidgetId),
							checkShowInOneLine.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_header", appWidgetId),
							checkShowHeader.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_title", appWidgetId),
							checkShowTitle.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_add", appWidgetId),
							checkShowAddButton.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_refresh", appWidgetId),
							checkShowConfigButton.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_alarm", appWidgetId),
							checkShowAlarm.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_due_date", appWidgetId),
							checkShowDueDate.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_notes", appWidgetId),
							checkShowNotes.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_scrolls", appWidgetId),
							checkShowScrolls.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_default_background", appWidgetId),
							checkOverrideBackground.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_priority", appWidgetId),
							checkShowPriority.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_task_separator", appWidgetId),
							checkShowTaskSeparator.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_synchronize", appWidgetId),
							checkShowSynchronizeButton.isChecked())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_show_subtasks", appWidgetId),
							checkShowSubtasks.isChecked())
					.putString(WidgetLarge.generatePropertyId("widget_preferences_title_size", appWidgetId),
							spinnerTitleSize.getSelectedItem().toString())
					.putString(WidgetLarge.generatePropertyId("widget_preferences_details_size", appWidgetId),
							spinnerDetailsSize.getSelectedItem().toString())
					.putInt(WidgetLarge.generatePropertyId("widget_preferences_bg_start_color", appWidgetId),
							bgStartColor.getColor())
					.putInt(WidgetLarge.generatePropertyId("widget_preferences_bg_end_color", appWidgetId),
							bgEndColor.getColor())
					.putInt(LAST_WIDGET_PREFERENCES_BG_START_COLOR,
							bgStartColor.getColor())
					.putInt(LAST_WIDGET_PREFERENCES_BG_END_COLOR,
							bgEndColor.getColor())
					.putBoolean(WidgetLarge.generatePropertyId("widget_preferences_changed_flag", appWidgetId), true).commit();

			// A RESULT_OK carrying the same widget id tells the host that configuration finished
			// and the widget is kept.
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultValue);
			// Sends an update to every widget provider class, not only to the one being
			// configured.
			WidgetUtils.refreshAllWidgets(getBaseContext());
			finish();
		}
	};
	private OnClickListener configCancelButtonOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The typed readers share one pattern: the key is the property name scoped by
	 * WidgetLarge.generatePropertyId, and the fallback is getDefaultValue cast to the expected
	 * type, so a default of another type throws ClassCastException.
	 */
	private boolean getBooleanValue(String id, SharedPreferences prefs) {
		return prefs.getBoolean(WidgetLarge.generatePropertyId(id, appWidgetId), (Boolean) getDefaultValue(id));
	}
	
	private int getIntValue(String id, SharedPreferences prefs) {
		return prefs.getInt(WidgetLarge.generatePropertyId(id, appWidgetId), (Integer) getDefaultValue(id));
	}
	
	private String getStringValue(String id, SharedPreferences prefs) {
		return prefs.getString(WidgetLarge.generatePropertyId(id, appWidgetId), (String) getDefaultValue(id));
	}
	
	/**
	 * Any name not listed yields true, which suits the boolean show options; sizes, colors and the
	 * options that default off are listed explicitly. Subclasses override this and delegate to it
	 * for the names they do not change.
	 */
	protected Object getDefaultValue(String propertyName) {
		Object value;
		if ("widget_preferences_title_size".equals(propertyName)) {
			value = "14";
		} else if ("widget_preferences_bg_start_color".equals(propertyName)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Two-level fallback: the last confirmed start color is used if one was ever saved,
			// otherwise the recursive call with the last-used key returns
			// R.color.widget_background_color. The first widget therefore gets the resource color,
			// and later widgets inherit the colors last confirmed.
			value = prefs.getInt(LAST_WIDGET_PREFERENCES_BG_START_COLOR, (Integer) getDefaultValue(LAST_WIDGET_PREFERENCES_BG_START_COLOR));
		} else if (LAST_WIDGET_PREFERENCES_BG_START_COLOR.equals(propertyName)) {
			value = getResources().getColor(R.color.widget_background_color);
		} else if ("widget_preferences_bg_end_color".equals(propertyName)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			value = prefs.getInt(LAST_WIDGET_PREFERENCES_BG_END_COLOR, (Integer) getDefaultValue(LAST_WIDGET_PREFERENCES_BG_END_COLOR));
		} else if (LAST_WIDGET_PREFERENCES_BG_END_COLOR.equals(propertyName)) {
			value = getResources().getColor(R.color.widget_background_color_end);
		} else if ("widget_preferences_details_size".equals(propertyName)) {
			value = "12";
		} else if ("widget_preferences_default_background".equals(propertyName)) {
			value = false;
		} else if ("widget_preferences_one_line".equals(propertyName)) {
			value = false;
		} else if ("widget_preferences_show_synchronize".equals(propertyName)) {
			value = false;
		} else {
			value = true;
		}
		return value;
	}
}
