/*
 * Contract for header widgets. The two background setters match View's own methods, so any View
 * subclass satisfies them without extra code.
 */
package com.fentebex.android.ui.header;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Header {

    public abstract void setTitle(CharSequence title);

    public abstract void setIcon(Drawable icon);
    
    public abstract void setActionListener(View.OnClickListener listener);
    
    public abstract void setBackgroundResource(int resid);
    public abstract void setBackgroundDrawable(Drawable d);
}
