/*
 * Contract for reading and writing application settings by integer id; the constants are the ids
 * in use, while each implementation decides where values are stored and what a getter returns when
 * an id has no value.
 */
package com.fentebex.todopro.repository;

public interface PropertyProvider {
    public static final int TIMER_RUNNING = 1;
    public static final int TIME_LAST_ACCESSED = 2;
    public static final int G_ACC = 3;
    public static final int G_PWD = 4;
    public static final int CURRENT_LIST_ID = 5;
    public static final int GOOGLE_AUTH_TOKEN = 6;
    public static final int GOOGLE_AUTH_CODE = 7;
    public static final int GOOGLE_AUTH_REFRESH_TOKEN = 8;
    public static final int ANDROID_GOOGLE_AUTH_CODE = 11;

    /**
     * THEME takes id 0, so any new id must differ from all ids above.
     */
    public static final int THEME = 0;


    String getStringProperty(int propertyID);
    Boolean getBooleanProperty(int propertyID);
    Integer getIntegerProperty(int propertyID);
    Long getLongProperty(int propertyID);

    void setProperty(int propertyId, String value);
    void setLongProperty(int propertyId, Long value);
    void setBooleanProperty(int propertyId, Boolean value);
    void setIntegerProperty(int propertyId, Integer value);
}
