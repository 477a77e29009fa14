/*
 * Application object that builds the shared settings, the property store and the list and task
 * DAOs once at startup and hands them to screens. The selected list id is kept in the property
 * store. getSelectedListId reads it, and when it is -1 it takes the first stored list and saves
 * that id through setSelectedListId; getCurrentList and getTasks both depend on this. scheduleSave
 * queues work on one background thread, and synchronize lets only one sync run at a time, guarded
 * by an atomic flag.
 */
package com.fentebex.todopro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.fentebex.android.ui.ConfigurationProvider;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.google.AlreadySyncingException;
import com.fentebex.todopro.google.GoogleAndroidAuthorization;
import com.fentebex.todopro.google.GoogleItemFactory;
import com.fentebex.todopro.google.GoogleSynchronizerImpl;
import com.fentebex.todopro.google.Synchronizer;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.repository.CurrentListChangeListener;
import com.fentebex.todopro.repository.PreferencesPropertyProvider;
import com.fentebex.todopro.repository.PropertyProvider;
import com.fentebex.todopro.util.ConfigureLog4j;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * This is application that stores basic settings and services.
 */
public class TodoApplication extends Application implements CurrentListChangeListener, ConfigurationProvider {

	private static final Logger logger = Logger.getLogger(TodoApplication.class);
	
	protected ConfigurationLoader configurationLoader;
	private PropertyProvider propertyProvider; 
	private Dao<TodoList> listDao;
	private Dao<TodoItem> taskDao;
	
	/**
	 * One worker thread, so runnables queued through scheduleSave run one at a time in the order
	 * they were submitted.
	 */
	private Executor saveExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * True while synchronize is running; a second caller that finds it set gets
	 * AlreadySyncingException instead of starting another sync.
	 */
	AtomicBoolean synchronizingStatus = new AtomicBoolean(false);
	
	private TodoParser parser = new TodoParserSubtasks();

	public void onCreate() {
		ConfigureLog4j.configureLogging();
		configurationLoader = ConfigurationLoader.getInstance(this);
		propertyProvider = new PreferencesPropertyProvider(this);
		// Both DAOs come from the same factory on the base context and serve findCurrentList and
		// getTasks.
		listDao = DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoList.class);
		taskDao = DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoItem.class);
		super.onCreate();
	}
	
	public void currentListChanged(final TodoList newList) {
		// Both overloads only save the id under CURRENT_LIST_ID; no other object is told about the
		// change.
		propertyProvider.setLongProperty(PropertyProvider.CURRENT_LIST_ID, newList.getId());
	}

	public void currentListChanged(long id) {
		propertyProvider.setLongProperty(PropertyProvider.CURRENT_LIST_ID, id);
	}

	public TodoParser getParser() {
		return this.parser;
	}
	
	public int getHeaderId() {
		return R.id.header;
	}

	public int getFooterId() {
		return R.id.footer;
	}

	public int getToolbarId() {
		return R.id.toolbar_panel;
	}
	
	public int getPanelBackground() {
		return configurationLoader.getHeaderBackground();
	}
	
	public ConfigurationLoader getConfigurationLoader() {
		return configurationLoader;
	}
	
	
	public TodoList getCurrentList() {
		return findCurrentList();
	}

	
	public TodoList findCurrentList() {
		return listDao.find(getSelectedListId());
	}
	
	public long getSelectedListId() {
		Long longProperty = propertyProvider.getLongProperty(PropertyProvider.CURRENT_LIST_ID);
		// -1 means no list selected yet: fall back to the first list
		if (longProperty == -1L) {
			List<TodoList> lists = DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoList.class).list();
			// Requires at least one stored list. The first list's id is saved, so later calls skip
			// this lookup.
			longProperty = lists.get(0).getId();
			setSelectedListId(longProperty);
		}
		return longProperty;
	}
	
	public List<TodoItem> getTasks() {
		// Tasks are fetched by matching the tasklist_id column to the selected id, which may run
		// the fallback above first.
		return taskDao.list("tasklist_id", getSelectedListId());
	}

	public void onTerminate() {
		super.onTerminate();
	}
	
	public void setSelectedListId(long id) {
		currentListChanged(id);
	}
	
	public void scheduleSave(Runnable runnable) {
		saveExecutor.execute(runnable);
	}

	public void synchronize(Activity activity, final boolean indication, final Synchronizer.Callback... callbacks) {
		Context context = activity;
		if (activity == null) {
			// With no activity, the result toasts use the base context instead.
			context = this.getBaseContext();
		}
		final Context toastContext = context;

		// The start toast always uses the base context, and it is shown even if the busy check
		// below then throws.
		if (indication)
			Toast.makeText(this.getBaseContext(), R.string.dialog_title_synchronize, Toast.LENGTH_SHORT).show();
		
		// compareAndSet lets only one caller turn the flag from false to true; every other caller
		// fails at once.
		if (!synchronizingStatus.compareAndSet(false, true)) {
			throw new AlreadySyncingException("Another thread are trying to sync.");
		}
		
		try {
		
			// The local callback shows result toasts when indication is true, then forwards each
			// event to every callback passed in, in order. With no callbacks, it only shows the
			// toasts.
			new GoogleSynchronizerImpl().sync(new GoogleItemFactory(), new GoogleAndroidAuthorization(context), DatabaseDaoFactory.getInstance(this.getBaseContext()),
											  new Synchronizer.Callback() {
					@Override public void onSuccess() {
						if (indication)
							Toast.makeText(toastContext, TodoApplication.this.getString(R.string.sync_successful), Toast.LENGTH_SHORT).show();
						for (Synchronizer.Callback callback : callbacks) {
							callback.onSuccess();
						}
					}
					
					@Override public void onNotAuthorized() {
						if (indication)
							Toast.makeText(toastContext, R.string.sync_exception_unauthorized, Toast.LENGTH_SHORT).show();
						for (Synchronizer.Callback callback : callbacks) {
							callback.onNotAuthorized();
						}
					}
					
					// Failures are logged only when indication is true, and the exception message
					// is appended to the toast text.
					@Override public void onException(Exception e) {
						if (indication) {
							logger.error("Unable to sync: ", e);
							Toast.makeText(toastContext, TodoApplication.this.getString(R.string.sync_exception_unable_to_sync) + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
						for (Synchronizer.Callback callback : callbacks) {
							callback.onException(e);
						}
					}
			});
		} finally {
			// The flag is cleared once sync returns or throws, so a failed run does not block
			// later ones.
			synchronizingStatus.set(false);
		}
	}
	
}
