package com.fentebex.todopro.actions;

import android.content.Context;

public class ActionRegistry {

	private static TaskItemUIAction[] actions = null;

	/**
	 * The array is built on the first call and again whenever another context asks; calls with
	 * the same context return the same action instances.
	 */
	public static TaskItemUIAction[] getTaskUIActions(Context context) {
		if (actions == null || actions[0].getContext() != context) {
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
