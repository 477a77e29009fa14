/*
 * Builds a quick-action popup for one task and runs whichever per-task action the user taps.
 * actionPerformed(View) turns each action from getActions into a popup item with its label, icon
 * and the shared background. The click handler then hands the chosen action this menu's context
 * and task before running it. Every inner action except edit persists its change through the
 * enclosing TaskStateListener, which it reaches through the outer instance. Fresh action instances
 * are created each time the popup opens.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.fentebex.android.ui.action.PickDateAction;
import com.fentebex.android.ui.quickaction.ActionItem;
import com.fentebex.android.ui.quickaction.QuickAction;
import com.fentebex.todopro.R;
import com.fentebex.todopro.TaskEditActivity;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.Calendar;
import java.util.List;

import javax.annotation.Nullable;

public class ShowTaskMenuAction extends BaseTaskItemUIAction {

    /**
     * Drawable id applied to every popup item as its background override.
     */
    private int backgroundResource;
    /**
     * Shared by the inner action classes, which reach it through the enclosing instance.
     */
    private TaskStateListener listener;

    /**
     * Uses the no-argument base constructor and sets both inherited fields directly.
     */
    public ShowTaskMenuAction(Context context, TaskStateListener stateListener, TodoItem task, int bgResource) {
        this.listener = stateListener;
        backgroundResource = bgResource;
        this.context = context;
        this.task = task;
    }

    @Override
    public void actionPerformed(View view) {
        QuickAction mQuickAction = new QuickAction(context);
        ActionItem item;

        // Final so the click listener can index the same instances whose labels were shown; pos is
        // used as an index into this array, in the order the items were added.
        final TaskItemUIAction[] actions = getActions();
        for (TaskItemUIAction action : actions) {
            item = new ActionItem();
            int icon = action.getMenuIcon();
            item.setOverrideBackground(backgroundResource);
            // The CharSequence label is flattened to a String and used as both the hint and the
            // title.
            String title = action.getText().toString();
            item.setHintText(title);
            // Items whose action returns -1 get a title and hint but no drawable.
            if (icon != -1) {
                item.setIcon(context.getResources().getDrawable(icon));
            }
            item.setTitle(title);
            mQuickAction.addActionItem(item);
        }

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            public void onItemClick(QuickAction source, int pos, int actionId) {
                TaskItemUIAction action = actions[pos];
                Toast.makeText(context, action.getText(),
                        Toast.LENGTH_SHORT).show();

                // The actions were built with only a context; the task is attached here, just
                // before running, so each action acts on this menu's task.
                action.setContext(context);
                action.setTask(task);

                action.actionPerformed();
            }

        });

        // Anchors the popup to the given view; the no-argument actionPerformed passes null here.
        mQuickAction.show(view);
    }

    public TaskItemUIAction[] getActions() {

        // The order here fixes the order of the popup items and of the pos index used on click.
        return new TaskItemUIAction[]{
                new TaskEditAction(context),
                new TaskDeleteAction(context),
                new TaskAddSubtask(context),
                new TaskPriorityUIAction(context),
                new TaskSetAlertTimeAction(context),
                new TaskSetDueDateAction(context),
                new TaskExpandAction(context),
                new TaskMoveToAnotherListAction(context),
                new TaskCopyToAnotherListAction(context)
        };
    }

    @Override
    public String getText() {
        return "";
    }

    public int getMenuIcon() {
        return -1;
    }

    /**
     * Entry point from the Action interface; it delegates with no anchor view.
     */
    public void actionPerformed() {
        actionPerformed(null);
    }

    /**
     * Hooks supplied by the host. The inner actions call save, remove, moveTask and
     * rescheduleAlarm, but never getTaskLists; they read the active lists from the DAO instead.
     */
    public interface TaskStateListener {
        void remove(TodoItem todoItem);

        void save(TodoItem todoItem);

        void moveTask(TodoItem task, TodoList newList);

        List<TodoList> getTaskLists();

        void rescheduleAlarm(TodoItem task);
    }


    /**
     * Opens the task editor for the current task, passing its id under TaskEditActivity.TASK_ID.
     */
    class TaskEditAction extends BaseTaskItemUIAction {

        public TaskEditAction(Context context) {
            this.context = context;
        }

        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_list_edit);
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_edit;
        }

        @Override
        public void actionPerformed() {
            Intent addTaskIntent = new Intent(context, TaskEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong(TaskEditActivity.TASK_ID, task.getId());

            addTaskIntent.putExtras(bundle);

            context.startActivity(addTaskIntent);
        }
    }

    class TaskDeleteAction extends BaseTaskItemUIAction {

        public TaskDeleteAction(Context context) {
            this.context = context;
        }
        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_list_remove);
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_delete;
        }
        @Override
        public void actionPerformed() {
            // Removal runs only from the confirm callback; the message appends the task title on a
            // new line.
            UIHelper.showConfirmDialog(context, context.getString(R.string.remove_task_confirmation)+"\n"+task.getTitle(), new Action() {
                public void actionPerformed() {
                    listener.remove(task);
                }

            }, null);
        }
    }

    /**
     * Sets or clears the alarm through the date picker, then saves the task and asks the listener
     * to reschedule its alarm.
     */
    class TaskSetAlertTimeAction extends BaseTaskItemUIAction {

        public TaskSetAlertTimeAction(Context context) {
            this.context = context;
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_alarm;
        }

        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_item_set_alert);
        }

        @Override
        public void actionPerformed() {
            // With no alarm set (0, or -1 once removed), the picker starts on the due date with
            // HOUR_OF_DAY set to 12 and MINUTE to 0. With no due date either, it starts two minutes
            // from now. Otherwise it starts at the existing alarm time.
            Calendar cal = Calendar.getInstance();

            // Example: a due date at 09:30 with alarm 0 gives a start of 12:00 that day; seconds
            // and milliseconds keep the values from the due date.
            long alarmTime = task.getAlarmTime();
            long dueDate = task.getDueDate();
            if (alarmTime <= 0) {
                if (dueDate > 0) {
                    cal.setTimeInMillis(dueDate);
                    cal.set(Calendar.HOUR_OF_DAY, 12);
                    cal.set(Calendar.MINUTE, 0);
                } else {
                    // Calendar.getInstance() holds the current time, so the start is now plus two
                    // minutes; at 23:59 the add carries into the next day.
                    cal.add(Calendar.MINUTE, 2);
                }

            } else {
                cal.setTimeInMillis(alarmTime);
            }

            PickDateAction action = new PickDateAction(
                    getContext(), new PickDateAction.PickDateActionCallback() {
                public void timePicked(int code, long time) {
                    // 0: picked, 1: removed, 2: cancelled
                    switch (code) {
                        case PickDateAction.PickDateActionCallback.SET:
                            task.setAlarmTime(time);
                            break;
                        case PickDateAction.PickDateActionCallback.CLEARED:
                            // Clearing stores -1, which the alarmTime <= 0 check above treats as
                            // unset the next time.
                            task.setAlarmTime(-1);
                            break;
                    }

                    // Cancelling leaves the task unsaved and its alarm as it was; set and clear
                    // both persist and reschedule.
                    if (code != PickDateAction.PickDateActionCallback.CANCELLED) {
                        listener.save(task);
                        listener.rescheduleAlarm(task);
                    }
                }

            });

            action.performAction(cal.getTimeInMillis());
        }
    }

    /**
     * Sets or clears the due date, with the picker starting at the current due date.
     */
    class TaskSetDueDateAction extends BaseTaskItemUIAction {

        public TaskSetDueDateAction(Context context) {
            this.context = context;
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_duedate;
        }

        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_item_due);
        }

        @Override
        public void actionPerformed() {
            PickDateAction action = new PickDateAction(getContext(), new PickDateAction.PickDateActionCallback() {
                public void timePicked(int code, long time) {
                    // 0: picked, 1: removed, 2: cancelled
                    switch (code) {
                        case PickDateAction.PickDateActionCallback.SET:
                            task.setDueDate(time);
                            break;
                        case PickDateAction.PickDateActionCallback.CLEARED:
                            task.setDueDate(-1);
                            break;
                    }

                    if (code != PickDateAction.PickDateActionCallback.CANCELLED) {
                        // The unsaved-changes flag is raised before saving here, unlike the alarm
                        // path.
                        task.setUnsavedChanges(true);
                        listener.save(task);
                    }
                }

            }, false);
            // A due date of -1 or 0 is passed to the picker unchanged.
            action.performAction(task.getDueDate());
        }
    }

    /**
     * Toggles FLAG_SHOW_DETAILS on the task and saves it, so the display choice is stored with the
     * task.
     */
    class TaskExpandAction extends BaseTaskItemUIAction {

        public TaskExpandAction(Context context) {
            super(null, context);
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_hide_details;
        }

        @Override
        public CharSequence getText() {
            return getContext().getString(R.string.show_hide_details_new);
        }

        @Override
        public void actionPerformed() {
            // flag 1 toggles the details view
            if (task.isShowDetails()) {
                task.removeFlag(TodoItem.FLAG_SHOW_DETAILS);
            } else {
                task.addFlag(TodoItem.FLAG_SHOW_DETAILS);
            }
            listener.save(task);
        }
    }

    /**
     * Copies the task into a list picked from a single-choice dialog of active lists; the original
     * stays in its own list.
     */
    class TaskCopyToAnotherListAction extends BaseTaskItemUIAction {

        public TaskCopyToAnotherListAction(Context context) {
            this.context = context;
        }

        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_item_copy_task);
        }

        @Override
        public int getMenuIcon() {
            return R.drawable.popup_copy;
        }

        @Override
        public void actionPerformed() {
            final List<TodoList> taskLists = DatabaseDaoFactory.getInstance(context)
                    .getImplementingDao(TodoListExtendedDao.class).findAllActive();
            CharSequence[] items;
            items = Collections2.transform(taskLists, new Function<TodoList, String>() {
                public String apply(@Nullable TodoList todoList) {
                    return todoList.getName();
                }
            }).toArray(new CharSequence[taskLists.size()]);

            long taskListId = task.getTaskListId();
            // Preselects the task's current list; if that list is not among the active ones, j
            // stays 0 and the first entry is checked. Example: lists with ids 4, 7 and 9 and task
            // list 7 give j = 1.
            int j = 0;
            for (int i = 0; i < items.length; ++i) {
                if (taskListId == taskLists.get(i).getId()) {
                    j = i;
                    break;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setSingleChoiceItems(items, j, new DialogInterface.OnClickListener() {
                // Any tap copies, including a tap on the task's own list, which creates a
                // duplicate there.
                public void onClick(DialogInterface dialog, int item) {
                    final TodoList newList = taskLists.get(item);
                    // Only the list id differs from what TaskUtil.copy returns, and the copy is
                    // stored through listener.save rather than the DAO.
                    TodoItem newTask = TaskUtil.copy(task);
                    newTask.setTaskListId(newList.getId());

                    dialog.cancel();

                    listener.save(newTask);

                }

            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Moves the task to a picked list through the listener, after detaching it from any parent so
     * it arrives as a top-level task.
     */
    class TaskMoveToAnotherListAction extends BaseTaskItemUIAction {

        public TaskMoveToAnotherListAction(Context context) {
            this.context = context;
        }

        @Override
        public CharSequence getText() {
            return context.getText(R.string.menu_item_move_task);
        }
        @Override
        public int getMenuIcon() {
            return R.drawable.popup_move;
        }

        @Override
        public void actionPerformed() {
            final List<TodoList> taskLists = DatabaseDaoFactory.getInstance(context).getImplementingDao(TodoListExtendedDao.class).findAllActive();
            CharSequence[] items;
            items = Collections2.transform(taskLists, new Function<TodoList, String>() {
                public String apply(@Nullable TodoList todoList) {
                    return todoList.getName();
                }
            }).toArray(new CharSequence[taskLists.size()]);

            long taskListId = task.getTaskListId();
            // Same preselection as the copy action: the current list if found, otherwise index 0.
            int j = 0;
            for (int i = 0; i < items.length; ++i) {
                if (taskListId == taskLists.get(i).getId()) {
                    j = i;
                    break;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setSingleChoiceItems(items, j, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int item) {
                    final TodoList newList = taskLists.get(item);
                    // Detaching first ensures moveTask always receives a task with no parent, even
                    // when the target is the current list.
                    task.setParent(null);
                    listener.moveTask(task, newList);

                    dialog.cancel();
                }

            });
            AlertDialog alert = builder.create();
            alert.show();

        }

    }

    /**
     * Opens the priority picker at the task's current priority and saves only when the result code
     * is SET.
     */
    class TaskPriorityUIAction extends BaseTaskItemUIAction {

        public TaskPriorityUIAction(Context context) {
            super(null, context);
        }

        @Override
        public String getText() {
            return context.getText(R.string.priority_menu).toString();
        }


        @Override
        public int getMenuIcon() {
            return R.drawable.popup_priority;
        }

        @Override
        public void actionPerformed() {
            TaskPrioritySetAction action = new TaskPrioritySetAction(getContext(), new TaskPrioritySetAction.PrioritySetListener() {
                // Any other result code leaves the task and the store unchanged.
                public void prioritySet(int resultCode, int newPriority) {
                    if (resultCode == TaskPrioritySetAction.PrioritySetListener.SET) {
                        task.setPriority(newPriority);
                        listener.save(task);
                    }
                }

            });

            action.performAction(task.getPriority());
        }
    }

}
