package com.fentebex.todopro.export.mapping;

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
            case -1:
                result = "Low";
                break;
            case 1:
                result = "High";
                break;
            case 2:
                result = "Top";
                break;
            case -2:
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
