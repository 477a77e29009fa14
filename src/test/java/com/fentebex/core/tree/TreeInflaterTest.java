/*
 * Builds a small tree with roots b and a, children y and x of b, and child g of x, then checks
 * inflate by joining the titles of the resulting list.
 */
package com.fentebex.core.tree;

import static org.junit.Assert.assertEquals;

import com.fentebex.todopro.model.TodoItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TreeInflaterTest {

    private static TodoItem item(String title, TodoItem parent) {
        TodoItem item = new TodoItem(title);
        item.setParent(parent);
        return item;
    }

    private static String titles(List<TodoItem> list) {
        StringBuilder sb = new StringBuilder();
        for (TodoItem item : list) {
            sb.append(item.getTitle());
        }
        return sb.toString();
    }

    @Test
    public void putsTheListItselfIntoTreeOrder() {
        TodoItem b = item("b", null), a = item("a", null);
        TodoItem y = item("y", b), x = item("x", b), g = item("g", x);
        Comparator<TodoItem> byTitle = new Comparator<TodoItem>() {
            public int compare(TodoItem l, TodoItem r) {
                return l.getTitle().compareTo(r.getTitle());
            }
        };
        List<TodoItem> list = new ArrayList<TodoItem>(Arrays.asList(g, b, y, a, x));
        new TreeInflater<TodoItem>(byTitle).inflate(list);
        // The roots sort to a, b; b's children sort to x, y, with g placed right after x, giving
        // abxgy.
        assertEquals("abxgy", titles(list));

        list = new ArrayList<TodoItem>(Arrays.asList(b, a)); // children come from their parent
        new TreeInflater<TodoItem>(null).inflate(list);
        // Without a comparator the roots keep the list order b, a, and b's children keep their
        // stored order, y before x.
        assertEquals("byxga", titles(list));

        list = new ArrayList<TodoItem>(Arrays.asList(x, g, a)); // parent b missing: x, g dropped
        new TreeInflater<TodoItem>(byTitle).inflate(list);
        // x and g are not roots and no root in the list leads to them, so only a remains.
        assertEquals("a", titles(list));
    }
}
