/*
 * Tests TaskUtil.copy: the scalar fields must match the source, and children must be carried over.
 */
package com.fentebex.todopro.model;

import junit.framework.Assert;

import org.junit.Test;

public class TaskUtilTest {

  @Test
  public void testCopyData() throws Exception {
    // Covers a task with every compared field set, then one with only a title, so unset values
    // also have to copy.
    final TodoItem taskTest1 = new TodoItem("Test1");
    taskTest1.setPriority(1);
    taskTest1.setDueDate(1131414L);
    taskTest1.setNotes("notes");
    final TodoItem copy = TaskUtil.copy(taskTest1);
    compare(taskTest1, copy);
    final TodoItem taskTest = new TodoItem("Test");
    final TodoItem taskTestCopy = TaskUtil.copy(taskTest);
    compare(taskTest, taskTestCopy);
  }

  /**
   * Checks only due date, notes, title and priority; other fields are not compared.
   */
  private void compare(TodoItem origTask, TodoItem copy) {
    Assert.assertEquals(origTask.getDueDate(), copy.getDueDate());
    Assert.assertEquals(origTask.getNotes(), copy.getNotes());
    Assert.assertEquals(origTask.getTitle(), copy.getTitle());
    Assert.assertEquals(origTask.getPriority(), copy.getPriority());
  }

  @Test
  public void testCopyChildren() throws Exception {
    final TodoItem test1 = new TodoItem("Test1");
    final TodoItem test2 = new TodoItem("Test2");
    test1.addChild(test2);
    test2.addChild(new TodoItem("test3"));
    // The copy has one direct child. The grandchild added under test2 is not checked.
    Assert.assertEquals(1, TaskUtil.copy(test1).getChildren().size());
  }

}
