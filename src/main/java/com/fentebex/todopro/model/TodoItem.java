/*
 * Models a task with a title, notes, completion state, timing, priority, a bit mask of flags and
 * fields for syncing, and links tasks into a parent/child tree. Wherever the title or notes are
 * set, they are trimmed. The tree is changed through setParent, which walks up the ancestors to
 * refuse cycles, unlinks the item from its old parent, then calls addChild on the new one and
 * copies the new parent's id into parentId. Flags are read and changed with hasFlag, addFlag and
 * removeFlag, and show-details and collapsed are named bits within them. The title backs the
 * CharSequence methods, while toString hands the item to the registry's converter.
 */
package com.fentebex.todopro.model;

import com.fentebex.core.ordering.OrderedItem;
import com.fentebex.todopro.util.converters.ConverterRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodoItem implements IdItem, CharSequence, Serializable, OrderedItem<TodoItem, TodoItem> {

    /**
     * Flag for showing item details.
     */
    public static final int FLAG_SHOW_DETAILS = 0x0001;
    /**
     * The collapsed bit is read by isCollapsed, and TreeTodoInflater uses it to skip the children
     * of a collapsed parent when it builds the visible tree.
     */
    public static final int FLAG_COLLAPSED = 0x0004;

    /**
     * These are named priority levels from -2 to 2. The priority field starts at 0, which is
     * PRIORITY_NORMAL, and setPriority stores any int it is given.
     */
    public static final int PRIORITY_OPTIONAL = -2;
    public static final int PRIORITY_LOW = -1;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_TOP = 2;

    @SuppressWarnings("unused")
    private long id = -1;

    private String title;
    private long dateCompleted;
    private boolean completed;
    private long timeSpent;
    private long alarmTime;
    private Category category;
    /**
     * A new item shows its details until this bit is cleared. The long constructors replace the
     * whole mask with the flags they are passed.
     */
    private long flags = FLAG_SHOW_DETAILS;
    private int priority;

    @SuppressWarnings("unused")
    private long taskListId = -1;

    private String googleId;
    private long updated;
    private long dueDate;
    private String notes;

    @SuppressWarnings("unused")
    private long parentId = -1;
    private List<TodoItem> children = new ArrayList<>();
    /**
     * The field is transient, so Java serialization leaves the parent link null after the item is
     * read back, while parentId and the children list are still carried.
     */
    private transient TodoItem parent;
    private boolean unsavedChanges;
    private long order;
    private boolean deleted;
    private String externalHash;

    /** Constructors, constructors, constructors, ... */
    public TodoItem(int id, String googleId, boolean completed, String title, String notes, long dueDate) {
        this.id = id;
        this.googleId = googleId;
        this.completed = completed;
        this.title = trimString(title);
        this.notes = trimString(notes);
        this.dueDate = dueDate;
    }

    /**
     * Each longer constructor chains into this one. It leaves updated and order at 0 and stores
     * dueTime as dueDate.
     */
    public TodoItem(long id, String googleId, boolean completed, String title, long dateCompleted,
                    long alarmTime, long timeSpent, long flags, long taskListId, int priority,
                    String notes, long dueTime, boolean unsavedChanges) {
        this.googleId = googleId;
        this.id = id;
        this.completed = completed;
        this.title = trimString(title);
        this.dateCompleted = dateCompleted;
        this.alarmTime = alarmTime;
        this.timeSpent = timeSpent;
        this.flags = flags;
        this.taskListId = taskListId;
        this.priority = priority;
        this.notes = trimString(notes);
        this.dueDate = dueTime;
        this.unsavedChanges = unsavedChanges;
    }

    public TodoItem(String title) {
        this.title = trimString(title);
        // Only this constructor seeds order. It uses the creation time in milliseconds, so an item
        // created later gets a larger order value than one created earlier.
        order = System.currentTimeMillis();
    }

    public TodoItem(long id, String googleId, boolean completed, String title, long dateCompleted,
                    long alarmTime, long timeSpent, long flags, long taskListId, int priority) {
        // The chained call passes null notes, a due time of 0 and false for unsaved changes.
        this(id, googleId, completed, title, dateCompleted, alarmTime, timeSpent, flags, taskListId,
                priority, null, 0, false);
    }

    public TodoItem(long id, String googleId, boolean completed, String title, long dateCompleted,
                    long alarmTime, long timeSpent, long flags, long taskListId, int priority,
                    long updated, String notes, long dueTime) {
        this(id, googleId, completed, title, dateCompleted, alarmTime, timeSpent, flags, taskListId,
                priority, notes, dueTime, false);
        // updated is assigned after the chained call because the base constructor has no parameter
        // for it.
        this.updated = updated;
    }

    /**
     * A null string is returned as it is; otherwise leading and trailing whitespace is removed, so
     * "  Buy milk " becomes "Buy milk".
     */
    private String trimString(String string) {
        if (string != null) {
            string = string.trim();
        }
        return string;
    }

    /** Getters / Setters */
    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String string) {
        title = trimString(string);
    }

    public long getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(long timestamp) {
        this.dateCompleted = timestamp;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void toggleStatus() {
        // Only the completed flag is flipped; dateCompleted keeps its value.
        completed = !completed;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long time) {
        this.alarmTime = time;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTaskListId(long taskListId) {
        this.taskListId = taskListId;
        // The list id is pushed down through the whole subtree, because each child's call recurses
        // into that child's own children.
        if (children != null) {
            for (TodoItem child : children) {
                child.setTaskListId(taskListId);
            }
        }
    }

    public long getTaskListId() {
        return taskListId;
    }

    /** CharSequence interface methods */
    @Override
    public int length() {
        // These three methods work on the title, so they throw NullPointerException when the title
        // is null.
        return title.length();
    }

    @Override
    public char charAt(int i) {
        return title.charAt(i);
    }

    @Override
    public CharSequence subSequence(int i, int i2) {
        return title.subSequence(i, i2);
    }

    /** Object methods. */
    public String toString() {
        // The string form is whatever the registry's converter produces for this item, not the
        // title.
        return ConverterRegistry.getConverter().encode(this);
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = trimString(notes);
    }

    /**
     * Tree methods
     */
    public TodoItem getParent() {
        return parent;
    }

    public void setParent(TodoItem parent) {
        // Walk up from the new parent. Meeting this item means the move would form a cycle, so the
        // item stays where it is.
        TodoItem tmpParent = parent;
        // For example, if the argument is this item's own child, the walk starts at that child,
        // reaches this item as its parent, and returns with nothing changed.
        while (tmpParent != null) {
            if (tmpParent == this) {
                // Cannot be your own parent or parent's child node...
                return;
            }
            tmpParent = tmpParent.getParent();
        }
        if (this.parent != null) {
            // Remove from existing parent
            this.parent.removeChild(this);
        }
        if (parent != null) {
            // Avoid a duplicate entry in the new parent's children...
            parent.removeChild(this);
        }
        this.parent = parent;
        // -1 stands for no parent, the same value the field starts with.
        this.parentId = parent != null ? parent.getId() : -1;
        if (parent != null) {
            // ... and add as new parent's child node
            parent.addChild(this);
        }
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        // Only the stored id changes; the parent link and the children lists stay as they are
        // until setParent is called.
        this.parentId = parentId;
    }

    /**
     * Get the top most ancestor below the given parent, or this item if it has no parent.
     *
     * @return top most parent.
     */
    public TodoItem getTopLevelParent(TodoItem parent) {
        TodoItem parentNode = this;
        // The walk stops at an item whose parent is either null or the given node. For the chain A
        // <- B <- C, C.getTopLevelParent(null) gives A and C.getTopLevelParent(A) gives B. If the
        // given node is not an ancestor, the walk goes all the way to the root.
        while (parentNode.getParent() != null && parentNode.getParent() != parent) {
            parentNode = parentNode.getParent();
        }
        return parentNode;
    }

    /**
     * The indent counts the ancestors: a root gives 0, and C in the chain A <- B <- C gives 2.
     */
    public int getIndent() {
        int indent = 0;
        TodoItem parentTask = getParent();
        while (parentTask != null) {
            indent++;
            parentTask = parentTask.getParent();
        }
        return indent;
    }

    public void addChild(TodoItem childTodoItem) {
        if (children == null) {
            children = new ArrayList<>();
        }
        // No duplicate check is made here, and the child's parent field is not set, so setParent
        // is the call that keeps both sides linked.
        children.add(childTodoItem);
    }

    public void removeChild(TodoItem childTodoItem) {
        if (children != null) {
            children.remove(childTodoItem);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    @Override
    public TodoItem getChild(int position) {
        // A position outside 0 to getChildCount() - 1 throws IndexOutOfBoundsException.
        return children.get(position);
    }

    @Override
    public TodoItem getValue() {
        return this;
    }

    public List<TodoItem> getChildren() {
        // The live list is returned, so changes made through it skip the parent and parentId
        // updates done by setParent.
        return children;
    }

    public boolean isShowDetails() {
        return hasFlag(FLAG_SHOW_DETAILS);
    }

    public boolean setShowDetails(boolean showDetails) {
        // The result is false only when hiding is asked for and the bit is already clear. Showing
        // always returns true, even when the bit was already set.
        boolean result = true;
        if (showDetails) {
            addFlag(FLAG_SHOW_DETAILS);
        } else if (isShowDetails()) {
            removeFlag(FLAG_SHOW_DETAILS);
        } else {
            result = false;
        }
        return result;
    }

    public boolean hasFlag(int flag) {
        // The result is true if any bit of the given mask is set in flags.
        return (flags & flag) > 0;
    }

    public void addFlag(int flag) {
        flags = flags | flag;
    }

    public void removeFlag(int flag) {
        if (hasFlag(flag)) {
            // With a single-bit flag, subtracting after the check clears just that bit: 0x0005
            // minus 0x0004 gives 0x0001.
            flags -= flag;
        }
    }

    public boolean isCollapsed() {
        return hasFlag(FLAG_COLLAPSED);
    }

    public void setCollapsed(boolean flag) {
        if (!flag) {
            removeFlag(FLAG_COLLAPSED);
        } else {
            addFlag(FLAG_COLLAPSED);
        }
    }

    public boolean isUnsavedChanges() {
        return unsavedChanges;
    }

    public void setUnsavedChanges(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
        // Passing false leaves the external hash unchanged.
        if (unsavedChanges) {
            // Erase external hash if any
            setExternalHash("");
        }
    }

    @Override
    public long getOrder() {
        return order;
    }

    @Override
    public void setOrder(long order) {
        this.order = order;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        // Detach all children from this item
        List<TodoItem> tmpChildren = children;
        children = new ArrayList<>();
        for (TodoItem item : tmpChildren) {
            item.setParent(null);
        }
    }

    public String getExternalHash() {
        return externalHash;
    }

    public void setExternalHash(String externalHash) {
        this.externalHash = externalHash;
    }

}
