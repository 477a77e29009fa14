/*
 * Declares a sync contract over an item factory, authorization and DAO factory; the second
 * overload reports success, missing authorization or an exception through Callback.
 */
package com.fentebex.todopro.google;

import com.fentebex.android.dao.db.DaoFactory;

public interface Synchronizer {

    public interface Callback{
        void onSuccess();

        void onNotAuthorized();

        void onException(Exception e);
    }

    void sync(ItemFactory itemFactory, Authorization authorization, DaoFactory daoFactory);

    void sync(ItemFactory itemFactory, Authorization authorization, DaoFactory daoFactory, Callback callback);
}
