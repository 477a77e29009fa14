/*
 * Seeds one task in the selected list and one in a new Work list, then shares from the main screen
 * by e-mail and as a CSV file, and from the lists screen. Both main-screen paths produce the same
 * CSV text covering only the selected list; the lists screen's share has that block followed by
 * the Work block.
 */
package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ShareTest extends ScreenTestBase {

    @Test
    public void mainScreenSharesAndExportsItsListListsScreenAllLists() throws Exception {
        task("Buy milk", app.getSelectedListId());
        TodoList work = new TodoList("Work");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(work);
        task("Write report", work.getId());
        // One quoted "List" row with the list name, then one "--Task" row per task holding Normal,
        // Open, the title and two empty fields.
        String daily = "\"List\",\"Daily\"\n\"--Task\",\"Normal\",\"Open\",\"Buy milk\",,\n";

        TasksShowActivity main = start(TasksShowActivity.class, null).get();
        clickToolbar(main, "Share");
        choose(0); // Share by e-mail
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Todo Pro: Shared tasks", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(daily, mail.getStringExtra(Intent.EXTRA_TEXT));
        clickToolbar(main, "Share");
        choose(1); // Export CSV
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is cut from the toast by dropping the prefix and the closing quote: "Saved to
        // file '/d/export/a.csv'" yields /d/export/a.csv.
        File file = new File(toast.substring("Saved to file '".length(), toast.length() - 1));
        assertEquals("export", file.getParentFile().getName());
        assertEquals(daily, new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        TaskListActivity lists = start(TaskListActivity.class, null).get();
        clickToolbar(lists, "Share");
        choose(0);
        assertEquals(daily + "\"List\",\"Work\"\n\"--Task\",\"Normal\",\"Open\",\"Write report\",,\n",
                started(lists).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Saves directly through the DAO, without any screen.
     */
    void task(String title, long listId) {
        TodoItem task = new TodoItem(title);
        task.setTaskListId(listId);
        DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class).save(task);
    }
}
