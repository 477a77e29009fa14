/*
 * Saved filter that combines due date, completion status and a priority comparison; a task is kept
 * only if all three accept it. The list from the last collection filter is stored so getItemsCount
 * can report its size, which is 0 before any filtering.
 */
package com.fentebex.todopro.model;

import com.fentebex.todopro.model.filter.ComparisonConst;
import com.fentebex.todopro.model.filter.DueDateFilterConst;
import com.fentebex.todopro.model.filter.StatusFilterConst;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompositeFilter extends TaskFilter {
	
	private long id = -1;
	
	private String name;
		
	private DueDateFilterConst dueDateFilterConst;
	private ComparisonConst priorityComparison;
	private int priority;
	private StatusFilterConst status;
	
	private List<TodoItem> filtered = Collections.emptyList();
	
	/**
	 * 
	 * @param dataFilter see {@link DueDateFilterConst}
	 * @param priorityComparison a {@link ComparisonConst} name and a number separated by a space
	 * @param status one of {@link StatusFilterConst}
	 */
	public CompositeFilter(long id, String name, String dataFilter, String priorityComparison, String status) {
		this.id = id;
		this.name = name;
		this.dueDateFilterConst = DueDateFilterConst.valueOf(dataFilter);
		// The priority text is split on a space, so "ANY 0" gives ComparisonConst.ANY and 0. A
		// missing number throws ArrayIndexOutOfBoundsException, and an unknown name makes valueOf
		// throw IllegalArgumentException.
		String[] priorityDef = priorityComparison.split(" ");
		this.priorityComparison = ComparisonConst.valueOf(priorityDef[0]);
		this.priority = Integer.parseInt(priorityDef[1]);
		this.status = StatusFilterConst.valueOf(status);
	}
	
	/**
	 * Leaves id at its initial -1.
	 */
	public CompositeFilter(String name, DueDateFilterConst dataFilter, ComparisonConst priorityComparison, int priority, StatusFilterConst status) {
		this.name = name;
		this.dueDateFilterConst = dataFilter;
		this.priorityComparison = priorityComparison;
		this.priority = priority;
		this.status = status;
	}

	/**
	 * Defaults are an empty name, OUTDATED due dates, any priority (0 is only the comparison
	 * operand) and OPEN status.
	 */
	public CompositeFilter() {
		this("", DueDateFilterConst.OUTDATED, ComparisonConst.ANY, 0, StatusFilterConst.OPEN);
	}

	@Override
	public List<TodoItem> filter(Collection<TodoItem> tasks) {
		// Stores the result for getItemsCount. Later changes to the criteria do not change the
		// count until filter runs again.
		filtered = super.filter(tasks);
		return filtered;
	}
	
	public boolean filter(TodoItem task) {
		// Checks run in the order due date, status, priority, and the later checks are skipped as
		// soon as one rejects the task.
		boolean filter = dueDateFilterConst.filter(task.getDueDate());
		if (filter) {
			filter = status.filter(task.isCompleted());
		}
		if (filter) {
			filter = priorityComparison.compare(task.getPriority(), priority);
		}
		return filter;
	}

	public DueDateFilterConst getDueDateFilterConst() {
		return dueDateFilterConst;
	}
	
	public int getItemsCount() {
		return filtered.size();
	}

	public void setDueDateFilterConst(DueDateFilterConst dueDateFilterConst) {
		this.dueDateFilterConst = dueDateFilterConst;
	}

	public ComparisonConst getPriorityComparison() {
		return priorityComparison;
	}

	public void setPriorityComparison(ComparisonConst priorityComparison) {
		this.priorityComparison = priorityComparison;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public StatusFilterConst getStatus() {
		return status;
	}

	public void setStatus(StatusFilterConst status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}

}
