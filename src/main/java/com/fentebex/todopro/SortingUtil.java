/*
 * Orders tasks and lists according to the user's preferences. updateOrder picks a TaskComparator's
 * sort code and order, either from stored preferences or a fixed manual key when reordering is
 * enabled. It then hands the items to a TreeTodoInflater built with that comparator.
 * updateListOrder sorts the given lists in place by weight, optionally followed by a
 * case-insensitive name comparison.
 */
package com.fentebex.todopro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentebex.core.sorting.CompositeComparator;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.TaskComparator;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.model.TreeTodoInflater;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortingUtil {

    public static void updateOrder(List<TodoItem> items, Context context) {
        ConfigurationLoader configurationLoader = ConfigurationLoader.getInstance(context);

        TaskComparator comparator = new TaskComparator();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Manual reordering overrides the stored sort_key and sort_order. The stored values must
        // be integer strings; the defaults "1" and "0" apply when they are unset.
        if (configurationLoader.isReorderingEnabled()) {
            comparator.setSortCode(SortingUtil.MANUAL_SORTING_KEY);

        } else {
            String sortCode = preferences.getString("sort_key", "1");
            String sortOrder = preferences.getString("sort_order", "0");

            comparator.setSortOrder(Integer.valueOf(sortOrder));
            comparator.setSortCode(Integer.valueOf(sortCode));
        }

        TreeTodoInflater todoInflater = new TreeTodoInflater(comparator);
        todoInflater.inflate(items);
    }

	public static void updateListOrder(List<TodoList> todoLists, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		CompositeComparator<TodoList> todoListComparator = new CompositeComparator<TodoList>(new Comparator<TodoList>() {
			@Override
			public int compare(TodoList lhs, TodoList rhs) {
				// Weights are compared explicitly to give -1, 0 or 1; for example, 3 against 7
				// gives -1.
				return lhs.getWeight() == rhs.getWeight() ? 0 : lhs.getWeight() < rhs.getWeight() ? -1 : 1;
            }
        });

        // The name comparator is added after the weight comparator only when the preference is on,
        // which it is by default.
        if (preferences.getBoolean("preferences_sort_lists_by_name", true)) {
			todoListComparator.addComparator(new Comparator<TodoList>() {
				@Override
				public int compare(TodoList lhs, TodoList rhs) {
					return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }

        // Collections.sort is stable, so lists that compare equal keep their prior relative order.
        Collections.sort(todoLists, todoListComparator);
    }

    private static final int MANUAL_SORTING_KEY = 9;
}
