package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentebex.todopro.model.TodoItem;

import org.junit.Test;

import java.util.List;

public class TodoParserSubtasksTest {

    private final TodoParser parser = new TodoParserSubtasks();

    @Test
    public void dotsNestSubtasksAndDoubleColonSplitsNotes() {
        // Surrounding spaces are dropped and only the first "::" splits, so the notes keep the
        // second one; "..Train" nests under the last one-dot task.
        List<TodoItem> tasks = parser.parseTasks("  Trip :: pack light :: really\n.Tickets\n..Train\n.Hotel\n");
        assertEquals(1, tasks.size());
        TodoItem trip = tasks.get(0);
        assertEquals("Trip", trip.getTitle());
        assertEquals("pack light :: really", trip.getNotes());
        assertEquals(2, trip.getChildCount());
        assertEquals("Tickets", trip.getChild(0).getTitle());
        assertEquals("Hotel", trip.getChild(1).getTitle());
        assertEquals("Train", trip.getChild(0).getChild(0).getTitle());
    }

    @Test
    public void linesWithoutDotsContinueTheNameAndBlankTextGivesNoTask() {
        List<TodoItem> tasks = parser.parseTasks("Call Bob\nabout the car\n.Ask price\ntoday");
        assertEquals(1, tasks.size());
        assertEquals("Call Bob\nabout the car", tasks.get(0).getTitle());
        assertEquals("Ask price\ntoday", tasks.get(0).getChild(0).getTitle());
        // Input that is only blanks and line breaks gives an empty list.
        assertTrue(parser.parseTasks("  \n ").isEmpty());
    }
}
