package com.fentebex.todopro.export.mapping;

/**
 * Indicates a definition to map todo items to human-readable values.
 * */
public interface TodoItemMapper {
    /**
     * Maps a Todo priority to a human-readable string.
     * @param priority Priority constant to map.
     * @return Human-readable string for the priority.
     */
    String mapPriority(int priority);
    /**
     * Maps a status flag to a human-readable string.
     * @param completed Is the task completed or not?
     * @return Human-readable string for the status.
     */
    String mapStatus(boolean completed);
}
