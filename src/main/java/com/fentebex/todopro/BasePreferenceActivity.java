package com.fentebex.todopro;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class BasePreferenceActivity extends PreferenceActivity implements TodoApplicationProvider {

    public TodoApplication getTodoApplication() {
        return ((TodoApplication) this.getApplication());
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the framework builds views with it. The stored
        // "program_skin" value decides, not the argument. The blue skin's list, created by
        // super.onCreate, is made transparent afterwards.
        setTheme(-1);
        super.onCreate(savedInstanceState);
        if ("2".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("program_skin", "2"))) {
            getListView().setBackgroundColor(Color.TRANSPARENT);
            getListView().setCacheColorHint(Color.TRANSPARENT);
        }
    }

    /**
     * The argument is unused. "program_skin" defaults to "2", and any value other than "0", "1" or
     * "2" leaves the current theme unchanged.
     */
    public void setTheme(int i){
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("program_skin", "2");
        if("0".equals(theme)){
            super.setTheme(R.style.Fentebex_Dark);
        } else if ("1".equals(theme)){
            super.setTheme(R.style.Fentebex_Light);
        } else if ("2".equals(theme)){
            super.setTheme(R.style.Fentebex_Blue);
        }
    }

}
