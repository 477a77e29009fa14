/*
 * Checks that TaskUtil.toggleStatus on a parent completes the whole subtree, stamps each
 * completion date and marks the parent unsaved, and that toggling a subtask reopens only its
 * branch.
 */
package com.fentebex.todopro.model;

import junit.framework.Assert;

import org.junit.Test;

public class TaskToggleTest {

  @Test
  public void testToggleStatusWithSubtasks() throws Exception {
    final TodoItem parent = new TodoItem("Parent");
    final TodoItem child = new TodoItem("Child");
    final TodoItem grandchild = new TodoItem("Grandchild");
    child.setParent(parent);
    grandchild.setParent(child);
    grandchild.setCompleted(true);
    // The grandchild is already completed yet stays completed, so the toggle follows the parent's
    // new state rather than flipping each task on its own.
    TaskUtil.toggleStatus(parent);
    for (TodoItem item : new TodoItem[] {parent, child, grandchild}) {
      Assert.assertTrue(item.isCompleted());
      Assert.assertTrue(item.getDateCompleted() > 0);
    }
    Assert.assertTrue(parent.isUnsavedChanges());
    // Toggling a subtask changes only its own subtree.
    TaskUtil.toggleStatus(child);
    Assert.assertTrue(parent.isCompleted());
    Assert.assertFalse(child.isCompleted());
    Assert.assertFalse(grandchild.isCompleted());
  }
}
