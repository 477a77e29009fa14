package com.fentebex.todopro.google;

import android.content.Context;

import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.Map;

public class SynchronizationHelper {

    private final static String NEEDS_ACTION = "needsAction";

    private final static String COMPLETED = "completed";

    /**
     * Shared instance created lazily by getComparator; it keeps the Context of the first caller,
     * and later contexts are ignored.
     */
    private static SynchronizationHelper comparator;

    private Context context;

    private GoogleTimeUtils timeUtils;

    private SynchronizationHelper(Context context) {
        this.context = context;
        this.timeUtils = GoogleTimeUtils.getInstance();
    }

    public static SynchronizationHelper getComparator(Context context) {
        if (comparator == null) {
            comparator = new SynchronizationHelper(context);
        }

        return comparator;
    }

    /**
     * Builds a new Google task carrying only the title and, when the local parent already has a
     * Google id, that parent id.
     */
    public static Task encode(TodoItem todoItem) {
        Task googleTask = new Task();
        googleTask.setTitle(todoItem.getTitle());
        if (todoItem.getParent() != null && todoItem.getParent().getGoogleId() != null) {
            googleTask.setParent(todoItem.getParent().getGoogleId());
        }

        return googleTask;
    }

    public boolean hasDifferences(TaskList googleTaskList, TodoList todoList) {
        // Only the names are compared, ignoring case, so "Work" and "work" count as equal.
        return !googleTaskList.getTitle().equalsIgnoreCase(todoList.getName());
    }

    /**
     * Reports a difference when the two list ids differ or when due day, title, completion or
     * notes differ. Google notes and title are trimmed but the local title is not, so a local
     * title with trailing spaces always differs. Any exception during the comparison yields false.
     */
    public boolean hasDifferences(Task googleTask, TodoItem todoItem, String googleListId, String mappingGoogleListID) {

        if (hasBeenMoved(googleListId, mappingGoogleListID)) {
            return true;
        }

        try {
            String localNotes = (todoItem.getNotes() == null) ? "" : todoItem.getNotes().trim();
            String googleNotes = (googleTask.getNotes() == null) ? "" : googleTask.getNotes().trim();
            long googleDue = timeUtils.getDueDateFromGoogle(googleTask.getDue());
            // The local date is reduced to its day before comparing; a non-positive local date
            // becomes 0, so it matches a Google due that converts to 0.
            long todoDue = todoItem.getDueDate() > 0 ? timeUtils.getDueDateWithoutTime(todoItem.getDueDate()) : 0;
            boolean dueEquals = googleDue == todoDue;

            return !dueEquals || !(googleTask.getTitle().trim().equals(todoItem.getTitle()) && decodeStatus(googleTask.getStatus()) == todoItem.isCompleted()
                    && localNotes.equals(googleNotes) && dueEquals);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean hasBeenMoved(String googleListId, String listId) {
        return !googleListId.equals(listId);
    }

    /**
     * Any status other than "needsAction", including null, counts as completed.
     */
    private boolean decodeStatus(String status) {
        return !NEEDS_ACTION.equals(status);
    }

    public boolean shouldGetChangesFromGoogle(Task googleTask, TodoItem todoItem) {
        // Local unsaved changes take precedence over the Google copy.
        return !todoItem.isUnsavedChanges();
    }



    /**
     * Overwrites the local item from the Google task, trimming the title.
     */
    public void copyState(Task googleTask, TodoItem todoItem) {
        todoItem.setTitle(googleTask.getTitle().trim());
        todoItem.setCompleted(decodeStatus(googleTask.getStatus()));
        todoItem.setGoogleId(googleTask.getId());
        todoItem.setNotes(googleTask.getNotes());
        if (todoItem.isCompleted()) {
            // The completion date is taken from the task's last-updated time, since that is the
            // value read here.
            todoItem.setDateCompleted(timeUtils.getDueDateFromGoogle(googleTask.getUpdated()));
        }

        long dueDate = timeUtils.getDueDateFromGoogle(googleTask.getDue());
        // A non-positive Google due date removes the local one (-1, as the editor stores it).
        if (dueDate > 0) {
            todoItem.setDueDate(dueDate);
        } else {
            todoItem.setDueDate(-1);
        }
    }

    /**
     * Clearing updated and, for open items, completed leaves those timestamps for the server to
     * fill. A missing local note is sent as an empty string and a non-positive due date as null.
     */
    public void copyState(TodoItem todoItem, Task googleTask,  Map<String, TodoItem> code2task) {
        googleTask.setTitle(todoItem.getTitle());
        googleTask.setStatus(encodeStatus(todoItem.isCompleted()));
        googleTask.setUpdated(null);

        if (!todoItem.isCompleted()) {
            googleTask.setCompleted(null);
        }
        googleTask.setNotes((todoItem.getNotes() == null) ? "" : todoItem.getNotes());

        if (todoItem.getDueDate() > 0) {
            googleTask.setDue(timeUtils.convertDueDateForGoogleAsDate(todoItem.getDueDate()));
        } else {
            googleTask.setDue(null);
        }

        // The parent is only ever set here, never cleared, so a local item without a parent leaves
        // any existing Google parent in place.
        if (todoItem.getParent() != null && todoItem.getParent().getGoogleId() != null) {
            googleTask.setParent(todoItem.getParent().getGoogleId());
        }
    }

    private String encodeStatus(boolean isDone) {
        return isDone ? COMPLETED : NEEDS_ACTION;
    }

    /**
     * The map is keyed by Google id; copyState must run first so the new item already has its
     * Google id and fields before the parent is resolved.
     */
    public TodoItem encode(Task googleTask, Map<String, TodoItem> code2task) {
        TodoItem todoItem = new TodoItem(googleTask.getTitle());
        copyState(googleTask, todoItem);
        updateParent(todoItem, googleTask.getParent(), code2task);

        return todoItem;
    }

    /**
     * A parent id that is not in the map leaves the current parent unchanged, while a null id
     * removes the parent.
     */
    public void updateParent(TodoItem todoItem, String parent, Map<String,TodoItem>  todoItemMap) {
        if (parent != null) {
            TodoItem parentItem = todoItemMap.get(parent);
            if (parentItem != null) {
                todoItem.setParent(parentItem);
            }
        } else {
            todoItem.setParent(null);
        }
    }

    /**
     * True when exactly one side has a parent or both ids differ; for example Google parent "A"
     * against no local parent gives true. An exception gives false.
     */
    public boolean parentHasChanged(Task googleTask, TodoItem todoItem) {
        try {
            String googleParent = googleTask.getParent();
            String parentItemId = todoItem.getParent() != null ? todoItem.getParent().getGoogleId() : null;
            if (parentItemId != null || googleParent != null) {
                if (parentItemId == null || googleParent == null || !googleParent.equals(parentItemId)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

         return false;
    }
}
