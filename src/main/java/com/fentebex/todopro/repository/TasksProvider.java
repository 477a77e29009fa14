package com.fentebex.todopro.repository;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.List;

public class TasksProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;

		// A missing or other type leaves the cursor null, so query returns null.
		if ("lists".equalsIgnoreCase(uri.getQueryParameter("type"))) {
			List<TodoList> lists = DatabaseDaoFactory.getInstance(getContext()).getDao(TodoList.class).list();
			// The list count is only the initial row capacity.
			cursor = new MatrixCursor(new String[] { "id", "title" }, lists.size());
			for (TodoList list : lists) {
				cursor.addRow(new Object[] { list.getId(), list.getName() });
			}
		} else if ("tasks".equalsIgnoreCase(uri.getQueryParameter("type"))) {
			// listId must be present and numeric, or parseLong throws NumberFormatException.
			long listId = Long.parseLong(uri.getQueryParameter("listId"));
			List<TodoList> lists = DatabaseDaoFactory.getInstance(getContext()).getDao(TodoList.class).list();
			List<TodoItem> items = new ArrayList<TodoItem>();
			Dao<TodoItem> todoItemDao = DatabaseDaoFactory.getInstance(getContext()).getDao(TodoItem.class);
			// listId -1 collects the tasks of all lists
			for (TodoList list : lists) {
				if (listId == -1) {
					items.addAll(todoItemDao.list("tasklist_id", list.getId()));
				} else if (list.getId() == listId) {
					// Replaces the collected tasks with those of the matching list and stops; an
					// id that matches no list gives an empty cursor.
					items = todoItemDao.list("tasklist_id", list.getId());
					break;
				}
			}
			cursor = new MatrixCursor(new String[] { "id", "title", "notes" }, items.size());
			for (TodoItem item : items)
				cursor.addRow(new Object[] { item.getId(), item.getTitle(), item.getNotes() });
		}

		return cursor;
	}

	private long save(ContentValues values) {
		long id = -1;
		return id;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return -1;
	}

	/**
	 * Call after changing list or task data so that observers registered on this URI can requery.
	 */
	public static void notifyChange(Context context) {
		context.getContentResolver().notifyChange(Uri.parse("content://com.fentebex.prodo.tasks"), null);
	}
}
