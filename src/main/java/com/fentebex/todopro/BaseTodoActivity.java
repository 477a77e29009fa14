package com.fentebex.todopro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

import com.fentebex.android.ui.activity.BaseActivity;

import java.util.List;

public abstract class BaseTodoActivity extends BaseActivity implements TodoApplicationProvider {

    public TodoApplication getTodoApplication() {
        return ((TodoApplication) this.getApplication());
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The argument is ignored by the override below; calling it before super.onCreate applies
        // the skin to every view built afterwards.
        setTheme(-1);
        super.onCreate(savedInstanceState);
    }

    public boolean isVoiceInputSupported() {
        PackageManager pm = getPackageManager();
        // Flags 0 query all matching activities; an empty result means no installed app handles
        // speech recognition.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overrides every setTheme call, including framework calls with a real resource id, and picks
     * the style from the stored skin instead, with "2" (Blue) as the default. For a stored value
     * other than "0", "1" or "2", no theme is applied here.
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
