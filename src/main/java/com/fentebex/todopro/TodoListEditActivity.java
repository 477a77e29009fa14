package com.fentebex.todopro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentebex.android.ui.colorpick.ColorPickerDialog;
import com.fentebex.android.ui.colorpick.views.ColorPanelView;
import com.fentebex.android.ui.edit.CustomEditText;
import com.fentebex.android.ui.numberpick.NumberPicker;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.ui.UIUtil;

import java.util.List;

/**
 * Edit list of tasks activity
 */
public class TodoListEditActivity extends BaseTodoActivity {
    private NumberPicker weightPicker;
    private TextView taskListName;
    private CheckBox checkSynchronize;
    /**
     * Null until the first onResume, which uses that to load and wire the screen only once.
     */
    private TodoList taskList;

    private View buttonVoiceInput;

    private Button buttonApply;

    /**
     * Found in loadData rather than in setupComponents; Apply reads the list's new color from this
     * panel.
     */
    private ColorPanelView color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasklist_edit);

        // Must run before onResume, whose initVisual and loadData use the views found here.
        setupComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume loads the list; a later one (e.g. after voice input) keeps the
        // unsaved edits on screen.
        if (taskList != null) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // A bundle without this key yields 0, which is passed to find like any other id.
            long taskListId = intent.getExtras().getLong("tasklist_id");
            taskList = DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoList.class)
                    .find(taskListId);
        }

        // No extras, or no stored list with that id, means a new list with an empty name is
        // edited.
        if (taskList == null) {
            taskList = new TodoList("");
        }

        initVisual();
        loadData();
    }

    /**
     * The listener is attached after setChecked, so loading the stored flag does not trigger the
     * confirmation.
     */
    private void loadData() {
        // Synchronization
        checkSynchronize.setChecked(taskList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE));
        taskListName.setText(taskList.getName());

        checkSynchronize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking asks for confirmation through UIUtil; a false result ticks the box
                // again, which re-enters this listener with isChecked true and so does nothing
                // more.
                if (!isChecked) {
                    // Ask for confirmation if user disables synchronization
                    boolean result = UIUtil.testAndShowDialog(TodoListEditActivity.this);
                    if (!result) {
                        checkSynchronize.setChecked(true);
                    }
                }
            }
        });

        // Color
        color = (ColorPanelView) findViewById(R.id.color);
        color.setColor(taskList.getColor());
        createColorPickerDialog(color);

        // Weight
        weightPicker = (NumberPicker) findViewById(R.id.weight);
        // Weight may range from -100000 to 100000.
        weightPicker.setRange(-100000, 100000);
        weightPicker.setCurrent(taskList.getWeight());
    }

    /**
     * The panel only previews the choice; the picked color reaches the list when Apply is pressed.
     */
    private void createColorPickerDialog(final ColorPanelView color) {
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when UIUtil.testAndShowDialog returns true.
                boolean showDialog = UIUtil.testAndShowDialog(TodoListEditActivity.this);
                if (showDialog) {
                    int selectedColor = color.getColor();
                    // A panel color of 0 is replaced by a fixed starting color for the picker.
                    if (selectedColor == 0) {
                        selectedColor = 0xc5127a10;
                    }
                    final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(TodoListEditActivity.this, selectedColor);
                    // The confirm button copies the picker's color to the panel; the cancel button
                    // just closes the dialog, leaving the panel unchanged.
                    colorPickerDialog.setButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            color.setColor(colorPickerDialog.getColor());
                        }
                    });
                    colorPickerDialog.setButton3(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // With the alpha slider shown, the chosen color can carry transparency.
                    colorPickerDialog.setAlphaSliderVisible(true);
                    colorPickerDialog.show();
                }
            }
        });
    }

    private void initVisual() {
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply new list name
                String newName = taskListName.getText().toString().trim();
                // TITLE_UPDATED is added only when the trimmed name differs from the stored one,
                // and is never cleared here; e.g. typing "Home  " over a stored "Home" trims to
                // "Home" and adds no flag.
                if (!newName.equals(taskList.getName())) {
                    // Name changed
                    taskList.addFlag(TodoList.TITLE_UPDATED);
                }
                taskList.setName(newName);

                // Apply synchronization setting
                if (checkSynchronize.isChecked()) {
                    taskList.addFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE);
                } else {
                    taskList.removeFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE);
                }

                taskList.setWeight(weightPicker.getCurrent());
                taskList.setColor(color.getColor());

                // Keyboard errors are swallowed so the save below still runs.
                try {
                    // Hide soft keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) // verify if the soft keyboard is open
                    {
                        imm.hideSoftInputFromWindow(taskListName.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    // we are not concerned if this fails
                }

                // Save it
                DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoList.class)
                        .save(taskList);

                // Returns to the caller without setting a result.
                finish();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All edits are discarded, since nothing is written before Apply.
                finish();
            }
        });

        // Voice
        boolean voiceInputSupported = isVoiceInputSupported();
        buttonVoiceInput.setVisibility(voiceInputSupported ? View.VISIBLE : View.GONE);
        if (voiceInputSupported) {
            buttonVoiceInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The maximum number of results comes from the "number_voice_recognition"
                    // preference, default "3"; a non-numeric value makes parseInt throw here.
                    String recognition = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("number_voice_recognition", "3");
                    int recognitionNumber = Integer.parseInt(recognition);

                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM).putExtra(
                            RecognizerIntent.EXTRA_MAX_RESULTS, recognitionNumber);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
                    // onActivityResult checks for this same request code.
                    startActivityForResult(intent, 200519841);
                }
            });
        }
    }

    @Override
    protected void setupComponents() {
        taskListName = (TextView) findViewById(R.id.tasklist_name);
        checkSynchronize = (CheckBox) findViewById(R.id.synchronize);
        buttonVoiceInput = findViewById(R.id.button_voice_input);
        buttonApply = (Button) findViewById(R.id.button_apply_changes);

        // The capitalization mode comes from "preferences_capitalization", default "0"; the cast
        // requires the name view to be a CustomEditText.
        String capitalization = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("preferences_capitalization", "0");
        int capitalizationNumber = Integer.parseInt(capitalization);
        ((CustomEditText) taskListName).setCapitalization(capitalizationNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 200519841) && (resultCode == RESULT_OK)) {
            List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // No matches leaves the name untouched, one match replaces it directly, and several
            // open a picker whose tapped option replaces it.
            if (matches.size() > 0) {
                if (matches.size() > 1) {
                    // build list
                    final String[] options = matches.toArray(new String[matches.size()]);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(getString(R.string.dialog_voice_recognition_results));
                    dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            taskListName.setText(options[item]);
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                } else {
                    taskListName.setText(matches.get(0));
                }
            }
        }

        // Passed on for every request so the base activity can handle its own results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
