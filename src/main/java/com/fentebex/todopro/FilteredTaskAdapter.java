package com.fentebex.todopro;

import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentebex.core.TimeUtil;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.ui.PriorityLayout;

import java.util.List;

public class FilteredTaskAdapter extends ArrayAdapter<TodoItem> {
    private UIHelper uiHelper;
    private ConfigurationLoader configurationLoader;
    private java.text.DateFormat timeFormat;
    private java.text.DateFormat dateFormat;
    private TaskToggleListener listener;

    public FilteredTaskAdapter(Context context, int resIdArg, List<TodoItem> listArg, UIHelper uiHelper, ConfigurationLoader configurationLoader, TaskToggleListener listener) {
        super(context, resIdArg, listArg);
        // Both formats are taken once from the device's user settings, so every row uses the same
        // locale and 12/24-hour style.
        timeFormat = DateFormat.getTimeFormat(getContext());
        dateFormat = DateFormat.getDateFormat(getContext());
        this.uiHelper = uiHelper;
        this.configurationLoader = configurationLoader;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled rows come back with the previous task's state, so every attribute below is set
        // on both paths of each condition to overwrite stale values.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.task_row_filtered, null);
        }
    	
    	// The cast requires the root of task_row_filtered to be a PriorityLayout.
    	PriorityLayout rowView = (PriorityLayout)view;
        TextView taskName = (TextView)rowView.findViewById(R.id.text_task_name);
        TextView taskTimesLine1 = (TextView)rowView.findViewById(R.id.text_task_details_line1);
        TextView taskTimesLine2 = (TextView)rowView.findViewById(R.id.text_task_details_line2);
        TextView taskNotes = (TextView)rowView.findViewById(R.id.text_task_notes);
        CheckBox statusCheck = (CheckBox)rowView.findViewById(R.id.button_task_stat);
        
        final TodoItem task = getItem(position);

        // Configuration
        boolean completed = task.isCompleted();

        rowView.setCompleted(completed);
        rowView.setPriority(task.getPriority());

        int textColor;
        
        // Open tasks use the helper's theme color and completed tasks use a fixed resource color,
        // applied alike to all four texts.
        if (!completed) {
            textColor = uiHelper.getDefaultForegroundColor(getContext());	                	

        } else {
            textColor = getContext().getResources().getColor(R.color.foreground_task_completed);
        }

        taskName.setTextColor(textColor);
        taskNotes.setTextColor(textColor);
        taskTimesLine1.setTextColor(textColor);
        taskTimesLine2.setTextColor(textColor);

        // Sizing
        taskName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configurationLoader.getTitleFontSize());
        taskTimesLine1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configurationLoader.getDetailsFontSize());
        taskTimesLine2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configurationLoader.getDetailsFontSize());
        taskNotes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configurationLoader.getDetailsFontSize());

        // State configuration
        statusCheck.setChecked(completed);

        // Task details
        StringBuilder times = new StringBuilder();
        StringBuilder times2 = new StringBuilder();

        // The strike flag is subtracted only when present, because subtracting an absent bit would
        // corrupt the other flags. For example, with flags 17 (strike 16 plus 1), 17 - 16 gives 1.
        int currentFlags = taskName.getPaintFlags();

        if (!completed && (currentFlags & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            taskName.setPaintFlags(currentFlags - Paint.STRIKE_THRU_TEXT_FLAG);

        } else if (completed) {
            taskName.setPaintFlags(currentFlags | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        
        taskName.setText(task.getTitle());

        long dueDate = task.getDueDate();

        // A due date of zero or less means none, and the second line stays empty. A nonzero day
        // delta shows the formatted date; otherwise the line reads "! " plus the due and today
        // strings.
        if (dueDate > 0) {
            if (TimeUtil.getDayDelta(dueDate) != 0) {
            	times2.append(getContext().getString(R.string.due)).append(' ').append(dateFormat.format(dueDate));

        	} else {
        		times2.append("! ").append(getContext().getString(R.string.due)).append(' ').append(getContext().getString(R.string.today));
            }
        }

        // For completed tasks, a completion today shows the time only, and any other day shows
        // date then time. Open tasks show an alarm only while it lies in the future, so past
        // alarms leave the first line empty.
        if (completed) {
        	long dateCompleted = task.getDateCompleted();
        	
        	if (UIHelper.isToday(dateCompleted)) {
                times.append(timeFormat.format(dateCompleted));
        		
        	} else {
        		times.append(dateFormat.format(dateCompleted))
        			.append(' ')
        			.append(timeFormat.format(dateCompleted));
        	}
        	
        } else if (task.getAlarmTime() > System.currentTimeMillis()){
        	times.append(getContext().getString(R.string.alarm));
        	times.append(' ');
        	times.append(timeFormat.format(task.getAlarmTime()));
        	times.append(' ');
        	times.append(dateFormat.format(task.getAlarmTime()));
        }
        
        taskTimesLine1.setText(times.toString());
        // Empty lines are set to GONE so the row collapses instead of keeping blank space.
        taskTimesLine1.setVisibility(times.length() == 0 ? View.GONE : View.VISIBLE);
        taskTimesLine2.setText(times2.toString());
        taskTimesLine2.setVisibility(times2.length() == 0 ? View.GONE : View.VISIBLE);

        String notes = task.getNotes();
        
        if (notes != null && notes.length() > 0) {
        	taskNotes.setText(notes);
        	taskNotes.setVisibility(View.VISIBLE);
        	
        } else {
        	taskNotes.setVisibility(View.GONE);
        }
        
        // The listener is replaced on every bind, so a recycled checkbox reports the task now at
        // this position rather than the one it first showed.
        statusCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.taskToggled(task);	                	
            }
        });
        
        return view;
    }

    /**
     * Receives the task whose checkbox was clicked; the implementer decides what toggling means
     * and how the list refreshes.
     */
    public static interface TaskToggleListener {
        public void taskToggled(TodoItem task);
    }
}
