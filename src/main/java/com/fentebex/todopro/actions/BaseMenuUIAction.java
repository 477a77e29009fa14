/*
 * Shows a plain list dialog built from getItems and passes the tapped position to onMenuSelected.
 * Subclasses supply both methods, and must keep whatever backs getItems in step so the index maps
 * back to the entry that was shown.
 */
package com.fentebex.todopro.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseMenuUIAction implements MenuUIAction {

    protected Context context;

    public BaseMenuUIAction(Context context) {
        this.context = context;
    }

    public void actionPerformed() {
        final CharSequence[] items = getItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The dialog is closed before the subclass handles the choice, so any dialog the
                // handler opens is not stacked on this one.
                dialog.cancel();

                onMenuSelected(item);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
