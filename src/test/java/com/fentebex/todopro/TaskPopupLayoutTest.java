/*
 * Renders the task popup with native graphics so that text is really measured, then checks each of
 * its nine items. The label, taken as the item's last child, must be one line whose measured text
 * fits its width, and each item must be as tall as the container of the items. That container is
 * found as the grandparent of the "Move to list" label.
 */
package com.fentebex.todopro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real text measuring: the task popup shows each label whole on one line, items of one height. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskPopupLayoutTest extends TaskScreen {
    @Test
    public void labelsFitOnOneLine() throws Exception {
        task("Paint house", null, daily);
        start();
        // Tapping a row opens its popup.
        row("Paint house").performClick();
        idle();
        View moveToList = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Move to list");
        ViewGroup items = (ViewGroup) moveToList.getParent().getParent();
        assertEquals(9, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) items.getChildAt(i);
            TextView label = (TextView) item.getChildAt(item.getChildCount() - 1);
            assertEquals(label.getText().toString(), 1, label.getLineCount());
            assertTrue(label.getText().toString(), label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
            assertEquals(items.getHeight(), item.getHeight());
        }
    }
}
