/*
 * Offers whole-list operations on a set of tasks as a menu: getItems supplies seven labels and
 * onMenuSelected runs the option at the same index. Removal and restore are confirmed through
 * DialogUtil and carried out in an AsyncAction whose getResults does the database work, while
 * expand, collapse, move and copy run directly. The items list and the DAO are shared by every
 * option, and the callback is invoked with null once an option finishes so the caller learns the
 * set has changed.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.android.ui.action.AsyncAction;
import com.fentebex.android.ui.util.DialogUtil;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.R;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.List;

public class TaskLevelMenuAction extends BaseMenuUIAction
{
    /**
     * Tasks every option operates on; the list passed to the constructor is held by reference, so
     * changes the caller makes to it are seen here.
     */
    private List<TodoItem> items;
    /**
     * Raw callback notified after an option completes; this class only ever passes it null.
     */
    private ActionCallback callback;
    /**
     * Item DAO created once in the constructor and used by both removal options.
     */
    private final Dao<TodoItem> dao;

    public TaskLevelMenuAction(Context context, List<TodoItem> items, ActionCallback callback)
    {
        super(context);
        this.items=items;
        this.callback=callback;
        this.dao= DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class);
    }

    /**
     * Index follows the order of getItems: 0 remove completed, 1 remove all, 2 expand all, 3
     * collapse all, 4 move all, 5 copy all, 6 restore; any other index does nothing.
     */
    @Override
    public void onMenuSelected(int index)
    {
        switch (index)
        {
            case 0:
                DialogUtil.showConfirmDialog(context, context.getString(R.string.remove_completed_tasks_confirmation),
                        new AsyncAction<Boolean>(context, new ActionCallback<Boolean>()
                        {
                            @Override
                            public void actionPerformed(Boolean aBoolean)
                            {

                                // The Boolean result is ignored; the callback only signals that
                                // the removal has run.
                                callback.actionPerformed(null);
                            }
                        }) {
                    @Override
                    protected Boolean getResults(Object... params) throws Exception
                    {
                        // Completed tasks are gathered first and removed in one call, e.g. five
                        // items with two completed pass a two-element list to dao.remove, and none
                        // completed passes an empty one.
                        List<TodoItem> toRemove=new ArrayList<TodoItem>();
                        for (TodoItem todoItem : items)
                        {
                            if (todoItem.isCompleted())
                                toRemove.add(todoItem);
                        }
                        dao.remove(toRemove);
                        return true;
                    }

                    @Override
                    protected CharSequence getActionDescription()
                    {
                        return null;
                    }
                }, null);
                break;
            case 1:
                DialogUtil.showConfirmDialog(context, context.getString(R.string.remove_all_tasks_confirmation),
                        new AsyncAction<Boolean>(context, new ActionCallback<Boolean>()
                        {
                            @Override
                            public void actionPerformed(Boolean aBoolean)
                            {
                                callback.actionPerformed(null);
                            }
                        }) {
                    @Override
                    protected Boolean getResults(Object... params) throws Exception
                    {
                        // Removes the whole shared list, completed or not.
                        dao.remove(items);
                        return true;
                    }

                    @Override
                    protected CharSequence getActionDescription()
                    {
                        return null;
                    }
                }, null);
                break;
            case 2:
                // Expand and collapse run synchronously, saving every item before the callback
                // fires.
                showDetailsForAll(true);
                callback.actionPerformed(null);
                break;
            case 3:
                showDetailsForAll(false);
                callback.actionPerformed(null);
                break;
            case 4:
                // Move and copy are delegated to their own actions, which get the same items and
                // callback; this method does not call the callback itself for these options.
                new MoveAllTasksMenuAction(context, items, callback).actionPerformed();
                break;
            case 5:
                new CopyAllTasksMenuAction(context, items, callback).actionPerformed();
                break;
            case 6:
                DialogUtil.showConfirmDialog(context, "Do you want to restore lost items?",
                        new AsyncAction<List<TodoItem>>(context, new ActionCallback<List<TodoItem>>() {
                            @Override
                            public void actionPerformed(List<TodoItem> o)
                            {
                                if (o!=null)
                                     Toast.makeText(TaskLevelMenuAction.this.getContext(), "Successfully restored: "+o.size(), Toast.LENGTH_SHORT).show();
                                callback.actionPerformed(null);
                            }
                        }) {
                    @Override
                    protected List<TodoItem> getResults(Object... params) throws Exception
                    {
                        Dao<TodoItem> itemDao= DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class);
                        Dao<TodoList> listDao= DatabaseDaoFactory.getInstance(context).getDao(TodoList.class);
                        // Lost tasks are those whose tasklist_id is -1; they are moved to the list
                        // flagged as default.
                        List<TodoItem> todoItems=itemDao.list("tasklist_id", -1);
                        if (todoItems.size()>0)
                        {
                            List<TodoList> list = listDao.list();
                            // Stays -1 if no list is flagged default, in which case each item is
                            // saved with the same -1 id it already had.
                            long defaultListID=-1;
                            for (TodoList todoList : list)
                            {
                                if (todoList.isDefaultList())
                                {
                                    defaultListID=todoList.getId();
                                    break;
                                }
                            }
                            // Each reassigned item is saved individually, e.g. three lost tasks
                            // and a default list id of 5 give three saves with id 5 and a toast
                            // reading Successfully restored: 3.
                            for (TodoItem todoItem : todoItems)
                            {
                                todoItem.setTaskListId(defaultListID);
                                itemDao.save(todoItem);
                            }
                            return todoItems;
                        }
                        // An empty list is returned as is, so the toast reports a count of 0.
                        return todoItems;
                    }

                    @Override
                    protected CharSequence getActionDescription()
                    {
                        // Unlike the removal options, restore supplies a loading text as its
                        // description.
                        return TaskLevelMenuAction.this.getContext().getString(R.string.loading);
                    }
                }, null);
                break;

        }
    }

    @Override
    public CharSequence[] getItems()
    {
        Resources resources = context.getResources();
        return new CharSequence[]{resources.getString(R.string.menu_item_remove_completed),
                resources.getString(R.string.menu_item_remove_all),
                resources.getString(R.string.menu_item_expand_all_new),
                resources.getString(R.string.menu_item_collapse_all_new),
                resources.getString(R.string.menu_item_move_all),
                resources.getString(R.string.menu_item_copy_all),
                resources.getString(R.string.menu_restore_tasks)};
    }

    /**
     * Shows or hides the details of all items of the underlying list and saves them
     *
     * @param expand expand or collapse? TRUE - expand.
     */
    public void showDetailsForAll(boolean expand)
    {
        // Each task gets the flag and is saved right away; an empty list saves nothing.
        for (TodoItem currentTask : items)
        {
            {
                currentTask.setShowDetails(expand);
                DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class).save(currentTask);
            }
        }
    }

}
