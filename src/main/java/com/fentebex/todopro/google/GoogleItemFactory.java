package com.fentebex.todopro.google;

import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeZone;

/**
 * ItemFactory for google items.
 */
public class GoogleItemFactory implements ItemFactory {
    private static final String COMPLETED = "completed";
    private static final String NEEDS_ACTION = "needsAction";

    /** Decodes a status to a completed boolean. */
    private boolean decodeStatus(String status) {
        // Any status other than needsAction counts as completed, including null.
        return !NEEDS_ACTION.equals(status);
    }

    /** {@inheritDoc } */
    @Override
    public TodoItem createItem(Object externalObject) {
        TodoItem todoItem = new TodoItem("");
        updateItem(todoItem, externalObject);
        return todoItem;
    }

    /** Create a Google Task from a local TodoItem. */
    @Override
    public Task createExternalItem(TodoItem local) {
        return updateExternalItem(local, new Task());
    }

    /** Write the item on top of the given item. */
    @Override
    public Task updateExternalItem(TodoItem local, Task task) {
        // A local item with no Google id keeps whatever id the target task already has.
        if (!StringUtils.isEmpty(local.getGoogleId())) {
            task.setId(local.getGoogleId());
        }
        task.setTitle(local.getTitle());
        if (local.isCompleted()) {
            task.setStatus(COMPLETED);
            // The completion time is the current instant with offset 0, not a stored completion
            // date.
            task.setCompleted(new DateTime(System.currentTimeMillis(), 0));
        } else {
            task.setStatus(NEEDS_ACTION);
            task.setCompleted(null);
        }
        task.setNotes(local.getNotes());
        if (local.getDueDate() > 0) {
            long dueDate = local.getDueDate();
            // Adds the zone offset so the wall-clock time survives as UTC. For example, at UTC+2
            // the offset is 7,200,000 ms, so local midnight is sent as midnight UTC.
            dueDate += DateTimeZone.getDefault().getOffset(dueDate);
            task.setDue(new DateTime(dueDate, 0));
        } else {
            task.setDue(null);
        }
        // When there is no parent, the task keeps any parent it already had.
        if (local.getParent() != null) {
            task.setParent(local.getParent().getGoogleId());
        }
        // Clears the updated timestamp rather than sending one copied from an earlier fetch of
        // this task.
        task.setUpdated(null);
        return task;
    }

    /** Update the Todo item on top of the given object. */
    @Override
    public TodoItem updateItem(TodoItem todoItem, Object externalObject) {
        if (externalObject instanceof Task) {
            Task googleTask = ((Task) externalObject);

            todoItem.setTitle(googleTask.getTitle().trim());
            todoItem.setCompleted(decodeStatus(googleTask.getStatus()));
            todoItem.setGoogleId(googleTask.getId());
            todoItem.setNotes(googleTask.getNotes());
            // The completion time is a true UTC instant (updateExternalItem sends it unshifted), so it
            // is stored as it is.
            if (todoItem.isCompleted()) {
                // Only read for completed tasks. A zero or negative value keeps the existing local
                // date.
                long completedDate = googleTask.getCompleted().getValue();
                if (completedDate > 0) {
                    todoItem.setDateCompleted(completedDate);
                }
            }
            if (googleTask.getDue() != null) {
                long dueDate = googleTask.getDue().getValue();
                if (dueDate > 0) {
                    // Reverses the shift made in updateExternalItem. The offset is taken at the
                    // shifted instant, which can differ from the outgoing one near a
                    // daylight-saving change.
                    dueDate -= DateTimeZone.getDefault().getOffset(dueDate);
                    todoItem.setDueDate(dueDate);
                }
            } else {
                // A due date removed on Google is removed here too (-1, as the editor stores it).
                todoItem.setDueDate(-1);
            }
            // The etag becomes the local hash, so it matches what calculateHash returns for the
            // Task until either side changes.
            todoItem.setExternalHash(googleTask.getEtag());
            todoItem.setGoogleId(googleTask.getId());
            String googleTaskPosition = googleTask.getPosition();
            // The position string is parsed into the numeric local order.
            todoItem.setOrder(Long.parseLong(googleTaskPosition));
        }
        return todoItem;
    }

    /** {@inheritDoc} */
    @Override
    public TodoList createList(Object externalObject) {
        TodoList todoList = new TodoList("");
        return updateList(todoList, externalObject);
    }

    @Override
    public TaskList createExternalList(TodoList localList) {
        TaskList taskList = new TaskList();
        taskList.setTitle(localList.getName());
        return taskList;
    }

    /** {@inheritDoc} */
    @Override
    public TodoList updateList(TodoList item, Object externalObject) {
        // Objects other than a TaskList leave the list unchanged.
        if (externalObject instanceof TaskList) {
            TaskList taskList = (TaskList) externalObject;
            item.setName(taskList.getTitle());
            item.setGoogleId(taskList.getId());
            // Lists use their title as the hash, so only a rename changes it.
            item.setExternalHash(taskList.getTitle());
        }
        return item;
    }

    /** {@inheritDoc} */
    @Override
    public String calculateHash(Object item) {
        String externalHash = null;
        if (item instanceof TodoItem) {
            externalHash = ((TodoItem) item).getExternalHash();
        } else if (item instanceof TodoList) {
            externalHash = ((TodoList) item).getExternalHash();
        } else if (item instanceof TaskList) {
            externalHash = ((TaskList) item).getTitle();
        } else if (item instanceof Task) {
            externalHash = ((Task) item).getEtag();
        }
        return externalHash;
    }
}
