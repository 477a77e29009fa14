/*
 * Stores numbered application properties as strings in the default shared preferences. Every
 * getter reads through getStringProperty and parses the text, returning a fixed default when
 * nothing is stored; every typed setter turns its value into text with String.valueOf and writes
 * through setProperty.
 */
package com.fentebex.todopro.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesPropertyProvider implements PropertyProvider {
    /**
     * Prefix for every stored key, read each time a key is built, so changing it makes earlier
     * values unreachable by id.
     */
    public static String APPLICATION_PREFS = "$app_prefs";
    private SharedPreferences preferences;


    public PreferencesPropertyProvider(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Property id 5 becomes the key "$app_prefs5"; distinct ids therefore never share a key.
     */
    private String generateCode(int propertyID) {
        return APPLICATION_PREFS + propertyID;
    }

    @Override
    public String getStringProperty(int propertyID) {
        return preferences.getString(generateCode(propertyID), null);
    }

    @Override
    public Boolean getBooleanProperty(int propertyID) {
        String propertyValue = getStringProperty(propertyID);
        // A missing value reads as false, and so does any stored text other than "true" in any
        // letter case.
        return propertyValue != null && Boolean.parseBoolean(propertyValue);
    }

    @Override
    public Integer getIntegerProperty(int propertyID) {
        String propertyValue = getStringProperty(propertyID);
        // A missing value reads as -1, the same as a stored -1; stored text that is not a number
        // makes parseInt throw NumberFormatException.
        if (propertyValue == null)
            return -1;
        return Integer.parseInt(propertyValue);
    }

    @Override
    public Long getLongProperty(int propertyID) {
        String propertyValue = getStringProperty(propertyID);
        if (propertyValue == null)
            return -1L;
        return Long.parseLong(propertyValue);
    }

    @Override
    public void setProperty(int propertyId, String value) {
        // commit() writes to storage synchronously before returning.
        preferences.edit().putString(generateCode(propertyId), value).commit();
    }

    @Override
    public void setLongProperty(int propertyId, Long value) {
        setProperty(propertyId, String.valueOf(value));
    }

    @Override
    public void setBooleanProperty(int propertyId, Boolean value) {
        setProperty(propertyId, String.valueOf(value));
    }

    @Override
    public void setIntegerProperty(int propertyId, Integer value) {
        setProperty(propertyId, String.valueOf(value));
    }
}
