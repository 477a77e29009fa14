/*
 * Shows every active task list, then a filter header, then the saved task filters, all in one
 * scrolling list, with a toolbar of app-wide actions above them. Each onResume calls reload, which
 * reads the lists, counts each list's tasks from one query of all active tasks, runs every filter
 * over those same tasks and rebuilds a MergeAdapter. onListItemClick then reads the clicked row
 * back from that adapter and acts on its type. The two inner adapters give each row a popup for
 * editing or removing its list or filter, and both filter removal and the taskListRemoved callback
 * call reload. The toolbar actions are inner classes that share or export lists, send feedback, or
 * open help and translation pages.
 */
package com.fentebex.todopro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.commonsware.cwac.tlv.TouchListView;
import com.fentebex.android.storage.StorageProvider;
import com.fentebex.android.ui.action.BaseShowMenuAction;
import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.android.ui.menu.Action;
import com.fentebex.android.ui.menu.BaseAction;
import com.fentebex.android.ui.quickaction.ActionItem;
import com.fentebex.android.ui.quickaction.BaseQuickAction;
import com.fentebex.android.ui.quickaction.QuickAction;
import com.fentebex.android.ui.util.IntentUtil;
import com.fentebex.android.ui.util.MailUtil;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.actions.AddTodoListAction;
import com.fentebex.todopro.actions.BaseMenuUIAction;
import com.fentebex.todopro.actions.TaskListChangeListener;
import com.fentebex.todopro.actions.TaskListPopupMenu;
import com.fentebex.todopro.actions.menu.UpgradeAction;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.env.StorageFactory;
import com.fentebex.todopro.export.Exporter;
import com.fentebex.todopro.export.ListExportFactory;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.CompletedFilter;
import com.fentebex.todopro.model.CompositeFilter;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.ui.UIUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * DefAdapter passes this activity to each row's TaskListPopupMenu; of the listener callbacks, only
 * removal does anything here, a full reload.
 */
public class TaskListActivity extends BaseTodoListActivity implements TaskListChangeListener {
	
