/*
 * Lists the active tasks that match one stored CompositeFilter. Its id comes from the host of the
 * launching intent's data URI. Each resume reloads every active task, filters them and installs a
 * fresh FilteredTaskAdapter. A checkbox click toggles and saves that task, then only refreshes the
 * existing adapter while keeping the scroll position. The header shows the filter's name and
 * closes the activity when clicked.
 */
package com.fentebex.todopro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.CompositeFilter;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;

import java.util.List;

public class FilteredTasksActivity extends BaseTodoActivity {
    private FilteredTaskAdapter adapter;
    private List<TodoItem> items;
    private Dao<CompositeFilter> dao;
    private CompositeFilter filter;
    private UIHelper uiHelper;
    private TodoApplication application;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.filtered_list);
    	
    	application = (TodoApplication)getApplication();
    	
    	// Load information
        long id = Long.parseLong(getIntent().getData().getHost());

    	dao = DatabaseDaoFactory.getInstance(this).getDao(CompositeFilter.class);
    	filter = dao.find(id);

    	if (filter == null) {
    		finish();

    	} else {
	    	// Set up the UI
	    	setupComponents();
    	}

    	// The helper is ready before onResume builds the adapter, which is where it is first used.
    	uiHelper = new UIHelper();
    	
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	uiHelper.setDensity(dm.density);
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	updateAdapter(true);
    }

    /**
     * True reloads and re-filters from the database; false only redraws the current items.
     */
    private void updateAdapter(boolean update) {
        if (update) {
        	List<TodoItem> todoItems = DatabaseDaoFactory.getInstance(getBaseContext()).getImplementingDao(TodoItemExtendedDao.class).findAllActiveTasks(true);

            items = filter.filter(todoItems);
            adapter = new FilteredTaskAdapter(this, R.layout.task_row_filtered, items, uiHelper, application.getConfigurationLoader(), new FilteredTaskAdapter.TaskToggleListener() {
                @Override
                public void taskToggled(TodoItem task) {
                    TaskUtil.toggleStatus(task);
                    DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoItem.class).save(task, true);
                    // The toggled task is the same object held in items, so a redraw shows its new
                    // state without re-filtering. It stays listed until the next resume.
                    updateAdapter(false);	                		
                }	                	
            });

            list.setAdapter(adapter);

        } else {
            // Keeps the first visible position and its pixel offset so the redraw does not jump.
            // For example, row 5 scrolled 20px up gives top -20, and setSelectionFromTop(5, -20)
            // restores it.
            int index = list.getFirstVisiblePosition();
            View v = list.getChildAt(0);

            int top = 0;

            if (v != null) {
                top = v.getTop();
            }

            adapter.notifyDataSetChanged();

            list.setSelectionFromTop(index, top);
        }
    }

	@Override
	public CharSequence getHeaderTitle() {
		return filter.getName();
	}

	@Override
	public Drawable getHeaderIcon() {
		return getResources().getDrawable(R.drawable.ic_all_lists);
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
