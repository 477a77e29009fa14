package com.fentebex.todopro;

import static com.fentebex.todopro.TaskListScreenTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.todopro.model.CompositeFilter;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Saved filters (job 4 of issue 5): create, open, complete a task there, edit, remove. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void createOpenEditAndRemoveSavedFilter() {
        freshApp();
        TodoList daily = dao(TodoList.class).list().get(0);
        TodoList gone = list("Gone", 0);
        long now = System.currentTimeMillis();
        long late = now - 3 * 86400000L;
        TodoItem lateTop = task(daily, "Late top", false, 2, late);
        task(daily, "Late low", false, -1, late);
        task(daily, "Late done", true, 2, late);
        task(daily, "Today top", false, 2, now);
        task(gone, "Late in removed list", false, 2, late);
        dao(TodoList.class).remove(gone);

        ActivityController<TaskListActivity> screen = Robolectric.buildActivity(TaskListActivity.class).setup();
        ListView lists = screen.get().getListView();
        rows(lists, R.id.tasklist_name);
        ((HeaderView) lists.getChildAt(1)).getButton().performClick();
        FilterEditActivity editor = next(screen.get(), FilterEditActivity.class).get();
        ((TextView) editor.findViewById(R.id.filter_name)).setText("Urgent");
        ((Spinner) editor.findViewById(R.id.priority_operation)).setSelection(4); // ">="
        ((Spinner) editor.findViewById(R.id.priority_value)).setSelection(1); // high
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());
        screen.pause().resume();
        assertEquals(Arrays.asList("Daily (3/4)", "-", "Outdated tasks (2)", "Urgent (1)"), rows(lists, R.id.tasklist_name));

        lists.performItemClick(lists.getChildAt(3), 3, 0);
        FilteredTasksActivity filtered = next(screen.get(), FilteredTasksActivity.class).get();
        assertEquals("Urgent", header(filtered));
        ListView tasks = (ListView) filtered.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Late top"), rows(tasks, R.id.text_task_name));
        tasks.getChildAt(0).findViewById(R.id.button_task_stat).performClick();
        rows(tasks, R.id.text_task_name);
        assertTrue(((CheckBox) tasks.getChildAt(0).findViewById(R.id.button_task_stat)).isChecked());
        TodoItem done = dao(TodoItem.class).find(lateTop.getId());
        assertTrue(done.isCompleted());
        assertTrue(now <= done.getDateCompleted());

        popup(lists, 3, "Edit");
        editor = next(screen.get(), FilterEditActivity.class).get();
        assertEquals("Urgent", ((TextView) editor.findViewById(R.id.filter_name)).getText().toString());
        assertEquals(">=", ((Spinner) editor.findViewById(R.id.priority_operation)).getSelectedItem());
        assertEquals("High", ((Spinner) editor.findViewById(R.id.priority_value)).getSelectedItem());
        ((Spinner) editor.findViewById(R.id.status)).setSelection(2); // any
        editor.findViewById(R.id.button_save).performClick();
        screen.pause().resume();
        assertEquals("Urgent (2)", rows(lists, R.id.tasklist_name).get(3));

        popup(lists, 3, "Remove");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Daily (2/4)", "-", "Outdated tasks (1)"), rows(lists, R.id.tasklist_name));
        assertEquals(1, dao(CompositeFilter.class).list().size());
    }
}