	/**
	 * The list view from the layout's android.R.id.list; reload gives it a new adapter each time.
	 */
	private ListView list;
	private Dao<CompositeFilter> compositeFilterDao;
	/**
	 * The MergeAdapter that reload built most recently; click handling reads rows from it, so it
	 * must be the same adapter the list view is showing.
	 */
	private ListAdapter taskListAdapter;

	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.app_lists);
	    // Assigned before the first onResume, because reload lists filters through this DAO and
	    // filter removal deletes through it.
	    compositeFilterDao = DatabaseDaoFactory.getInstance(this).getDao(CompositeFilter.class);
		setupComponents();
    }

	protected void setupComponents() {
		// The header and configurationLoader used below are inherited and set up by the base
		// class.
		super.setupComponents();
		
		header.setIcon(getResources().getDrawable(R.drawable.add));
		header.getButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AddTodoListAction(TaskListActivity.this).actionPerformed();
			}
		}); 
		
		// Drag and drop hooks and the thin one-pixel divider are applied only when the layout
		// supplies a TouchListView; a plain ListView keeps its existing divider.
		list = (ListView) findViewById(android.R.id.list);
		if (list instanceof TouchListView) {
			((TouchListView) list).setDragListener(new TouchListView.DragListener() {
				public void drag(int from, int to) {
					System.out.println("Reordered");
				}
			});
			((TouchListView) list).setDropListener(new TouchListView.DropListener() {
				public void drop(int from, int to) {
					System.out.println("Reordered");
				}
			});
			list.setDivider(getBaseContext().getResources().getDrawable(R.drawable.bg_delimiter_line_light));
			list.setDividerHeight(1);
		}
		// Every list view gets the header background as its row selector.
		list.setSelector(configurationLoader.getHeaderBackground());
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	protected Action[] getToolbarActions() {
		// When the upgrade entry is added it comes first, and the other five always follow in the
		// same order.
		List<Action> toolbarActions = new ArrayList<Action>(4);
		// The upgrade action is added only when UIUtil.test returns false for this context.
		if (!UIUtil.test(this)) {
			toolbarActions.add(new UpgradeAction(this));
		}
		toolbarActions.add(new SyncAction());
		toolbarActions.add(new FeedbackAction());
		toolbarActions.add(new HelpAction());
		toolbarActions.add(new ShareAction());
		toolbarActions.add(new TranslateAction());
		
		return toolbarActions.toArray(new Action[toolbarActions.size()]);
	}

	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	
	protected void onResume() {
		super.onResume();
		// Rebuilds on every resume, so the rows and counts reflect the database as it is when the
		// screen returns.
		reload();
	}

	private void reload() {
		// Only active lists are shown; SortingUtil.updateListOrder is applied to them before they
		// go into the adapter.
		List<TodoList> lists = DatabaseDaoFactory.getInstance(this).getImplementingDao(TodoListExtendedDao.class).findAllActive();
		SortingUtil.updateListOrder(lists, this);
		
		MergeAdapter mergeAdapter = new MergeAdapter();
		// Rows are ordered lists first, then the one filter header, then filters. With 3 lists and
		// 2 filters, positions 0 to 2 are lists, 3 is the header and 4 to 5 are filters.
		// onListItemClick relies on this same adapter to map a position to its item.
		taskListAdapter = mergeAdapter;
		
		DefAdapter tl = new DefAdapter(this, R.layout.tasklist_row, R.id.tasklist_name, lists.toArray(new TodoList[lists.size()])); 
		mergeAdapter.addAdapter(tl);
		
		HeaderView filterHeader = new HeaderView(this);
		filterHeader.setTitle(getString(R.string.filter_header));
		filterHeader.setIcon(getResources().getDrawable(R.drawable.add));
		filterHeader.setBackgroundResource(configurationLoader.getHeaderBackground());
		filterHeader.getButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opening the filter editor is gated by UIUtil.testAndShowDialog; when it returns
				// false, nothing starts.
				if (UIUtil.testAndShowDialog(TaskListActivity.this)) {
					Intent intent = new Intent(TaskListActivity.this, FilterEditActivity.class);
					// -1 is sent where the row's edit action would send a stored filter's id.
					intent.setData(Uri.parse("filter://-1"));
					startActivity(intent);
				}
			}
		});
		mergeAdapter.addView(filterHeader);
		
		List<CompositeFilter> filters = compositeFilterDao.list();
		// A single query of all active tasks feeds the per-list counts, the filters and the header
		// totals below.
		List<TodoItem> allTasks = DatabaseDaoFactory.getInstance(this).getImplementingDao(TodoItemExtendedDao.class).findAllActiveTasks(false);
		// Tasks are matched to lists by id. A list holding two open tasks and one completed task
		// gains 3 on its task count and 2 on its open count. These amounts are added to whatever
		// the freshly loaded list objects already hold.
		for (TodoList taskList : lists) {
			for (TodoItem task : allTasks) {
				if (task.getTaskListId() == taskList.getId()) {
					taskList.setTasksCount(taskList.getTasksCount() + 1);
					taskList.setOpenTasksCount(taskList.getOpenTasksCount() + (task.isCompleted() ? 0 : 1));
				}
			}
		}
		
		for (CompositeFilter filter : filters) {
			// The return value is not used here; FilterAdapter later shows each filter's
			// getItemsCount.
			filter.filter(allTasks);
		}
		
		FilterAdapter filterAdapter = new FilterAdapter(this, R.layout.tasklist_row, R.id.tasklist_name, filters.toArray(new CompositeFilter[filters.size()]));
		mergeAdapter.addAdapter(filterAdapter);
		
		int total = allTasks.size();
		// The header shows the app name, then how many tasks CompletedFilter returns out of the
		// total. Two of five tasks gives " (2/5)" after the name.
		int uncompleted = new CompletedFilter().filter(allTasks).size();
		((TextView) header.findViewById(R.id.header_text)).setText(getString(R.string.app_name) + String.format(" (%d/%d)", uncompleted, total));
		// The adapter is set only after the counts above are filled in, so the rows are first
		// drawn with those counts.
		this.list.setAdapter(taskListAdapter);
	}

	protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
		// Positions map straight into the merged adapter, so the type of the returned item decides
		// the action. Any other item, including the filter header row, does nothing.
		Object item = taskListAdapter.getItem(position);
		TodoApplication application = getTodoApplication();
	
		if (item instanceof TodoList) {
			// Picking a list stores its id as the selected list through the application and closes
			// this screen.
			application.setSelectedListId(((TodoList) item).getId());
			finish();
		} else if (item instanceof CompositeFilter) {
			long filterId = ((CompositeFilter) item).getId();
			Intent intent = new Intent(this, FilteredTasksActivity.class);
			intent.setData(Uri.parse("filter://" + filterId));
			startActivity(intent);
		}
	};
	
	public void taskListChanged(TodoList taskList) {
	}

	public void taskListAdded(TodoList taskList) {
	}

	public void taskListRemoved(TodoList taskList) {
		// Only removal rebuilds the rows at once; changes and additions show up on the next
		// onResume.
		reload();
	}

	
	class HelpAction extends BaseAction {
		public HelpAction() {
			super(getString(R.string.menu_help), getResources().getDrawable(R.drawable.toolbar_help));
		}

		public void actionPerformed() {
			// Opens the help page through a browser intent built by IntentUtil.
			Intent browserIntent = IntentUtil.createUrlIntent("http://www.fentebex.com/todopro/help.html");
			startActivity(browserIntent);
		}
	}

	class ShareAction extends BaseAction {
		ShareAction() {
			super(TaskListActivity.this.getString(R.string.menu_item_share), TaskListActivity.this.getResources().getDrawable(R.drawable.share));
		}

		public void actionPerformed() {
			// Shows a menu of two entries. Both export every stored list with the csv exporter,
			// not only the active lists shown here; one mails the text and the other writes a
			// file.
			BaseShowMenuAction action = new BaseShowMenuAction(TaskListActivity.this) {
				protected com.fentebex.android.ui.action.Action[] getActions() {
					return new com.fentebex.android.ui.action.Action[]{new com.fentebex.android.ui.action.Action() {
						
						public CharSequence getName() {
							return getString(R.string.menu_item_share_email);
						}
						
						public int getIcon() {
							return 0;
						}
						
						public void performAction(Object... data) {
							Exporter<List<TodoList>> exporter = ListExportFactory.getInstance(TaskListActivity.this).getExporter("csv");
							// The whole export is built in memory first, so an IOException stops
							// before any mail is composed and its message is shown as a toast.
							Writer stringWriter = new StringWriter();
							try {
								exporter.export(stringWriter, DatabaseDaoFactory.getInstance(TaskListActivity.this.getBaseContext()).getDao(TodoList.class).list());
								String text = stringWriter.toString();
								MailUtil.sendPlainTextEmail(context, "", "ProDo: Shared tasks", text);	
							} catch (IOException e) {
								Toast.makeText(TaskListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					},
					new com.fentebex.android.ui.action.Action() {
						
						public CharSequence getName() {
							return getString(R.string.menu_item_export_csv);
						}
						
						public int getIcon() {
							return 0;
						}
						
						public void performAction(Object... data) {
							// The file export is gated by UIUtil.testAndShowDialog, the same check
							// used for the filter editor.
							if (UIUtil.testAndShowDialog(TaskListActivity.this)) {
								Exporter<List<TodoList>> exporter = ListExportFactory.getInstance(TaskListActivity.this).getExporter("csv");
								try {
									// A generated name ending in csv is placed in the "export"
									// storage location of the current provider.
									String filename = StorageProvider.generateDefaultName("csv");
									File storageFile = StorageFactory.getProvider().getStorageFile("export", filename);
									Writer stringWriter = new FileWriter(storageFile);
									try {
										exporter.export(stringWriter, DatabaseDaoFactory.getInstance(TaskListActivity.this.getBaseContext()).getDao(TodoList.class).list());
									} finally {
										stringWriter.close();
									}
									// The success toast, with the absolute path, is shown only
									// after the writer has closed without error.
									Toast.makeText(TaskListActivity.this, String.format("Saved to file '%s'", storageFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
								} catch (IOException e) {
									Toast.makeText(TaskListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}	
						}
					}};
				}
			};
			action.performAction();
			
		}
	}
	
	class TranslateAction extends BaseAction {
		TranslateAction() {
			super(TaskListActivity.this.getString(R.string.menu_item_translate), TaskListActivity.this.getResources().getDrawable(R.drawable.toolbar_translate));
		}

		public void actionPerformed() {
			// Opens the translation project page through a browser intent.
			Intent browserIntent = IntentUtil.createUrlIntent("http://www.transifex.net/projects/p/todopro_by_fentebex/resource/strings/");
			startActivity(browserIntent);
		}
	}

	
	class ProtectAction extends BaseAction {
		ProtectAction() {
			super("Password protection", TaskListActivity.this.getResources().getDrawable(R.drawable.toolbar_protect));
		}

		public void actionPerformed() {
			
		}

	}

	
	class FeedbackAction extends BaseAction {
		FeedbackAction() {
			super(TaskListActivity.this.getString(R.string.menu_feedback), TaskListActivity.this.getResources().getDrawable(R.drawable.toolbar_message));
		}

		public void actionPerformed() {
			new BaseMenuUIAction(TaskListActivity.this) {
				public void onMenuSelected(int itemId) {
					// Cases 0 to 3 match the four labels from getItems, in order: rate, support,
					// feature request, bug report. R.id.menu_item_feedback shares the rate branch.
					switch (itemId) {
					case 0:
					case R.id.menu_item_feedback:
						// Opens this app's store listing through IntentUtil.createMarketIntent.
						Intent goToMarket = IntentUtil.createMarketIntent("com.fentebex.todopro");
						startActivity(goToMarket);
						break;
					case 1:
						Intent browserIntent = IntentUtil.createUrlIntent("http://groups.google.com/group/prodo-fentebex?src=application");
						startActivity(browserIntent);
						break;
					case 2:
						// The subject joins the app name and the request title with a colon; the
						// recipient and body come from string resources.
						MailUtil.sendPlainTextEmail(TaskListActivity.this, getString(R.string.email_adress), getString(R.string.app_name)
								+ ":" + getString(R.string.feature_request), getString(R.string.feature_body));
						break;
					case 3:
						MailUtil.sendBugReport(TaskListActivity.this, getString(R.string.email_adress), getString(R.string.app_name)
								+ ":" + getString(R.string.bug_report), getString(R.string.bug_body));
						break;
					}
				}

				public CharSequence[] getItems() {
					return new CharSequence[] { getString(R.string.menu_rate), getString(R.string.menu_support), getString(R.string.menu_feature),
							getString(R.string.bug_report) };
				}
			}.actionPerformed();
		}

	}

	/**
	 * Rows for saved filters showing name and item count, such as "Today (4)"; each row's
	 * delete-image view opens edit and remove quick actions.
	 */
	class FilterAdapter extends ArrayAdapter<CompositeFilter> {

		public FilterAdapter(Context context, int resource, int textViewResourceId, CompositeFilter[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final CompositeFilter item = getItem(position);
			if (convertView == null) {
				// Rows are inflated without a parent and reused when the list passes back a
				// convertView. The text and listener are set again below, so a reused row shows
				// nothing from its previous filter.
				convertView = getLayoutInflater().inflate(R.layout.tasklist_row, null);
			}
			final TextView taskListName = (TextView) convertView.findViewById(R.id.tasklist_name);
			taskListName.setTextSize(configurationLoader.getTitleFontSize());
			taskListName.setText(String.format("%s (%d)", item.getName(), item.getItemsCount()));
			
			View edit = convertView.findViewById(R.id.image_task_delete);
			

			// The listener is replaced on every bind, so a recycled row acts on the filter it
			// shows now rather than the one it was first built for.
			edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					QuickAction.showQuickAction(
							TaskListActivity.this, 
							taskListName, 
							new ActionItem[] {
								new BaseQuickAction(getString(R.string.menu_list_edit), getResources().getDrawable(R.drawable.popup_edit), configurationLoader.getPopupButtonBackgroundResource()) {
									public void performAction() {
										Intent intent = new Intent(TaskListActivity.this, FilterEditActivity.class);
										intent.setData(Uri.parse("filter://" + item.getId()));
										startActivity(intent);
									}
								},
								new BaseQuickAction(getString(R.string.menu_list_remove), getResources().getDrawable(R.drawable.popup_delete), configurationLoader.getPopupButtonBackgroundResource()) {
									public void performAction() {
										Context context = TaskListActivity.this;
										// Removal waits for confirmation. The prompt puts the
										// filter name on its own line; confirming deletes the
										// filter through the DAO and then reloads, so its row
										// disappears. Cancelling passes null and does nothing
										// further.
										UIHelper.showConfirmDialog(context, context.getString(R.string.remove_filter_confirmation) + "\n" + item.getName(), new com.fentebex.todopro.actions.Action() {
											public void actionPerformed() {
												compositeFilterDao.remove(item);
												reload();
											}
										}, null);
									}
								}
							});
				}
			});
			return convertView;
		}

	}
	
	class DefAdapter extends ArrayAdapter<TodoList> {
		
		public DefAdapter(Context context, int resource, int textViewResourceId, TodoList[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final TodoList item = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tasklist_row, null);
			}
			final TextView taskListName = (TextView) convertView.findViewById(R.id.tasklist_name);
			taskListName.setTextSize(configurationLoader.getTitleFontSize());
			taskListName.setText(item.getString(true));
			
			View edit = convertView.findViewById(R.id.image_task_delete);
			edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A new popup is built on each click, so it always carries the list this row
					// shows now, with this activity passed twice and the configuration and
					// application passed as well.
					new TaskListPopupMenu(item, TaskListActivity.this, TaskListActivity.this, configurationLoader, getTodoApplication()).actionPerformed(taskListName);
				}
			});
			
			int color = item.getColor();
			View colorPanel = convertView.findViewById(R.id.color);
			colorPanel.setBackgroundColor(color);
			// A color of 0 hides the color strip; any other value shows the strip in that color.
			colorPanel.setVisibility(color==0 ? View.GONE : View.VISIBLE);
			
			return convertView;
		}
	}

}
