package com.fentebex.todopro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentebex.android.ui.action.PickDateAction;
import com.fentebex.android.ui.edit.CustomEditText;
import com.fentebex.android.ui.util.MailUtil;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.actions.TaskChangeListener;
import com.fentebex.todopro.actions.TaskPrioritySetAction;
import com.fentebex.todopro.alarm.AlarmRegister;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.ui.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Of the TaskChangeListener callbacks, only taskChanged and taskAlertSet do anything: both refresh
 * the widgets from the task.
 */
public class TaskEditActivity extends BaseTodoActivity implements TaskChangeListener {

	/**
	 * Intent extra keys read in onCreate: the task id, a name that overrides the title, the target
	 * list id and the parent task id.
	 */
	public static final String TASK_NAME = "task.name";
	public static final String TASKLIST_ID = "tasklist_id";
	public static final String TASK_ID = "task.id";
	public static final String PARENT_TASK = "parent_task";

	private TodoItem task;
	private long parentId;
	private Handler handler;

	/**
	 * Set by the alarm picker on both set and clear, so that apply knows to reschedule the alarm.
	 */
	private boolean notificationChanged;

	private EditText editTaskName;
	private EditText editNotes;

	private Button buttonDueDate;
	private Button buttonAlert;
	private Button buttonParent;
	private Button buttonPriority;

	private Dao<TodoItem> dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and view fields are set up before the task is loaded, because initData at the
		// end writes into those views.
		super.onCreate(savedInstanceState);

		handler = new Handler();

		setContentView(R.layout.task_edit);
		setUpComponents();

		dao = DatabaseDaoFactory.getInstance(this).getDao(TodoItem.class);

		try {
			// When no id is passed the default is -1, and if find returns null a blank untitled
			// task is used instead.
			long taskId = getIntent().getExtras().getLong(TASK_ID, -1);

			task = dao.find(taskId);

			if (task == null) {
				task = new TodoItem("");
			}

			String taskName = getIntent().getExtras().getString(TASK_NAME);

			// A blank or whitespace-only name extra is ignored, so the stored title stays as it
			// is.
			if (taskName != null && taskName.trim().length() > 0) {
				task.setTitle(taskName);
			}
		} catch (Exception e) {
			MailUtil.sendExceptionToDevs(handler, this, e);
		}

		long tasklistId = getIntent().getLongExtra(TASKLIST_ID, -1);
		
		// An explicit list id always wins; without one (-1) the task keeps its existing list, e.g.
		// list 5 stays 5, unless it has none.
		if (tasklistId != -1 || task.getTaskListId() == -1) {
			task.setTaskListId(tasklistId);
		}
		
		// A parent extra overrides the parent id stored on the task.
		parentId = getIntent().getExtras().getLong(PARENT_TASK, task == null ? -1 : task.getParentId());

