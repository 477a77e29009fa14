package com.fentebex.todopro.model;

import java.util.ArrayList;
import java.util.Collections;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class TaskComparatorTest {
  /**
   * JUnit skips this test, so its index-2 expectation is not checked.
   */
  @Ignore
  @Test
  public void testCompareHierarchical() throws Exception {
    TodoItem parentTask = new TodoItem("Task1");
    TodoItem simpleTask = new TodoItem("Task1");
    TodoItem childTask = new TodoItem("Subtask1");
    childTask.setParent(parentTask);

    TaskComparator comparator = new TaskComparator();
    // Under sort code 5, the subtask must come last (index 2), after its parent and the top-level
    // task with the same title.
    comparator.setSortCode(TaskComparator.PRIORITY_NAME);

    ArrayList<TodoItem> sortedList = new ArrayList<TodoItem>();
    sortedList.add(parentTask);
    sortedList.add(simpleTask);
    // By title alone "Subtask1" sorts before "Task1" and would land at index 0, so index 2
    // requires ordering by the parent link.
    sortedList.add(childTask);
    Collections.sort(sortedList, comparator);
    Assert.assertThat(sortedList.indexOf(childTask), Matchers.equalTo(2));
  }

  @Test
  public void nameSortsFollowTheSortOrder() {
    ArrayList<TodoItem> tasks = new ArrayList<TodoItem>();
    for (String title : new String[] {"b", "A", "c"}) {
      tasks.add(new TodoItem(title));
    }
    TaskComparator comparator = new TaskComparator();
    comparator.setSortOrder(0);
    comparator.setSortCode(TaskComparator.PRIORITY_NAME);
    Collections.sort(tasks, comparator);
    Assert.assertEquals("A", tasks.get(0).getTitle());
    comparator.setSortOrder(1);
    comparator.setSortCode(TaskComparator.PRIORITY_NAME);
    Collections.sort(tasks, comparator);
    // The list is already ascending from the first sort, so this check needs the second sort to
    // fully reverse it, giving "c b A".
    Assert.assertEquals("c b A", tasks.get(0).getTitle() + " " + tasks.get(1).getTitle() + " " + tasks.get(2).getTitle());
  }
}
