package com.fentebex.todopro;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentebex.android.ui.util.MailUtil;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.ui.PriorityLayout;
import com.fentebex.todopro.ui.TimeFormat;

import java.util.List;

/**
 * Counts, item lookup, position lookup and ids come from the items field rather than from
 * ArrayAdapter's own methods, and getView builds every row itself.
 */
class TodoListAdapter extends ArrayAdapter<TodoItem> {
    /**
     * Listener for basic operations
     */
    public interface Listener {
        /**
         * Invoke context menu for this task
         *
         * @param task task
         * @param view view
         */
        boolean invokeContextMenu(TodoItem task, View view);

        /**
         * Toggle task completion flag
         *
         * @param task task to toggle completion for
         * @param view view
         */
        void toggleTask(TodoItem task, View view);

        /**
         * Toggle expanded state of the task
         *
         * @param task task to toggle expanded state for
         * @param view view
         */
        void toggleTaskExpanded(TodoItem task, View view);
    }

    /**
     * The hosting activity supplies the layout inflater, resources, strings and the context for
     * error reports.
     */
    private Activity activity;
    /**
     * Receives every click action; the adapter itself changes no task state.
     */
    private Listener listener;

    /**
     * Same reference the constructor hands to the superclass; every bind and accessor reads it, so
     * changes the caller makes through it appear on the next redraw.
     */
    private List<TodoItem> items;

    /**
     * Formats the time spent shown for completed tasks.
     */
    private TimeFormat durationFormat;

