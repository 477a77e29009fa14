package com.fentebex.todopro;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentebex.core.ordering.OrderingFactory;
import com.fentebex.core.ordering.ReorderingProcessor;
import com.fentebex.core.tree.TreeUtil;
import com.fentebex.todopro.model.TaskComparator;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TreeTodoInflater;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Reordering, indenting and outdenting, switching lists, and the order and tree rules under them. */
public class TaskOrderTest extends TaskScreen {

    /** Down, two moves and up on the list, 10 ms apart. */
    void gesture(float x0, float y0, float x1, float y1) throws Exception {
        // The four events come at 0, 10, 20 and 30 ms with f at 0, 0.5, 1 and 1: down at the
        // start, a move half way, a move to the end, then up at the end.
        for (int i = 0; i < 4; i++) {
            float f = Math.min(i, 2) / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            rows().dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        idle();
    }

    float middle(View row) {
        // Vertical centre of a row in list coordinates.
        return row.getTop() + row.getHeight() / 2f;
    }

    void swipe(float y, boolean right) throws Exception {
        // A horizontal swipe along y between x 40 and x 280: rightwards when right is true,
        // leftwards otherwise.
        gesture(right ? 40 : 280, y, right ? 280 : 40, y);
    }

    String header() {
        return ((TextView) main.findViewById(R.id.header_text)).getText().toString();
    }

    void abc() {
        // Three top-level daily tasks, given orders 0, 1000 and 2000 by TaskScreen.task when the
        // store starts empty.
        for (String title : new String[]{"A", "B", "C"}) task(title, null, daily);
    }

    @Test
    public void dragInReorderModeSurvivesRestart() throws Exception {
        abc();
        start();
        // Reorder mode is turned on from the toolbar after confirming.
        tap(app.getString(R.string.toolbar_reorder));
        button(BUTTON_POSITIVE);
        View grip = row("A").findViewById(R.id.drag_icon);
        // The grip's centre x in list coordinates: its left within its parent plus the parent's
        // left.
        float x = grip.getLeft() + grip.getWidth() / 2f + ((View) grip.getParent()).getLeft();
        gesture(x, middle(row("A")), x, middle(row("C")));
        assertEquals("B,C,A", shown());
        // Toggling B forces a save, and the new main screen below still shows the dragged order.
        row("B").findViewById(R.id.button_task_stat).performClick();
        idle();
        start();
        assertEquals("B,C,A", shown());
    }

    @Test
    public void swipesIndentOutdentAndSwitchLists() throws Exception {
        list("Work");
        abc();
        start();
        swipe(middle(row("C")), true);
        assertEquals("A,B,-C", shown());
        start();
        assertEquals("A,B,-C", shown());
        swipe(middle(row("C")), false);
        start();
        assertEquals("A,B,C", shown());
        // Swiping left near the list's bottom switches to Work, and swiping right there returns to
        // Daily.
        swipe(rows().getHeight() - 5, false);
        assertEquals("Work (0/0)", header());
        swipe(rows().getHeight() - 5, true);
        assertEquals("Daily (3/3)", header());
    }

    @Test
    public void headerSwitchesListAndOpensAllLists() throws Exception {
        list("Work");
        start();
        main.findViewById(R.id.header_text).performClick();
        item(1);
        assertEquals("Work (0/0)", header());
        main.findViewById(R.id.right_button).performClick();
        // The right header button starts the lists screen.
        assertEquals(TaskListActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Items are titled A, B, C and so on by position, each with the given order.
     */
    static List<TodoItem> items(long... orders) {
        List<TodoItem> items = new ArrayList<>();
        for (long order : orders) {
            items.add(new TodoItem("" + (char) ('A' + items.size())));
            items.get(items.size() - 1).setOrder(order);
        }
        return items;
    }

    /** Titles after the move, then each task whose order changed with its new order. */
    static String reorder(List<TodoItem> items, int from, int to) {
        ReorderingProcessor<TodoItem> processor = OrderingFactory.<TodoItem>getInstance().getReorderingProcessor();
        StringBuilder s = new StringBuilder(" ");
        // The listener appends title and new order after a leading space, and the titles in their
        // final order are then inserted before that space. For example, "BCA A1005" means B, C, A
        // with only A changed, to 1005.
        processor.addOrderChangeListener(e -> s.append(e.getItem().getTitle()).append(e.getItem().getOrder()));
        processor.reorder(items, from, to);
        for (TodoItem t : items) s.insert(s.indexOf(" "), t.getTitle());
        return s.toString();
    }

    @Test
    public void reorderPutsTheTaskBetweenItsNewNeighbours() {
        // Moving A last among equal orders 5 gives it 5+1000; moving C first gives 0-1000; C
        // between 0 and 1000 gets 500. With 0, 1, 2 there is no room between B and C, so A gets
        // 1001 and C shifts to 2001.
        assertEquals("BCA A1005", reorder(items(5, 5, 5), 0, 2));
        assertEquals("CAB C-1000", reorder(items(0, 1000, 2000), 2, 0));
        assertEquals("ACB C500", reorder(items(0, 1000, 2000), 2, 1));
        assertEquals("BAC A1001C2001", reorder(items(0, 1, 2), 0, 1));
        // B is A's child; moving C between them changes no order but clears B's parent.
        List<TodoItem> tree = items(0, 0, 1000);
        tree.get(1).setParent(tree.get(0));
        assertEquals("ACB ", reorder(tree, 2, 1));
        assertNull(tree.get(1).getParent());
    }

    @Test
    public void treeOrderAndTheTaskAboveAtTheSameLevel() {
        List<TodoItem> list = items(3000, 0, 2000, 1000, 500, 4000);
        list.get(1).setParent(list.get(0));
        list.get(2).setParent(list.get(1));
        list.get(4).setParent(list.get(3));
        list.get(3).setCollapsed(true);
        TaskComparator manual = new TaskComparator();
        manual.setSortCode(TaskComparator.MANUAL);
        // Manual order puts D(1000), A(3000) and F(4000) at the top level with B under A and C
        // under B; D is collapsed, so its child E is left out, and the list becomes D, A, B, C, F.
        new TreeTodoInflater(manual).inflate(list);
        assertEquals("DABCF ", reorder(list, 0, 0));
        // For F at index 4, the nearest task above on the same level is A. For A it is D, and for
        // B, the first child of A, there is none.
        assertEquals(list.get(1), TreeUtil.findTheSameLevel(list, 4));
        assertEquals(list.get(0), TreeUtil.findTheSameLevel(list, 1));
        assertNull(TreeUtil.findTheSameLevel(list, 2));
    }
}
