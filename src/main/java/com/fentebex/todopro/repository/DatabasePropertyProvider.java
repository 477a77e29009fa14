/*
 * Stores string properties keyed by integer id in the property table, with an in-memory map as a
 * read cache. Reads come only from the map, which reloadProperties refills from the table. Setters
 * write to the table and then update the map, and the typed getters and setters convert to and
 * from the stored text.
 */
package com.fentebex.todopro.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.todopro.model.Property;

import java.util.HashMap;
import java.util.Locale;

public class DatabasePropertyProvider implements PropertyProvider {

	private SQLiteDatabase database;
	private HashMap<Integer, Property> properties;

	private DatabasePropertyProvider(SQLiteDatabase database) {
		this.database = database;
		properties = new HashMap<Integer, Property>();
	}

	public Property getProperty(int propertyID) {
		return properties.get(propertyID);
	}

	@Override
	public String getStringProperty(int propertyID) {
		Property property = getProperty(propertyID);
		return property == null ? null : property.getValue();
	}

	@Override
	public Boolean getBooleanProperty(int propertyID) {
		Property property = getProperty(propertyID);
		// A missing property reads as false, as does any text other than "true" in any letter
		// case.
		return property != null && Boolean.parseBoolean(property.getValue());
	}

	@Override
	public Integer getIntegerProperty(int propertyID) {
		Property property = getProperty(propertyID);
		// A missing property gives -1, which looks the same as a stored "-1". Text that isn't an
		// integer throws NumberFormatException.
		return property == null ? -1 : Integer.parseInt(property.getValue());
	}

	@Override
	public Long getLongProperty(int propertyID) {
		Property property = getProperty(propertyID);
		return property == null ? -1 : Long.parseLong(property.getValue());
	}

	@Override
	public void setProperty(int propertyId, String value) {
		// Insert or update is chosen from the map alone, so the choice matches the table only
		// after reloadProperties has loaded it.
		Property property = properties.get(propertyId);
		if (property == null) {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHelper.PROPERTY_ID, propertyId);
			cv.put(DatabaseHelper.PROPERTY_VALUE, value);
			database.insert(DatabaseHelper.PROPERTY_TABLE, null, cv);
			property = new Property(propertyId, value);
			properties.put(propertyId, property);
		} else {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHelper.PROPERTY_VALUE, value);
			database.update(
					DatabaseHelper.PROPERTY_TABLE,
					cv,
					String.format(Locale.US, "%s=%d", DatabaseHelper.PROPERTY_ID,
							propertyId), null);
			property.setValue(value);
		}
	}

	@Override
	public void setLongProperty(int propertyId, Long value) {
		// String.valueOf on a null boxed value stores the text "null".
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

	public void reloadProperties() {
		// The map is cleared first, so rows no longer in the table also leave the cache.
		properties.clear();
		Cursor cursor = database.query(DatabaseHelper.PROPERTY_TABLE,
				new String[] { DatabaseHelper.PROPERTY_ID,
						DatabaseHelper.PROPERTY_VALUE }, null, null, null,
				null, null);

		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String value = cursor.getString(1);
			properties.put(id, new Property(id, value));
		}
		cursor.close();
	}

}
