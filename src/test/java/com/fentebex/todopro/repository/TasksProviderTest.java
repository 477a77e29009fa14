/*
 * Saves two lists and one task in each through the DAO factory, then reads them back through the
 * app's content provider. The query string picks lists or tasks and a list id. Each answer is
 * flattened to text and compared with the expected rows in save order.
 */
package com.fentebex.todopro.repository;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fentebex.todopro.alarm.TaskAlarmTest;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaskAlarmTest.App.class)
public class TasksProviderTest {

    /**
     * Writes every row as comma-joined column=value pairs ending in ';', such as
     * "id=<id>,title=Home;". A null column comes out as "null" through StringBuilder. The cursor
     * is closed before returning, so each query releases its own.
     */
    private String rows(String query) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.fentebex.prodo.tasks?" + query), null, null, null, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : ",").append(c.getColumnName(i)).append('=').append(c.getString(i));
            }
            out.append(';');
        }
        c.close();
        return out.toString();
    }

    @Test
    public void providerAnswersListsAndTasks() {
        Context app = RuntimeEnvironment.getApplication();
        TodoList home = new TodoList("Home");
        TodoList work = new TodoList("Work");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(home, work);
        // The second task has no notes, which is why its expected row reads notes=null.
        String[][] tasks = {{"Pay bills", "electricity"}, {"Call Bob", null}};
        long[] listOf = {home.getId(), work.getId()};
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            TodoItem task = new TodoItem(tasks[i][0]);
            task.setNotes(tasks[i][1]);
            task.setTaskListId(listOf[i]);
            DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class).save(task);
            ids[i] = task.getId();
        }

        assertEquals("id=" + home.getId() + ",title=Home;id=" + work.getId() + ",title=Work;", rows("type=lists"));
        String bills = "id=" + ids[0] + ",title=Pay bills,notes=electricity;";
        String bob = "id=" + ids[1] + ",title=Call Bob,notes=null;";
        assertEquals(bills, rows("type=tasks&listId=" + home.getId()));
        assertEquals(bob, rows("type=tasks&listId=" + work.getId()));
        // A listId of -1 answers the tasks of every list, both rows together in save order.
        assertEquals(bills + bob, rows("type=tasks&listId=-1"));
    }
}