		initData();
	}

	/**
	 * Copies the task's fields into the widgets; the listener callbacks call it again to refresh
	 * the screen.
	 */
	private void initData() {
		try {
			editTaskName.setText(task.getTitle());
			editNotes.setText(task.getNotes());

			initDates();

			// Re-resolving from parentId keeps the task's parent object in step with the id chosen
			// in the dialog or passed in the intent.
			TodoItem parent = dao.find(parentId);
			task.setParent(parent);

			// The parent title is cut to 20 characters; "..." marks no parent.
			buttonParent.setText(
					task.getParent() != null ? UIHelper.getTruncatedString(task.getParent().getTitle(),
							20) : "...");

			buttonPriority.setText(UIUtil.encodePriority(this, task.getPriority()));

		} catch (Exception e) {
			MailUtil.sendExceptionToDevs(handler, this, e);
		}
	}



	/**
	 * Positive values are epoch milliseconds; 0 or the -1 used for a cleared value show the "none"
	 * or "off" label.
	 */
	private void initDates() {
		// Set date on the due button
		if (task.getDueDate() > 0) {
			buttonDueDate.setText(DateFormat.getDateFormat(this).format(Long.valueOf(task.getDueDate())));
		} else {
			buttonDueDate.setText(getString(R.string.none));
		}

		
		// Set the alarm date on the notification button
		if (task.getAlarmTime() > 0) {
			// The alarm shows time first, then date, in the device's locale formats.
			buttonAlert.setText(DateFormat.getTimeFormat(this).format(Long.valueOf(task.getAlarmTime())) + " "
					+ DateFormat.getDateFormat(this).format(Long.valueOf(task.getAlarmTime())));
		} else {
			buttonAlert.setText(getString(R.string.off));
		}
	}


	private void setUpComponents() {
		editTaskName = (EditText) findViewById(R.id.edit_task_name);
		editNotes = (EditText) findViewById(R.id.edit_notes);

		// Set capitalization for the task name
		String capitalization = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("preferences_capitalization", "0");
		((CustomEditText) editTaskName).setCapitalization(Integer.parseInt(capitalization));

		buttonDueDate = (Button) findViewById(R.id.button_due);
		buttonAlert = (Button) findViewById(R.id.button_alert);
		buttonPriority = (Button)findViewById(R.id.button_priority);
		final Button buttonApplyChanges = (Button) findViewById(R.id.button_apply_changes);
		final View buttonVoiceInput = findViewById(R.id.button_voice_input);
		buttonParent = (Button) findViewById(R.id.button_parent_task);
		
		final View buttonCancel = findViewById(R.id.cancel);

		// Create click listener for buttonCancel
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish(); // dismiss edit | do not save changes
			}
		});

		// Create click listener for buttonAlert
		buttonAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Picks the picker's starting time: the existing alarm, else noon on the due date,
				// else two minutes from now. For example, a due date at 00:00 proposes 12:00 on
				// that day.
				Calendar calendar = Calendar.getInstance();
				long alarmTime = task.getAlarmTime();
				long dueDate = task.getDueDate();

				// no alarm set yet (0, or -1 once cleared)?
				if (alarmTime <= 0) {

					// due date is set
					if (dueDate > 0) {
						calendar.setTimeInMillis(dueDate);

						// set the due date to noon
						calendar.set(Calendar.HOUR_OF_DAY, 12);
						calendar.set(Calendar.MINUTE, 00);
					} else {
						// current time plus two minutes
						calendar.add(Calendar.MINUTE, 2);
					}
				} else {
					calendar.setTimeInMillis(alarmTime);
				}

				new PickDateAction(TaskEditActivity.this, new PickDateAction.PickDateActionCallback() {
					
					@Override
					public void timePicked(int type, long time) {
						// 0 - time picked, 1 - time cleared
						switch (type) {
						case PickDateAction.PickDateActionCallback.SET:
							task.setAlarmTime(time);
							break;
						case PickDateAction.PickDateActionCallback.CLEARED:
							task.setAlarmTime(-1);
							break;
						}
							
						// Set on clear as well as on set, so a removed alarm is also passed to the
						// alarm register on apply.
						notificationChanged = true;
						initDates();
					}
				}).performAction(new Long[]{Long.valueOf(calendar.getTimeInMillis())});

			}
		});

		// Create click listener for buttonDueDate
		buttonDueDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new PickDateAction(TaskEditActivity.this, new PickDateAction.PickDateActionCallback() {

					@Override
					public void timePicked(int type, long time) {
						switch (type) {
						case PickDateAction.PickDateActionCallback.SET:
							task.setDueDate(time);
							break;
						case PickDateAction.PickDateActionCallback.CLEARED:
							// -1 marks a cleared due date, which initDates shows as none.
							task.setDueDate(-1);
							break;
						}
						initDates();
					}
				}, false).performAction(new Long[]{Long.valueOf(task.getDueDate())});
			}
		});

		buttonPriority.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new TaskPrioritySetAction(TaskEditActivity.this, new TaskPrioritySetAction.PrioritySetListener() {
					
					@Override
					public void prioritySet(int resultCode, int priority) {
					    // Only a SET result changes the priority; any other result code leaves it
					    // as it was.
					    if (resultCode == TaskPrioritySetAction.PrioritySetListener.SET) {
						    task.setPriority(priority);
						    buttonPriority.setText(UIUtil.encodePriority(TaskEditActivity.this, priority));
						}
					}
				}).performAction(new Integer[]{Integer.valueOf(task.getPriority())});
			}
		});

		buttonParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The parent list is offered only when the name field is not empty.
				if (validateName()) {
					// Candidates come from the application's current list, looked up through the
					// tasklist_id column.
					final List<TodoItem> tasks = dao.list("tasklist_id", getTodoApplication().getCurrentList().getId());
					final ArrayList<String> strings = new ArrayList<String>();
					// Entry 0 is "none", so dialog item n maps to tasks.get(n - 1).
					strings.add(getString(R.string.none));
					
					for (TodoItem todoItem : tasks) {
						strings.add(todoItem.getTitle());
					}
					
					new AlertDialog.Builder(TaskEditActivity.this).setItems(strings.toArray(new String[strings.size()]), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int item) {
							
							TodoItem parent = null;
							
							if (item != 0) {
								parent = tasks.get(item - 1);
							}
							
							if (parent != null) {
								// Tasks are compared by id, not by object identity.
								if (parent.getId() == task.getId()) {
									Toast.makeText(TaskEditActivity.this, "Task can not be a parent of itself.", 1500).show();
								} else if (!checkForCycle(task, parent)) {
									Toast.makeText(TaskEditActivity.this, "Cyclic dependency is found.", 1500).show();
								} else {
									task.setParent(parent);
									if (task.getParent() != null) {
										buttonParent.setText(task.getParent().getTitle());
										// parentId is kept in step so that a later initData
										// refresh keeps this selection.
										parentId = parent.getId();
									}
								}
							} else {
								task.setParent(null);
								buttonParent.setText("...");
								parentId = -1;
							}
							
							dialog.cancel();
						}

						// Walks up from the candidate parent through getParent until null. For
						// example, with A a child of B, choosing A as B's parent goes A, then A's
						// parent B, which matches B's id and gives false.
						private boolean checkForCycle(TodoItem child, TodoItem parent) {
							boolean result = true;
							
							while (parent != null) {
								if (parent.getId() == child.getId()) {
									result = false;
									break;
								} else {
									parent = parent.getParent();
								}
							}
							
							return result;
						}

					}).show();
				}
			}
		});

		// The voice button is hidden and gets no listener when speech recognition is not
		// available.
		final boolean voiceInputPresent = isVoiceInputSupported();

		buttonVoiceInput.setVisibility(voiceInputPresent ? View.VISIBLE : View.GONE);

		if (voiceInputPresent) {
			buttonVoiceInput.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent voiceRecognition = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH); 
					// The result count preference is stored as a string (default "3") and parsed
					// to an int.
					String maxRecognitionCount = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("number_voice_recognition", "3");
					int maxResults = Integer.parseInt(maxRecognitionCount);
					voiceRecognition.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_FREE_FORM).putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults); 
					voiceRecognition.putExtra(RecognizerIntent.EXTRA_PROMPT, ""); 
					// The same request code is matched in onActivityResult to pick up the
					// recognized text.
					startActivityForResult(voiceRecognition, 200519841); 
				}
			});
		}

		// Create click listener for applyChanges
		buttonApplyChanges.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validateName()) {
					// save runs first so the typed name and notes are in the task before it is
					// stored.
					save(); // save data
					task.setUnsavedChanges(true);

					// Stores the task through a DAO fetched again from the factory; the alarm is
					// rescheduled only after this save.
					DatabaseDaoFactory.getInstance(getBaseContext()).getDao(TodoItem.class).save(task);

					if (notificationChanged) {
						AlarmRegister.getInstance(TaskEditActivity.this).reschedule(task);
					}

					finish();
				}
			}
		});
	}

	/**
	 * Only an empty name is rejected; a name of spaces, such as "  " with length 2, passes.
	 */
	private boolean validateName() {
		boolean result = editTaskName.getText().toString().length() > 0;

		if (!result) {
			Toast.makeText(this, R.string.error_task_name_empty, 2000).show();
		}

		return result;
	}

	@Override
	public void taskAdded(TodoItem task) {
	}

	@Override
	public void taskChanged(TodoItem task) {
		// Pulling the typed text into the task first keeps it from being lost when initData resets
		// the fields.
		save();
		initData();
	}

	@Override
	public void taskAlertSet(TodoItem task) {
		try {
			initData();
		} catch (Exception e) {
			MailUtil.sendExceptionToDevs(handler, this, e);
		}
	}

	@Override
	public void taskRemoved(TodoItem task) {
	}

	@Override
	public void taskExpandToggled(TodoItem task) {
	}
	
	@Override
	public void showDetailsForAll(boolean expand) {
	}

	/**
	 * Copies the name and notes into the task without persisting anything, then hides the soft
	 * keyboard if it is up and moves focus to the name field.
	 */
	public void save() {
		String taskName = editTaskName.getText().toString();

		task.setTitle(taskName);
		task.setNotes(editNotes.getText().toString());

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			if (imm.isAcceptingText()) {
				imm.hideSoftInputFromWindow(editNotes.getWindowToken(), 0);
				editTaskName.requestFocus();
			}
		} catch (Exception e) {
			MailUtil.sendExceptionToDevs(handler, this, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// voice recognition request
			if (requestCode == 200519841 && resultCode == RESULT_OK) { 
				final List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				
				if (results.size() > 0) {

					// Several hypotheses open a chooser that puts the picked one in the name
					// field; a single one is used directly.
					if (results.size() > 1) {
						final String[] options = results.toArray(new String[results.size()]);
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
						dialogBuilder.setTitle(getString(R.string.dialog_voice_recognition_results));
						dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int item) {
								editTaskName.setText(options[item]);
							}
						});

						AlertDialog alertDialog = dialogBuilder.create();
						alertDialog.show();
					} else {
						editTaskName.setText(results.get(0));
					}

				}

			}

			super.onActivityResult(requestCode, resultCode, data); 
		} catch (Exception e) {
			MailUtil.sendExceptionToDevs(handler, this, e);
		}
	}
	
	@Override
	public CharSequence getHeaderTitle() {
		// An id of -1 is treated as a new task and gets the add title rather than the edit title.
		return task.getId() == -1 ? getString(R.string.menu_list_add) : getString(R.string.menu_list_edit);
	}
	
	@Override
	public Drawable getHeaderIcon() {
		return getResources().getDrawable(R.drawable.toolbar_help);
	}
	
	@Override
	public View.OnClickListener getHeaderClickListener() {
		return super.getHeaderClickListener();
	}
}