    private ConfigurationLoader configurationLoader;

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * activity here; both formats follow the device locale and clock setting as of adapter
     * creation.
     */
    private java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
    private java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());

    private UIHelper uiHelper;

    /**
     * The layout and text view ids go to ArrayAdapter, but getView inflates task_row itself and
     * never falls back to the default binding.
     */
    TodoListAdapter(Activity context, List<TodoItem> objects, ConfigurationLoader loader, Listener listener, UIHelper uiHelper) {
        super(context, R.layout.task_row, R.id.text_task_name, objects);
        this.items = objects;
        this.activity = context;
        this.listener = listener;
        this.uiHelper = uiHelper;

        durationFormat = new TimeFormat(context);
        configurationLoader = loader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TodoItem getItem(int position) {
        return items.get(position);
    }

    /**
     * indexOf compares with equals, so an item not in the list gives -1.
     */
    @Override
    public int getPosition(TodoItem item) {
        return items.indexOf(item);
    }

    public List<TodoItem> getItems() {
        return items;
    }

    /**
     * Row ids are the tasks' own ids, not their positions.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(final int position, View taskView, ViewGroup parent) {
        try {
            // TODO: What if config changes will happen along the way
            boolean displayTimeSpent = configurationLoader.isDisplayTimeSpent();
            boolean displayCompletedTime = configurationLoader.isDisplayCompletedTime();

            LayoutInflater inflateHelper = activity.getLayoutInflater();

            // Only a freshly inflated row gets its density set; a recycled row keeps the density
            // from its inflation and must already be a PriorityLayout.
            if (taskView == null) {
                taskView = inflateHelper.inflate(R.layout.task_row, parent, false);
                ((PriorityLayout) taskView).setDensity(uiHelper.getDensity());
            }

            View resultView = taskView;

            final List<TodoItem> tasks = getItems();
            // A position past the end of the list leaves the row as it was and returns it unbound.
            if (position < tasks.size()) {
                final TodoItem task = tasks.get(position);

                final PriorityLayout rowView = (PriorityLayout) taskView;

                // remember for layout
                resultView = rowView;

                rowView.setPriority(task.getPriority());
                // Top-level tasks always show their priority; subtasks show it only when the
                // configuration asks for it.
                rowView.setShowPriority(
                        task.getParent() == null || configurationLoader.isShowSubtasksPriority());
                int indent = task.getIndent();
                rowView.setIndent(indent);

                rowView.setCompleted(task.isCompleted());

                // In reordering mode the drag handle shows and the expand icon below hides, so the
                // two never appear together for a task with children.
                rowView.findViewById(R.id.drag_icon).setVisibility(
                        configurationLoader.isReorderingEnabled() ? View.VISIBLE : View.GONE);

                final CheckBox statusCheck = (CheckBox) rowView
                        .findViewById(R.id.button_task_stat);
                final TextView taskName = (TextView) rowView.findViewById(R.id.text_task_name);
                final TextView taskTimesLine1 = (TextView) rowView
                        .findViewById(R.id.text_task_details_line1);
                final TextView taskTimesLine2 = (TextView) rowView
                        .findViewById(R.id.text_task_details_line2);
                final ImageView taskExpand = (ImageView) rowView.findViewById(R.id.image_expand);
                final TextView taskNotes = (TextView) rowView.findViewById(R.id.text_task_notes);

                // Font sizes are in density-independent pixels and are applied again on every
                // bind.
                taskName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        configurationLoader.getTitleFontSize());
                taskTimesLine1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        configurationLoader.getDetailsFontSize());
                taskTimesLine2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        configurationLoader.getDetailsFontSize());
                taskNotes.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        configurationLoader.getDetailsFontSize());

                // Listeners are replaced on every bind so a recycled row never acts on the task it
                // showed before; a row click passes the row itself as the view.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.invokeContextMenu(task, rowView);
                    }
                });

                // Only tasks with at least one child get an expand icon, whose drawable reflects
                // the collapsed flag.
                if (task.getChildren().size() > 0) {
                    // there are child tasks
                    taskExpand
                            .setVisibility(configurationLoader.isReorderingEnabled() ? View.GONE
                                    : View.VISIBLE);

                    if (task.isCollapsed()) {
                        taskExpand.setImageResource(R.drawable.collapse);
                    } else {
                        taskExpand.setImageResource(R.drawable.expand);
                    }

                    taskExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.toggleTaskExpanded(task, view);
                        }
                    });
                } else {
                    // no child tasks
                    taskExpand.setVisibility(View.GONE);
                }

                // Unlike the other handlers, this one looks the task up by position when clicked,
                // so it acts on whatever item sits at that index in items at that moment.
                statusCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TodoItem task = getItem(position);
                        listener.toggleTask(task, view);
                    }
                });

                // Both branches set line limits and ellipsis explicitly because a recycled row may
                // come from a task in the other state; without details, title and notes stop at
                // two lines with a trailing ellipsis.
                if (task.isShowDetails()) {
                    taskName.setMaxLines(Integer.MAX_VALUE);
                    taskNotes.setMaxLines(Integer.MAX_VALUE);

                    taskName.setEllipsize(null);
                    taskNotes.setEllipsize(null);
                } else {
                    taskName.setMaxLines(2);
                    taskName.setEllipsize(TextUtils.TruncateAt.END);

                    taskNotes.setMaxLines(2);
                    taskNotes.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Completed rows use one muted color for all text, strike the title through and
                // tick the checkbox; OR-ing the flag leaves an existing strike-through as it is.
                if (task.isCompleted()) {
                    int color = activity.getResources().getColor(
                            R.color.foreground_task_completed);
                    taskName.setTextColor(color);
                    taskNotes.setTextColor(color);
                    taskTimesLine1.setTextColor(color);
                    taskTimesLine2.setTextColor(color);
                    taskName.setPaintFlags(taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    statusCheck.setChecked(true);

                    // We can display any of:
                    // - completed time
                    // - elapsed time
                    // - nothing

                    StringBuilder timeBuilder = new StringBuilder(32);
                    // A task completed today shows only the time; one completed on an earlier day
                    // shows the date, a space, then the time.
                    if (displayCompletedTime) {
                        final long dateCompleted = task.getDateCompleted();
                        if (UIHelper.isToday(dateCompleted)) {
                            timeBuilder.append(timeFormat.format(dateCompleted));
                        } else {
                            timeBuilder.append(dateFormat.format(dateCompleted)).append(' ')
                                    .append(timeFormat.format(dateCompleted));
                        }
                    }

                    // Time spent is appended as " <duration>" with the formatter's output trimmed;
                    // when completed time is off, the line then starts with that space.
                    if (displayTimeSpent && task.getTimeSpent() > 0) {
                        timeBuilder.append(" <")
                                .append(durationFormat.formatDuration(task.getTimeSpent()).trim())
                                .append('>');
                    }

                    // An empty builder, e.g. both options off, or completed time off and no time
                    // spent, hides the line; completed tasks never use the second detail line.
                    taskTimesLine1.setText(timeBuilder.toString());
                    taskTimesLine1.setVisibility(taskTimesLine1.length() == 0 ? View.GONE
                            : View.VISIBLE);
                    taskTimesLine2.setVisibility(View.GONE);
                } else {
                    // Open tasks get the default foreground color and an unticked checkbox,
                    // undoing whatever a recycled completed row left behind.
                    int color = uiHelper.getDefaultForegroundColor(activity);
                    taskName.setTextColor(color);
                    taskNotes.setTextColor(color);
                    taskTimesLine1.setTextColor(color);
                    taskTimesLine2.setTextColor(color);
                    int paintFlags = taskName.getPaintFlags();
                    statusCheck.setChecked(false);
                    // The strike-through bit is subtracted only after testing that it is set, so
                    // the subtraction clears just that bit.
                    if ((paintFlags & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                        taskName.setPaintFlags(paintFlags - Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    long dueDate = task.getDueDate();

                    // Do we have anything to display?
                    if ((task.getAlarmTime() <= 0) && (dueDate <= 0)) {
                        // Nothing
                        taskTimesLine1.setVisibility(View.GONE);
                        taskTimesLine2.setVisibility(View.GONE);
                    } else {
                        // Check if due date is set
                        StringBuilder timeBuilder;
                        if (dueDate > 0) {
                            timeBuilder = new StringBuilder();
                            // A compareDays result of 0 gives "! " plus the due and today strings
                            // in the today color; below 0 keeps the dated text but uses the passed
                            // color; above 0 keeps the dated text in the default color set
                            // earlier.
                            int compareResult = UIHelper.compareDays(dueDate);
                            if (compareResult != 0) {
                                timeBuilder.append(activity.getString(R.string.due)).append(' ')
                                        .append(dateFormat.format(dueDate));
                            } else {
                                timeBuilder.append("! ").append(activity.getString(R.string.due))
                                        .append(' ').append(activity.getString(R.string.today));
                            }

                            // Set color
                            if (compareResult == 0) {
                                // due today
                                taskTimesLine1.setTextColor(activity.getResources().getColor(
                                        R.color.due_today_highlight));
                            } else if (compareResult < 0) {
                                // due passed
                                taskTimesLine1.setTextColor(activity.getResources().getColor(
                                        R.color.due_passed_highlight));
                            }
                            taskTimesLine1.setText(timeBuilder.toString());
                            taskTimesLine1.setVisibility(View.VISIBLE);
                        } else {
                            // With only an alarm set, line one is hidden, so such a task whose
                            // alarm is past shows neither detail line.
                            taskTimesLine1.setVisibility(View.GONE);
                        }

                        // Check if alarm is set and in future
                        if ((task.getAlarmTime() > 0)
                                && (task.getAlarmTime() > System.currentTimeMillis())) {
                            // The alarm line shows the alarm string, the time, then the date, and
                            // appears only while the alarm is still ahead of the current time.
                            timeBuilder = new StringBuilder();
                            timeBuilder.append(activity.getString(R.string.alarm)).append(' ')
                                    .append(timeFormat.format(task.getAlarmTime())).append(' ')
                                    .append(dateFormat.format(task.getAlarmTime()));
                            taskTimesLine2.setText(timeBuilder.toString());
                            taskTimesLine2.setVisibility(View.VISIBLE);
                        } else {
                            taskTimesLine2.setVisibility(View.GONE);
                        }
                    }
                }

                // Null or empty notes hide the notes view rather than leaving a blank line.
                String notes = task.getNotes();
                if ((notes != null) && (notes.length() > 0)) {
                    taskNotes.setText(notes);
                    taskNotes.setVisibility(View.VISIBLE);
                } else {
                    taskNotes.setVisibility(View.GONE);
                }

                // Requested after the visibility and text changes so the recycled row is measured
                // again for its new content.
                rowView.requestLayout();
                rowView.invalidate();

                taskName.setText(task.getTitle());

                // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                // addresses in the notes into clickable links.
                Linkify.addLinks(taskNotes, Linkify.ALL);
            }

            return resultView;
        } catch (Exception e) {
            MailUtil.sendExceptionToDevs(new Handler(), activity, e);
        }

        return taskView;
    }
}
