/*
 * Shows a quick-action popup for one task list, offering edit and remove. actionPerformed builds
 * an ActionItem per entry of taskListActions, styled with the configured popup background, and the
 * click handler maps the clicked position back to that same list, so both must stay in the same
 * order. Removing a list needs confirmation, refuses the default list, clears the application's
 * selected list id if it pointed at the removed list, and then tells the listener.
 */
package com.fentebex.todopro.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentebex.android.ui.quickaction.ActionItem;
import com.fentebex.android.ui.quickaction.QuickAction;
import com.fentebex.todopro.R;
import com.fentebex.todopro.TodoApplication;
import com.fentebex.todopro.TodoListEditActivity;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TodoList;

import java.util.Arrays;
import java.util.List;

/**
 * Popup menu with actions for a task list
 */
public class TaskListPopupMenu extends BaseTaskListUIAction
{

    /**
     * Source of the popup button background applied to every item.
     */
    private ConfigurationLoader config;
    /**
     * Holds the selected list id that removal resets.
     */
    private TodoApplication application;

    public TaskListPopupMenu(TodoList taskList, Context context, TaskListChangeListener listener, ConfigurationLoader config, TodoApplication app)
    {
        super(taskList, context, listener);
        this.config = config;
        this.application = app;
    }

    /**
     * Method to define actions that will be shown in popup menu
     *
     * @return
     */
    private List<PopupMenuAction> taskListActions()
    {
        // Order here sets both the popup order and the position used in onItemClick: 0 edit, 1
        // remove.
        return Arrays.asList(new PopupMenuAction[]{new TodoListEditAction(), new RemoveListAction()});
    }

    @Override
    public void actionPerformed()
    {
        // Without a view the popup is shown with a null anchor.
        actionPerformed(null);
    }

    public void actionPerformed(View view)
    {
        QuickAction mQuickAction = new QuickAction(context);
        final List<PopupMenuAction> actions = taskListActions();
        for (PopupMenuAction action : actions)
        {
            ActionItem item = new ActionItem();
            int menuIcon = action.getMenuIcon();
            item.setOverrideBackground(config.getPopupButtonBackgroundResource());
            String title = action.getText().toString();
            item.setHintText(title);
            // -1 means the action has no icon
            if (menuIcon != -1)
            {
                item.setIcon(context.getResources().getDrawable(menuIcon));
            }
            item.setTitle(title);
            mQuickAction.addActionItem(item);
        }
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
        {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId)
            {
                // pos indexes the list captured above, so it matches the item added in the loop at
                // that position.
                PopupMenuAction action = actions.get(pos);
                // The action's label is toasted before the action runs.
                Toast.makeText(context, action.getText(), Toast.LENGTH_SHORT).show();
                action.actionPerformed();
            }
        });
        mQuickAction.show(view);
    }

    class RemoveListAction implements PopupMenuAction
    {
        public RemoveListAction()
        {
        }

        @Override
        public void actionPerformed()
        {
            final Context context = getContext();
            // The list name is appended on its own line to the confirmation message.
            UIHelper.showConfirmDialog(context, context.getString(R.string.remove_todo_list_confirmation) + "\n" + getTaskList().getName(), new Action()
            {
                @Override
                public void actionPerformed()
                {

                    // Checked inside the confirmed action, so the dialog still appears for the
                    // default list and only afterwards reports the error.
                    if (!getTaskList().isDefaultList())
                    {
                        DatabaseDaoFactory.getInstance(context).getDao(TodoList.class).remove(getTaskList());
                        // The main screen falls back to the first list when none is selected.
                        if (application.getSelectedListId() == getTaskList().getId())
                            application.setSelectedListId(-1);
                        if (getListener() != null)
                            getListener().taskListRemoved(getTaskList());
                    }
                    else
                    {
                        Toast.makeText(context, R.string.error_deleting_default_list, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }, null);
        }

        @Override
        public int getMenuIcon()
        {
            return R.drawable.popup_delete;
        }

        @Override
        public String getText()
        {
            return getContext().getString(R.string.menu_list_remove);
        }
    }

    class TodoListEditAction implements PopupMenuAction
    {
        public TodoListEditAction()
        {
        }

        @Override
        public void actionPerformed()
        {
            Intent i = new Intent(getContext(), TodoListEditActivity.class);
            // The editor receives the list id under the tasklist_id extra.
            i.putExtra("tasklist_id", getTaskList().getId());
            getContext().startActivity(i);
        }

        @Override
        public int getMenuIcon()
        {
            return R.drawable.popup_edit;
        }

        @Override
        public String getText()
        {
            return getContext().getString(R.string.menu_list_edit);
        }
    }

}
