/*
 * Models a task list with a name, display weight and color, a last access time, counts of open and
 * all tasks, and fields for syncing. A bit mask marks the default list, Google sync, password
 * protection and an updated title. Constructors that take no flags start with only the sync bit
 * set. getString builds a label that can include the task counts. Equality and hashing use only
 * the id and the name.
 */
package com.fentebex.todopro.model;

import com.fentebex.todopro.util.converters.ConverterRegistry;

public class TodoList implements IdItem {

    /**
     * Each constant is a separate bit in the flags mask, so several can be set at once.
     */
    public static final int DEFAULT_LIST = 0x0001;
    public static final int SYNCHRONIZE_WITH_GOOGLE = 0x0008;
    public static final int PROTECTED_BY_PASSWORD = 0x0004;
    public static final int TITLE_UPDATED = 0x0010;

    private String name;
    private int weight = 0;
    private int color = 0;
    private long lastTimeAccess;
    private long flags;
    private int openTasksCount = 0;
    private int tasksCount = 0;

    private long id = -1;
    private String googleId;
    private long updated;
    private boolean deleted;
    private String externalHash;

    public TodoList(long id, String googleId, String name, long flags, long lastTimeAccess) {
        this.id = id;
        this.googleId = googleId;
        this.name = name;
        this.flags = flags;
        // A stored access time of 0 becomes -1, the same value the shorter constructors pass.
        this.lastTimeAccess = lastTimeAccess == 0 ? -1 : lastTimeAccess;
    }

    public TodoList(String name) {
        this.name = name;
        // This constructor leaves id at -1 and sets only the sync bit.
        this.flags = SYNCHRONIZE_WITH_GOOGLE;
    }

    public TodoList(long id, String googleId, String name) {
        // This chains to the flags constructor with the sync bit set, and that one passes -1 as
        // the last access time.
        this(id, googleId, name, SYNCHRONIZE_WITH_GOOGLE);
    }

    public TodoList(long id, String googleId, String name, long flags) {
        this(id, googleId, name, flags, -1);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getLastTimeAccess() {
        return lastTimeAccess;
    }

    public void setLastTimeAccess(long lastTimeAccess) {
        this.lastTimeAccess = lastTimeAccess;
    }

    public boolean isDefaultList() {
        return hasFlag(DEFAULT_LIST);
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) > 0;
    }

    public void addFlag(int flag) {
        this.flags = this.flags | flag;
    }

    public void removeFlag(int flag) {
        if (hasFlag(flag)) {
            flags -= flag;
        }
    }

    /**
     * These methods work on the name, so they throw NullPointerException when the name is null.
     */
    public int length() {
        return name.length();
    }

    public char charAt(int i) {
        return name.charAt(i);
    }

    public CharSequence subSequence(int i, int i2) {
        return name.subSequence(i, i2);
    }

    public String toString() {
        return ConverterRegistry.getConverter().encode(this);
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getUpdated() {
        return updated;
    }

    public String getString(boolean showTaskNumber) {
        // For the name "Home" with 3 open tasks out of 5, the label is "Home (3/5)". When
        // showTaskNumber is false or tasksCount is 0, only the name is returned.
        return showTaskNumber && tasksCount > 0 ? String.format("%s (%s/%s)", getName(), getOpenTasksCount(), getTasksCount()) : getName();
    }

    public int getOpenTasksCount() {
        return openTasksCount;
    }

    public void setOpenTasksCount(int openTasksCount) {
        this.openTasksCount = openTasksCount;
    }

    public int getTasksCount() {
        return tasksCount;
    }

    public void setTasksCount(int tasksCount) {
        this.tasksCount = tasksCount;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getExternalHash() {
        return externalHash;
    }

    public void setExternalHash(String externalHash) {
        this.externalHash = externalHash;
    }

    @Override
    public boolean equals(Object o) {
        // Two lists are equal only if they have the exact same class, the same id, and equal
        // names, where two null names count as equal. Flags, counts and sync fields are ignored.
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                TodoList todoList = (TodoList) o;
                if (id != todoList.id) {
                    result = false;
                } else if (name != null ? !name.equals(todoList.name) : (todoList.name != null)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded into 32 bits by XOR-ing its two halves, and the name's hash is
        // then mixed in with 31. Because it uses the same fields as equals, equal lists get equal
        // hashes.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
