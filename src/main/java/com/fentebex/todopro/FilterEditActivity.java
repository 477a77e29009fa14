/*
 * Edits a CompositeFilter whose id comes from the host of the launching intent's data URI, using a
 * new filter when no stored one matches. The filter is loaded through the DatabaseDaoFactory DAO,
 * and four spinners are filled with labels whose positions map to enum ordinals or to priority
 * values. On save, the name is always copied, but the due, priority and status criteria are copied
 * only when UIUtil.testAndShowDialog returns true; the filter is then saved and the screen
 * finishes. onCreate must set the layout, load the filter, find the views, fill the values and
 * attach the listeners, in that order.
 */
package com.fentebex.todopro;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.CompositeFilter;
import com.fentebex.todopro.model.filter.ComparisonConst;
import com.fentebex.todopro.model.filter.DueDateFilterConst;
import com.fentebex.todopro.model.filter.StatusFilterConst;
import com.fentebex.todopro.ui.UIUtil;

public class FilterEditActivity extends BaseTodoActivity {
    private TextView filterName;
    private Spinner due;
    private Spinner priorityOperation;
    private Spinner priorityValue;
    private Spinner status;


    private View buttonSave;
    private View buttonCancel;

    /**
     * Never null after onCreate: either the stored filter or a new one.
     */
    private CompositeFilter filter;
    private Dao<CompositeFilter> dao;

    private TodoApplication application;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (TodoApplication) getApplication();

        setContentView(R.layout.filter_edit);

        // The data URI's host must be a decimal id, for example host "42" gives filterId 42;
        // missing data or a non-numeric host makes onCreate throw.
        Uri data = getIntent().getData();
        String host = data.getHost();
        long filterId = Long.parseLong(host);

        dao = DatabaseDaoFactory.getInstance(this).getDao(CompositeFilter.class);
        filter = dao.find(filterId);

        // With no stored match, a fresh CompositeFilter is edited instead.
        if (filter == null) {
            filter = new CompositeFilter();
        }

        // setupComponents must run before initValues, which reads the spinner and text fields it
        // assigns.
        setupComponents();
        initValues();
        initListeners();
    }

    @Override
    protected void setupComponents() {
        // The superclass call styles the header, footer and toolbar before this screen's own views
        // are looked up.
        super.setupComponents();
        filterName = (TextView) findViewById(R.id.filter_name);
        due = (Spinner) findViewById(R.id.due);
        priorityOperation = (Spinner) findViewById(R.id.priority_operation);
        priorityValue = (Spinner) findViewById(R.id.priority_value);
        status = (Spinner) findViewById(R.id.status);

        buttonSave = findViewById(R.id.button_save);
        buttonCancel = findViewById(R.id.button_cancel);
    }


    private void initListeners() {
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is captured before any field is copied, so it decides which values
                // reach the filter.
                final boolean confirmed = UIUtil.testAndShowDialog(FilterEditActivity.this);
                filter.setName(filterName.getText().toString());
                if (confirmed) {
                    // Spinner positions are used as enum ordinals, so each adapter's label order
                    // must match its enum's declaration order; position 1 ("<") selects
                    // ComparisonConst.values()[1].
                    filter.setPriorityComparison(ComparisonConst.values()[priorityOperation.getSelectedItemPosition()]);
                    // Maps the list position to a priority with 2 - position: top (0) gives 2,
                    // medium (2) gives 0, optional (4) gives -2.
                    filter.setPriority(-priorityValue.getSelectedItemPosition() + 2);
                    filter.setDueDateFilterConst(DueDateFilterConst.values()[due.getSelectedItemPosition()]);
                    filter.setStatus(StatusFilterConst.values()[status.getSelectedItemPosition()]);
                }
                // Saving happens even without confirmation, in which case only the name change is
                // stored.
                FilterEditActivity.this.dao.save(filter);
                finish();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Adapters are set before the selections, because the selection indexes refer to adapter
     * entries.
     */
    private void initValues() {
        filterName.setText(filter.getName());

        ArrayAdapter<String> dueAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{
                        getString(R.string.filter_due_outdated),
                        getString(R.string.filter_due_yesterday),
                        getString(R.string.filter_due_today),
                        getString(R.string.filter_due_tomorrow),
                        getString(R.string.filter_due_this_week),
                        getString(R.string.filter_due_not_set),
                        getString(R.string.filter_any)
                });
        dueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        due.setAdapter(dueAdapter);

        // Six entries, one for each ComparisonConst ordinal in this order, the last being the
        // "any" choice.
        ArrayAdapter<String> prOpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{
                        "==",
                        "<",
                        "=<",
                        ">",
                        ">=",
                        getString(R.string.filter_any)
                });
        prOpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priorityOperation.setAdapter(prOpAdapter);

        ArrayAdapter<String> prValueAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{
                        getString(R.string.priority_top),
                        getString(R.string.priority_high),
                        getString(R.string.priority_medium),
                        getString(R.string.priority_low),
                        getString(R.string.priority_optional)
                });
        prValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priorityValue.setAdapter(prValueAdapter);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{
                        getString(R.string.filter_status_open),
                        getString(R.string.filter_status_closed),
                        getString(R.string.filter_any)
                });
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(statusAdapter);

        DueDateFilterConst dueDateFilterConst = filter.getDueDateFilterConst();
        // findIndex returns -1 when the filter's value is not among the constants, for example
        // when it is null.
        due.setSelection(findIndex(dueDateFilterConst, DueDateFilterConst.values()));
        priorityOperation.setSelection(findIndex(filter.getPriorityComparison(), ComparisonConst.values()));
        // Inverse of the mapping on save: priority 2 gives position 0 and -2 gives position 4, so
        // only priorities from -2 to 2 match an entry.
        priorityValue.setSelection(2 - filter.getPriority());
        status.setSelection(findIndex(filter.getStatus(), StatusFilterConst.values()));
    }

    /**
     * Compares by identity, which matches enum constants; a null or absent candidate yields -1.
     */
    private int findIndex(Object candidate, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            if (candidate == values[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CharSequence getHeaderTitle() {
        return getString(R.string.filter_header);
    }

    @Override
    public Drawable getHeaderIcon() {
        // The help drawable is used as the header icon; its click only shows a not-supported
        // toast.
        return getResources().getDrawable(R.drawable.toolbar_help);
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FilterEditActivity.this, "Feature is not supported yet.", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
