/*
 * Declares transaction begin, commit and rollback, plus lookup of data access objects by class.
 */
package com.fentebex.android.dao.db;

import com.fentebex.core.dao.Dao;

public interface DaoFactory {

  void beginTransaction();

  void commitTransaction();

  void rollbackTransaction();

  <T> Dao<T> getDao(Class<T> clazz);

  <T> T getImplementingDao(Class<T> clazz);
}
