package com.fentebex.todopro.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentebex.android.ui.edit.CustomEditText;
import com.fentebex.todopro.R;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;

public class AddTaskActivity extends Activity {

    private long taskListId;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskListId = WidgetLarge.extractLongParameter(getIntent().getAction());
        // -1 from the action string falls back to list 1, so a task is never saved with id -1.
        if (taskListId == -1) {
            taskListId = 1;
        }
        setContentView(R.layout.widget_add_task);
        setupViews();
    }

    private void setupViews() {
        final EditText editTaskName = (EditText) findViewById(R.id.task_name);
        // The preference stores the capitalization mode as a string, so it is parsed, with "0"
        // used when unset. The cast needs the layout's task_name view to be a CustomEditText.
        int capitalization = Integer.parseInt(
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
                        "preferences_capitalization", "0"));
        ((CustomEditText) editTaskName).setCapitalization(capitalization);

        View add = findViewById(R.id.button_add);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, so nothing is saved and a
                // toast is shown.
                String taskName = editTaskName.getText().toString().trim();
                if (taskName.length() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Task name is empty", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    TodoItem todoItem = new TodoItem(taskName);
                    todoItem.setTaskListId(taskListId);
                    DatabaseDaoFactory.getInstance(AddTaskActivity.this).getDao(TodoItem.class)
                            .save(todoItem);
                    finish();
                    // The refresh is posted to this thread's handler, so it runs after the click
                    // returns and after the item has been saved.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            WidgetUtils.refreshAllWidgets(AddTaskActivity.this);
                        }
                    });
                }
            }
        });

        View cancel = findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without saving anything.
                finish();
            }
        });
    }
}
