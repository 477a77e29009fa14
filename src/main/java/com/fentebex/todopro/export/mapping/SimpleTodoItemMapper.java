package com.fentebex.todopro.export.mapping;

import com.fentebex.todopro.model.TodoItem;

/**
 * Simple conversions for the properties of a todo item.
 */
public class SimpleTodoItemMapper implements TodoItemMapper {
    /**
     * Maps a Todo priority to a human-readable string.
     *
     * @param priority Priority constant to map.
     * @return Human-readable string for the priority.
     */
    @Override
    public String mapPriority(int priority) {
        String result;
        // Known priorities run from -2 to 2. Zero and every unknown value map to "Normal", so the
        // result is never null.
        switch (priority) {
            case TodoItem.PRIORITY_LOW:
                result = "Low";
                break;
            case TodoItem.PRIORITY_HIGH:
                result = "High";
                break;
            case TodoItem.PRIORITY_TOP:
                result = "Top";
                break;
            case TodoItem.PRIORITY_OPTIONAL:
                result = "Optional";
                break;
            default:
                result = "Normal";
                break;
        }
        return result;
    }

    /**
     * Maps a status flag to a human-readable string.
     *
     * @param completed Is the task completed or not?
     * @return Human-readable string for the status.
     */
    @Override
    public String mapStatus(boolean completed) {
        return completed ? "Done" : "Open";
    }
}
