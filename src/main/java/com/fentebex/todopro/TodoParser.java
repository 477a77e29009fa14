package com.fentebex.todopro;

import com.fentebex.todopro.model.TodoItem;

import java.util.List;

/**
 * Parser todo lists
 */
public interface TodoParser {
    /**
     * @param textItems String in any format that need to be converted to tasks and subtasks list
     * @return parsed top-level tasks
     */
    List<TodoItem> parseTasks(String textItems);
}
