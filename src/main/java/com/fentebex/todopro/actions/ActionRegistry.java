package com.fentebex.todopro.actions;

import android.content.Context;

public class ActionRegistry {

	private static TaskItemUIAction[] actions = null;

	/**
	 * The array is built once, on the first call; later calls return the same action instances
	 * whatever context they pass.
	 */
	public static TaskItemUIAction[] getTaskUIActions(Context context) {
		if (actions == null) {
			actions = new TaskItemUIAction[] {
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
		return actions;
	}

}
