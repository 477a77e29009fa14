package com.fentebex.todopro.export;

import android.content.Context;

import au.com.bytecode.opencsv.CSVWriter;

import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.export.mapping.SimpleTodoItemMapper;
import com.fentebex.todopro.export.mapping.TodoItemMapper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.List;

/**
 * Factory for getting exporters for lists.
 */
public abstract class ListExportFactory {
    // Known exporters.
    public final static String CSV = "csv";
    // Context to use.
    private Context context;

    /**
     * Constructs an instance.
     * @param context Context to use.
     */
    public ListExportFactory(Context context) {
        this.context = context;
    }

    /** Returns a CSV list exporter for the CSV type, null for any other type. */
    public Exporter<List<TodoList>> getExporter(String type) {
        // The constant is compared against the argument, so a null type returns null instead of
        // throwing.
        return CSV.equals(type) ? new ListExporter() : null;
    }

    /**
     * Factory method.
     * @param context Context to use for factory.
     * @return Newly instantiated list export factory.
     */
    public static ListExportFactory getInstance(Context context) {
        // ListExportFactory is abstract, so an empty anonymous subclass is the only way to create
        // one here.
        return new ListExportFactory(context) {
        };
    }

    /** Simple list exporter. */
    class ListExporter implements Exporter<List<TodoList>> {
        /** Converter for the task. We need to do conversions, so here they are. */
        public TodoItemMapper todoItemMapper = new SimpleTodoItemMapper();
        /** {@inheritDoc} */
        @Override
        public void export(Writer writer, List<TodoList> item) throws IOException {
            DateFormat format = DateFormat.getDateInstance();
            // Closing the CSVWriter at the end also closes the writer that was passed in.
            CSVWriter csvWriter = new CSVWriter(writer);
            for (TodoList todoList : item) {
                // Each list gives a header row of "List" and its name, followed by one "--Task"
                // row per task.
                String[] row = {"List", todoList.getName()};
                csvWriter.writeNext(row);
                List<TodoItem> tasks = DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class).list("tasklist_id", todoList.getId());
                for (TodoItem task : tasks) {
                    // Columns are marker, priority, status, title, notes and due date. A due date
                    // of zero or less leaves the last cell null.
                    csvWriter.writeNext(new String[]{"--Task", todoItemMapper.mapPriority(task.getPriority()), todoItemMapper.mapStatus(task.isCompleted()), task.getTitle(), task.getNotes(), task.getDueDate() > 0 ? format.format(task.getDueDate()) : null});
                }
            }
            csvWriter.close();
        }
    }
}
