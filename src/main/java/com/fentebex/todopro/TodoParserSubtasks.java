package com.fentebex.todopro;

import com.fentebex.todopro.model.TodoItem;

import java.util.ArrayList;
import java.util.List;

public class TodoParserSubtasks implements TodoParser {
    private static final char INDENT_CHARACTER = '.';

    @Override
    public List<TodoItem> parseTasks(String text) {
        text = text.trim();
        String[] lines = text.split("\n");

        ArrayList<TodoItem> todoItems = new ArrayList<TodoItem>();
        // Example: "A\n.B\n..C\n.D" gives one top-level task A with children B and D, and C under
        // B; empty text gives an empty list.
        parseTodoItems(lines, 0, todoItems, null, 0);
        return todoItems;
    }

    private int parseTodoItems(String[] lines, int lineNumber, ArrayList<TodoItem> todoItems, TodoItem parent,
                               int indent) {
        StringBuilder name = new StringBuilder();
        int j;
        // Unindented lines are always joined to the current item's text with a newline, even
        // inside a nested call; e.g. "A\n.B\nC" makes one subtask titled "B\nC".
        for (j = lineNumber; j < lines.length; j++) {
            String line = lines[j];
            int lineIndent = calculateIndent(line);

            // A deeper line closes the text gathered so far as the parent, which gets an empty
            // title if nothing was gathered; the returned index points at the first shallower
            // line, hence the decrement.
            if (lineIndent > indent) {
                TodoItem todoItem = addItem(todoItems, parent, name);

                j = parseTodoItems(lines, j, todoItems, todoItem, lineIndent);
                j = j - 1; // correct for cycle incrementation
                name = new StringBuilder();
            } else if (lineIndent == 0) {
                if (name.length() > 0) {
                    name.append('\n');
                }
                name.append(line);
            } else if (lineIndent == indent) {
                if (name.length() > 0) {
                    addItem(todoItems, parent, name);

                    name = new StringBuilder();
                }
                // The leading dots are stripped from the item's text.
                name.append(line.substring(lineIndent));
            } else if (lineIndent != indent) {
                // that was not our problem, return
                if (name.length() > 0) {
                    addItem(todoItems, parent, name);
                }

                // Returning this shallower line's index lets the caller handle it again at its own
                // level.
                return j;
            }
        }
        if (name.length() > 0) {
            addItem(todoItems, parent, name);
        }

        return j;
    }

    private TodoItem addItem(ArrayList<TodoItem> todoItems, TodoItem parent, StringBuilder name) {
        // Now parse name and notes if format is "name::notes"
        String trimmed = name.toString().trim();

        TodoItem todoItem = new TodoItem(trimmed);

        // "Buy milk :: 2 liters" becomes title "Buy milk" and notes "2 liters"; only the first
        // "::" splits.
        int index = trimmed.indexOf("::");
        if (index != -1) {
            // There is separator between task name and notes
            String newName = trimmed.substring(0, index).trim();
            String notes = trimmed.substring(index + 2).trim();
            todoItem.setTitle(newName);
            todoItem.setNotes(notes);
        }

        // Only top-level items go into the result list; a child is linked solely through
        // setParent.
        if (parent != null) {
            todoItem.setParent(parent);
        } else {
            todoItems.add(todoItem);
        }

        return todoItem;
    }

    /**
     * Counts leading dots only, so "..x.y" gives 2 and an empty line gives 0.
     */
    private int calculateIndent(String line) {
        int length = line.length();
        int count = 0;
        while (length > count) {
            if (line.charAt(count) == INDENT_CHARACTER) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }
}
