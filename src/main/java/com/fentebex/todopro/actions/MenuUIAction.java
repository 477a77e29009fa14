/*
 * Contract for dialog-menu actions: getItems supplies the labels, and onMenuSelected receives the
 * index of the tapped label.
 */
package com.fentebex.todopro.actions;

import android.content.Context;

public interface MenuUIAction extends Action {

    CharSequence[] getItems();
    void onMenuSelected(int item);

    Context getContext();

    void setContext(Context context);

}
