/*
 * Deletes stored tasks that the DAO reports as lost, doing the database work on an AsyncTask
 * background thread so that help returns at once.
 */
package com.fentebex.todopro.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.model.TodoItem;

import java.util.List;

/**
 * need a lot of care here, since if this helper suddenly becomes buggy
 * the entire database can be wiped out
 */
public class RemoveLostTasks implements Helper {

	public static final long DELTA = TimeUnit.DAYS.toMillis(1);

	private Context context;
	
	public RemoveLostTasks(Context ctx) {
		context = ctx;
	}
	
	public void help() {
		new AsyncTask<Void, Void, Void> () {
				
				@Override
				protected Void doInBackground(Void... params) {
					TodoItemExtendedDao taskDao = DatabaseDaoFactory.getInstance(context).getImplementingDao(TodoItemExtendedDao.class);
					List<TodoItem> lostItems = taskDao.findLostItems();
					for (TodoItem taskFromDb : lostItems) {
						// Only items last updated more than DELTA, one day, ago are removed: an
						// item updated 25 hours ago is deleted, while one updated 23 hours ago
						// stays until a later run.
						if (System.currentTimeMillis() - taskFromDb.getUpdated() > DELTA) {
							taskDao.remove(taskFromDb);
						}
					}
					return null;
				} 
		}.execute(new Void[0]);
	}
}
