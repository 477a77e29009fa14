package com.fentebex.todopro.google;

import android.os.Handler;
import android.os.Looper;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;
import com.fentebex.android.dao.db.DaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.util.converters.ConverterRegistry;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class GoogleSynchronizerImpl implements Synchronizer {

	private static Logger logger = Logger.getLogger(GoogleSynchronizerImpl.class);
	
	private Credential credential;
	/**
	 * Built lazily by initService and set back to null after a Google JSON error, so the next run
	 * rebuilds it from the Authorization's current credential.
	 */
	private Tasks service;
	
	@Override
	public void sync(final ItemFactory factory, final Authorization authorization, final DaoFactory daoFactory) {
		// Delegates with a null callback, so outcomes are only logged.
		sync(factory, authorization, daoFactory, null);
	}

	@Override
	public void sync(final ItemFactory factory, final Authorization authorization, final DaoFactory daoFactory, final Callback callback) {
		// Callbacks are posted through this main-looper Handler so they run on the main thread,
		// not on the worker thread started below.
		final Handler handler = new Handler(Looper.getMainLooper());
		// One counter per sync call, shared by every run of this authorization callback, so
		// repeated authorizations within one call count toward a single limit.
		final AtomicInteger retry = new AtomicInteger(5);
		authorization.authorize(null, new Authorization.AuthorizationCallback() {
			@Override
			public void cancelled() {
				// With no callback, a cancelled authorization is dropped without notice.
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onNotAuthorized();
						}
					});
				}
			}

			@Override
			public void authorizedSuccessfully(String accountName) {
				// Kept so the error handler can hand this same callback to invalidate; if that
				// leads to authorizedSuccessfully again, another run starts and spends the same
				// retry counter.
				final Authorization.AuthorizationCallback authorizationCallback = this;
				// The work runs on a separate thread because synchronizeSameThread blocks on HTTP
				// calls, which Android does not allow on the main thread.
				Thread thread = new Thread() {

					@Override
					public void run() {
						// The counter goes 5→4,3,2,1 for the first four runs. The fifth run throws
						// inside the try, so the callback's onException reports it.
						try {
							if (retry.decrementAndGet() == 0) {
								throw new SynchronizationException("Unable to synchronize, please contact the developers.");
							}
							synchronizeSameThread(factory, authorization, daoFactory);
							if (callback != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										callback.onSuccess();
									}
								});
							}
						} catch (GoogleJsonResponseException e) {
							// Google rejected a request: the callback gets neither success nor an
							// exception here, and the run ends after scheduling invalidation.
							logger.error(e);

							// Reset the service and invalidate the authorization
							service = null;
							handler.post(new Runnable() {
								@Override
								public void run() {
									authorization.invalidate(authorizationCallback);
								}
							});
						} catch (final Exception e) {
							// Any other failure, including the SynchronizationException from the
							// last attempt and IOExceptions, reaches onException on the main
							// thread.
							logger.error(e);
							if (callback != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										callback.onException(e);
									}
								});
							}
						}
					}
				};
				thread.start();
			}

		}, false);
	}

	/**
	 * Blocking. The order matters because updateTasks walks only the Google list ids that
	 * updateTodoLists returns, including lists it just created on Google and excluding ones it
	 * just deleted there.
	 */
	public void synchronizeSameThread(ItemFactory itemFactory, Authorization authorization, DaoFactory daoFactory) throws IOException {
		if (service == null) {
			initService(authorization);
		}
		Collection<String> externalListIds = updateTodoLists(itemFactory, daoFactory);
		updateTasks(externalListIds, itemFactory, daoFactory);
	}

	/**
	 * Builds the Tasks client from the Authorization's credential and request initializer, over an
	 * Android-compatible transport with Gson. It falls back to Tasks.DEFAULT_ROOT_URL when the
	 * property is unset.
	 */
	public void initService(Authorization authorization) {
		credential = authorization.getCredential();
		GoogleClientRequestInitializer initialzer = authorization.getRequestInitializer();
		HttpTransport transport = AndroidHttp.newCompatibleTransport();
		// Setting todopro.tasks.root_url (e.g. http://127.0.0.1:8089/, the stand-in in stubs/) replaces Google's server.
		service = new com.google.api.services.tasks.Tasks.Builder(transport, new GsonFactory(), credential).setApplicationName("ProDo")
		        .setRootUrl(System.getProperty("todopro.tasks.root_url", Tasks.DEFAULT_ROOT_URL))
		        .setGoogleClientRequestInitializer(initialzer).build();
	}

	private void updateTasks(Collection<String> externalListIds, ItemFactory itemFactory, DaoFactory daoFactory) throws IOException {
		// Google ids of tasks inserted or listed in this pass, gathered across all lists; the
		// closing check of each list removes local items whose id is missing here.
		Set<String> listed = new HashSet<String>();
		TodoListExtendedDao listDao = daoFactory.getImplementingDao(TodoListExtendedDao.class);
		TodoItemExtendedDao taskDao = daoFactory.getImplementingDao(TodoItemExtendedDao.class);

		// Each removed item is deleted on Google only when its list is synchronized; a failure is
		// logged and the loop goes on with the next item.
		List<TodoItem> removedItems = taskDao.getRemovedItems();
		for (TodoItem removedItem : removedItems) {
			try {
				TodoList todoList = listDao.find(removedItem.getTaskListId());
				// flag 8: list is synchronized with Google
				if (todoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE)) {
					service.tasks().delete(todoList.getGoogleId(), removedItem.getGoogleId()).execute();
					if (logger.isDebugEnabled()) {
						logger.debug(String.format("Removed item: ")+removedItem);
					}
				}
				// Remove from local
				removedItem.setGoogleId(null);
				// Reached only when the remote delete did not throw, so an item whose delete
				// failed stays stored locally.
				taskDao.remove(removedItem);
			} catch (Exception e) {
				logger.error("Can't remove item: "+removedItem, e);
			}
		}
		
		for (String externalListId : externalListIds) {
			TodoList todoList = listDao.findByExternalId(externalListId);

			// Unsynchronized lists are still listed below so their task ids reach listed, but
			// nothing is written on either side.
			boolean shouldSynchronize = todoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE);
			// 1. Synchronize local items to external
			if (shouldSynchronize) {
				List<TodoItem> localItems = taskDao.findAllByListId(todoList.getId());
				// Ascending by indent, so lower-indent items are inserted first: indents 2, 0, 1
				// are handled as 0, 1, 2, and Collections.sort keeps equal indents in their order.
				Collections.sort(localItems, new Comparator<TodoItem>() {
					@Override
					public int compare(TodoItem todoItem, TodoItem todoItem1) {
						return new Integer(todoItem.getIndent()).compareTo(todoItem1.getIndent());
					}
				});
				for (TodoItem taskItem : localItems) {
					// Only items without a Google id are treated as new; items already on Google
					// are handled by the listing below.
					if (StringUtils.isEmpty(taskItem.getGoogleId())) {
						Task googleTask = itemFactory.createExternalItem(taskItem);
						try {
							googleTask = service.tasks().insert(todoList.getGoogleId(), googleTask).execute();
							// Recorded so the closing removal check for this list keeps the new
							// item.
							listed.add(googleTask.getId());
							// Marked unsaved so that the listing below pushes the local
							// version rather than overwriting it.
							// The flag is cleared when the item is saved during the pull.
							taskItem.setUnsavedChanges(true);
							taskItem.setGoogleId(googleTask.getId());
							taskItem.setExternalHash(googleTask.getEtag());
							taskDao.save(taskItem);
							
							// check parent
							TodoItem parent = taskItem.getParent();
							// moveTask sends a move only when the returned task's parent differs
							// from the local parent's Google id, which is null when there is no
							// parent.
							googleTask = moveTask(taskItem, googleTask, parent!=null ? parent.getGoogleId() : null, todoList.getGoogleId());

							// If a move changed the etag, it is stored again; with no move the
							// etag is unchanged and the second save is skipped.
							if (!org.apache.commons.lang.StringUtils.equals(taskItem.getExternalHash(), googleTask.getEtag())) {
								taskItem.setExternalHash(googleTask.getEtag());
								taskDao.save(taskItem);
							}
							
							if (logger.isDebugEnabled()) {
								logger.debug(String.format("Added new external item %s \n%s", googleTask, taskItem));
							}
						} catch (IOException e) {
							// If the insert itself fails, nothing was saved, so the item still has
							// no Google id and is inserted on a later sync.
							logger.error("Unable to add item: "+ConverterRegistry.getConverter().encode(googleTask),e);
						}
					}
				}
			}
			
			// 2. Synchronize external items to local DB
			// Google returns at most 100 tasks a page; the later pages follow their nextPageToken.
			com.google.api.services.tasks.model.Tasks page = getService().tasks().list(externalListId).setMaxResults(1000L).execute();
			// The first page's list serves as the accumulator, and later pages are appended to it.
			List<Task> items = page.getItems();
			while (items != null && page.getNextPageToken() != null) {
				page = getService().tasks().list(externalListId).setMaxResults(1000L).setPageToken(page.getNextPageToken()).execute();
				if (page.getItems() != null) {
					items.addAll(page.getItems());
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Listed items for %s \n%s", externalListId, items));
			}
			if (items != null) {
				for (Task googleTask : items) {
					String id = googleTask.getId();
					// Each listed id is recorded, even for unsynchronized lists and for remote
					// tasks skipped for an empty title.
					listed.add(id);
					
					if (shouldSynchronize) {
						TodoItem todoItem = taskDao.findByExternalId(id);
						if (todoItem != null) {
							// Both hashes come from the same ItemFactory. For example, a title
							// changed only on Google makes them differ, and with no unsaved local
							// changes the remote values overwrite the local item.
							String hash = itemFactory.calculateHash(todoItem);
							String googleHash = itemFactory.calculateHash(googleTask);
							// Unsaved local changes are pushed. Otherwise, on a hash mismatch, the
							// remote copy wins.
							if (!hash.equals(googleHash) || todoItem.isUnsavedChanges()) {
								if (!todoItem.isUnsavedChanges()) {
									itemFactory.updateItem(todoItem, googleTask);
									// Compares parents by Google id, treating a missing local
									// parent as an empty string. On a mismatch it re-links the
									// parent by looking up the remote parent id locally.
									if (!StringUtils.equals(todoItem.getParent()==null ? "" : todoItem.getParent().getGoogleId(), googleTask.getParent())) {
										todoItem.setParent(taskDao.findByExternalId(googleTask.getParent()));
									}
									if (logger.isDebugEnabled()) {
										logger.debug(String.format("Updated internal task item %s \n%s", googleTask, todoItem));
									}
								} else {
									// Pushes the local version, built on the listed task, to the
									// list the item belongs to locally; the following move uses
									// the list being synced.
									Task updateExternalItem = itemFactory.updateExternalItem(todoItem, googleTask);
									try {
										String googleListId = listDao.find(todoItem.getTaskListId()).getGoogleId();
										Task updatedTask = service.tasks().update(googleListId, todoItem.getGoogleId(), updateExternalItem).execute();
										
										TodoItem parent = todoItem.getParent();
										updatedTask = moveTask(todoItem, updatedTask, parent!=null ? parent.getGoogleId() : null, todoList.getGoogleId());
										// The new etag is stored so the next sync compares against
										// the pushed state; the save below writes the cleared
										// flag.
										todoItem.setExternalHash(updatedTask.getEtag());
										todoItem.setUnsavedChanges(false);
										if (logger.isDebugEnabled()) {
											logger.debug(String.format("Updated external task item %s \n%s", updatedTask, todoItem));
										}
									} catch (Exception e) {
										logger.error(String.format("Unable to update:\n%s\n%s", todoItem, updateExternalItem),e);
										// Not saved, so the item keeps its unsaved changes for the next sync.
										continue;
									}
								}
							}
						} else {
							if (!StringUtils.isEmpty(googleTask.getTitle())) {
								todoItem = itemFactory.createItem(googleTask);
								if (!StringUtils.isEmpty(googleTask.getParent())) {
									// The parent is found only if it was stored locally before
									// this lookup, for example from an earlier task in this
									// listing or an earlier sync.
									TodoItem parent = taskDao.findByExternalId(googleTask.getParent());
									todoItem.setParent(parent);
								}
								if (logger.isDebugEnabled()) {
									logger.debug(String.format("Creating new local item %s \n%s", googleTask, todoItem));
								}
							}
						}
						// Also reached for matched, unchanged items, so each one is saved again
						// with its list id and a cleared unsaved flag.
						if (todoItem != null) {
							todoItem.setTaskListId(todoList.getId());
							todoItem.setUnsavedChanges(false);
							taskDao.save(todoItem);
							if (logger.isDebugEnabled()) {
								logger.debug(String.format("Saved task item %s \n%s", googleTask, todoItem));
							}
						}
					}
				}
			}

			// Maybe local items were deleted outside this application?
			if (shouldSynchronize) {
				// Runs after the pull, so any local item whose Google id was neither inserted nor
				// listed in this pass, in any list so far, is removed locally; items without a
				// Google id are kept.
				List<TodoItem> allByListId = taskDao.findAllByListId(todoList.getId());
				for (TodoItem item : allByListId) {
					if (StringUtils.isNotEmpty(item.getGoogleId()) && !listed.contains(item.getGoogleId())) {
						item.setGoogleId(null);
						taskDao.remove(item);
						if (logger.isDebugEnabled()) {
							logger.debug(String.format("Removing local item \n%s", item));
						}
					}
				} 
			}
		}
	}

	/**
	 * Moves only when the current parent differs from the wanted one, with both null counting as
	 * equal. After a move it returns the server's task; otherwise it returns the given task. Only
	 * the parent is set, not a previous sibling.
	 */
	private Task moveTask(TodoItem todoItem, Task googleTask, final String parent, String googleListId) throws IOException {
		if (!org.apache.commons.lang.StringUtils.equals(googleTask.getParent(), parent)) {
			return service.tasks().move(googleListId, todoItem.getGoogleId()).setParent(parent).execute();
		}
		return googleTask;
	}

	/**
	 * Returns the ids of all remote lists, less those deleted on Google here, plus any lists created
	 * on Google here. When Google has no lists it returns an empty, unmodifiable list.
	 */
	private Collection<String> updateTodoLists(ItemFactory itemFactory, DaoFactory daoFactory) throws IOException {
		// A single request with a large maxResults; no page token is followed here.
		TaskLists taskLists = service.tasklists().list().setMaxResults(10000L).execute();

		Collection<String> externalListIds = new HashSet<String>();
		TodoListExtendedDao todoListDao = daoFactory.getImplementingDao(TodoListExtendedDao.class);

		List<TaskList> items = taskLists.getItems();
		// With no remote lists, the local pass below is skipped as well, so in this run no local
		// list is created on Google or removed.
		if (items.size() == 0) {
			// Do nothing
			externalListIds = Collections.emptyList();
		} else {
			logger.debug("Got lists:\n"+items);
			// ......................................
			// Externally found lists
			// ......................................
			for (int i = 0, l = items.size(); i < l; i++) {
				TaskList googleList = items.get(i);
				if (logger.isDebugEnabled()) {
					logger.debug(String.format("Checking the list: \n%s", googleList));
				}

				// Added before any checks, so lists not flagged for synchronization still have
				// their tasks listed in updateTasks.
				externalListIds.add(googleList.getId());

				TodoList todoList = todoListDao.findByExternalId(googleList.getId());
				// The first remote list with no local match is bound to the local default list, which
				// takes its id.
				if (i == 0 && todoList == null) {
					todoList = todoListDao.findDefaultList();
					if (todoList != null) {
						todoList.setGoogleId(googleList.getId());
						todoListDao.save(todoList);
					}
				}

				// A remote list with no local match becomes a new local list through
				// ItemFactory.createList.
				if (todoList == null) {
					// Create new local list
					if (logger.isDebugEnabled()) {
						logger.debug("Adding new task list to App: \n%s \n%s");
					}
					todoList = itemFactory.createList(googleList);
					long id = todoListDao.save(todoList);
					if (logger.isDebugEnabled()) {
						logger.debug(String.format("Added new task list with id %s", id));
					}
				} else {
					// Lists not flagged for Google are left as they are on both sides.
					if (todoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE)) {
						// The list is deleted on Google only. Once deleted there, its id leaves the
						// returned ids, so its tasks are not listed.
						if (todoList.isDeleted()) {
							// Example: a local list marked deleted with Google id g is deleted on
							// Google and g leaves the ids, so the local pass below removes the
							// local list. If the remote delete fails, g stays and the list is kept
							// for the next run.
							try {
								service.tasklists().delete(googleList.getId()).execute();
								externalListIds.remove(googleList.getId());
								if (logger.isDebugEnabled()) {
									logger.debug(String.format("Removed list from google\n%s", googleList));
								}
							} catch (IOException e) {
								logger.error(String.format("Unable to remove list from Google\n%s", googleList),e);
							}
						} else {
							String hash = itemFactory.calculateHash(todoList);
							String googleHash = itemFactory.calculateHash(googleList);
							// When the hashes differ, a pending local title change is pushed;
							// otherwise the Google list's values are copied locally.
							if (!StringUtils.equals(hash, googleHash)) {
								// flag 16: list has local changes not yet sent
								if (todoList.hasFlag(TodoList.TITLE_UPDATED)) {
									try {
										googleList.setTitle(todoList.getName());
										service.tasklists().update(googleList.getId(), googleList).execute();
										// The flag is cleared only after the update succeeds, so a
										// failed push is tried again on the next sync.
										todoList.removeFlag(TodoList.TITLE_UPDATED);
										todoListDao.save(todoList);
										if (logger.isDebugEnabled()) {
											logger.debug(String.format("Updated remote list\n%s\n%s", todoList, googleList));
										}
									} catch (IOException e) {
										logger.error(String.format("Unable to update remote list \n%s\n%s", todoList, googleList),e);
									}
								} else {
									itemFactory.updateList(todoList, googleList);
									todoListDao.save(todoList);
									if (logger.isDebugEnabled()) {
										logger.debug(String.format("Saved local changes \n%s\n%s", todoList, googleList));
									}
								}
							} else {
								if (logger.isDebugEnabled()) {
									logger.debug(String.format("Lists are the same - no need to update \n%s \n%s", googleList, todoList));
								}
							}
						}
					}
				}
			}

			// ......................................
			// Local list
			// ......................................
			List<TodoList> todoLists = todoListDao.list();
			// Runs after the remote lists are processed, so Google ids bound or created above are
			// already saved.
			for (TodoList todoList : todoLists) {
				if (todoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE)) {
					// The default list is not created on Google here; in this code it gets a
					// Google id only through the binding to the first remote list above.
					if (!todoList.hasFlag(TodoList.DEFAULT_LIST) && StringUtils.isEmpty(todoList.getGoogleId())) {
						// Create the local list on Google
						try {
							TaskList googleList = itemFactory.createExternalList(todoList);
							googleList = getService().tasklists().insert(googleList).execute();
							if (logger.isDebugEnabled()) {
								logger.debug(String.format("Added new task list to Google: \n%s \n%s", todoList, googleList.toString()));
							}
							todoList.setGoogleId(googleList.getId());
							// Added so updateTasks pushes the new list's items in this same run.
							externalListIds.add(googleList.getId());
							todoListDao.save(todoList);
						} catch (IOException e) {
							logger.error("Unable to create new list:  "+ConverterRegistry.getConverter().encode(todoList),e);
						}
					} else if (!StringUtils.isEmpty(todoList.getGoogleId()) && !externalListIds.contains(todoList.getGoogleId())) {
						todoListDao.remove(todoList);
						if (logger.isDebugEnabled()) {
							logger.debug("Removed task list: "+todoList);
						}
					}
				}
			}
		}

		return externalListIds;
	}

	/**
	 * Null before initService and after a Google error reset.
	 */
	public Tasks getService(){
	    return service;
	}
	
}
