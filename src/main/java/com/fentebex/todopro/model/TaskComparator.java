/*
 * Orders tasks by a chain of comparators chosen by a sort code: each pair is compared part by
 * part, and the first nonzero result decides. setSortCode builds the chain using the direction
 * that setSortOrder set at that moment, so the order must be set before the code for it to take
 * effect. The direction affects only the id, update, name and due date parts. Status always puts
 * open tasks first, and priority always puts higher values first.
 */
package com.fentebex.todopro.model;

import com.fentebex.core.ordering.OrderComparator;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.sorters.DueDateSorter;

import java.util.Comparator;

public class TaskComparator implements Comparator<TodoItem> {

	public static final int STATUS_PRIORITY_UPDATE = 1;
	public static final int PRIORITY_STATUS_UPDATE = 2;
	public static final int TIME_ADDED = 3;
	public static final int UPDATE_TIME = 4;
	public static final int PRIORITY_NAME = 5;
	public static final int STATUS_NAME = 6;
	public static final int DUE_DATE = 7;
	public static final int STATUS_PRIORITY_NAME = 8;
	public static final int MANUAL = ConfigurationLoader.MANUAL_ORDERING_1;
	public static final int STATUS_MANUAL = ConfigurationLoader.MANUAL_ORDERING_2;
	public static final int PRIORITY_DUE_DATE_STATUS = 11;
	
	private boolean ascending;

	/**
	 * Replaced as a whole by setSortCode. An empty array, which an unknown code such as -1
	 * produces, makes every pair equal.
	 */
	private Comparator<TodoItem>[] parts = null;
	
	public TaskComparator() {
		setSortCode(STATUS_PRIORITY_UPDATE);
	}
	
	public int compare(TodoItem task1, TodoItem task2) {
		for (Comparator<TodoItem> part : parts) {
			int comp = part.compare(task1, task2);
			if (comp != 0) {
				return comp;
			} 
		}
		return 0;
	}

	/**
	 * The id, update and name parts compare the second item to the first, so a multiplier of 1
	 * sorts them descending (newest id first) and -1 sorts them ascending.
	 */
	private int getMultiplier() {
		return ascending ? -1 : 1;
	}
	
	@SuppressWarnings("unchecked")
	public void setSortCode(int sortCode) {
		int dir = getMultiplier();
		switch (sortCode) {
		case STATUS_PRIORITY_UPDATE : 
			parts = new Comparator[] {new StatusComparator(), new PriorityComparator(), new IdComparator(dir)};
			break;
		case PRIORITY_STATUS_UPDATE : 
			parts = new Comparator[] {new PriorityComparator(), new StatusComparator(), new IdComparator(dir)};
			break;
		case TIME_ADDED : 
			parts = new Comparator[] {new IdComparator(dir)};
			break;
		case UPDATE_TIME : 
			parts = new Comparator[] {new UpdateComparator(dir)};
			break;
		case PRIORITY_NAME : 
			parts = new Comparator[] {new PriorityComparator(), new NameComparator(dir)};
			break;
		case STATUS_NAME : 
			parts = new Comparator[] {new StatusComparator(), new NameComparator(dir)};
			break;
		case STATUS_PRIORITY_NAME : 
			parts = new Comparator[] {new StatusComparator(), new PriorityComparator(), new NameComparator(dir)};
			break;
		case DUE_DATE : 
			parts = new Comparator[] {new DueDateSorter(dir), new StatusComparator(), new PriorityComparator()};
			break;
		case MANUAL : 
			parts = new Comparator[] {new OrderComparator<TodoItem>()};
			break;
		case STATUS_MANUAL : 
			parts = new Comparator[] {new StatusComparator(), new OrderComparator<TodoItem>()};
			break;
		case PRIORITY_DUE_DATE_STATUS:
			parts = new Comparator[] {new PriorityComparator(), new DueDateSorter(dir), new StatusComparator()};
			break;
		default : 
			parts = new Comparator[] {};
		}
	}

	public void setSortOrder(int order) {
		// Only order 0 means ascending; any other value means descending.
		ascending = order == 0;
	}

	static class NameComparator implements Comparator<TodoItem> {

		private int dir;

		public NameComparator(int dir) {
			this.dir = dir;
		}

		/**
		 * Case-insensitive title order, second against first like the id and update comparators.
		 * Any exception, such as from a null title, counts as equal.
		 */
		public int compare(TodoItem object1, TodoItem object2) {
			int signum = 0;
			try {
				signum = dir * object2.getTitle().compareToIgnoreCase(object1.getTitle());
			} catch (Exception e) {
			}
			return signum;
		}

	}

	static class UpdateComparator implements Comparator<TodoItem> {

		private int dir;

		public UpdateComparator(int dir) {
			this.dir = dir;
		}

		public int compare(TodoItem object1, TodoItem object2) {
			// Math.signum turns the long difference into -1, 0 or 1 before the int cast. For
			// update times 5000 and 2000 with dir 1, the task updated at 5000 sorts first.
			return dir * (int) Math.signum(object2.getUpdated() - object1.getUpdated());
		}

	}
	
	static class IdComparator implements Comparator<TodoItem> {

		private int dir;

		public IdComparator(int dir) {
			this.dir = dir;
		}

		public int compare(TodoItem object1, TodoItem object2) {
			return dir * (int) Math.signum(object2.getId() - object1.getId());
		}

	}

	static class StatusComparator implements Comparator<TodoItem> {

		public int compare(TodoItem object1, TodoItem object2) {
			// Open tasks come before completed ones; two tasks with the same status tie.
			return object1.isCompleted() && !object2.isCompleted()
					? 1
					: object2.isCompleted() && !object1.isCompleted()
							? -1
							: 0;
		}

	}

	static class PriorityComparator implements Comparator<TodoItem> {

		public int compare(TodoItem object1, TodoItem object2) {
			// For priorities 3 and 1, compare(first=3, second=1) returns 1 - 3 = -2, so the higher
			// priority sorts first.
			return object2.getPriority() - object1.getPriority();
		}

	}

}
