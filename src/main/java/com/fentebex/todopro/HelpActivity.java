/*
 * A paged help wizard in which one index selects both the text and the image of the current page.
 * Back and Next step the index and redraw, and Cancel finishes. Every redraw stores the index in
 * default shared preferences under HELP_PAGE_INDEX, and onResume reads it back. The wizard
 * therefore reopens at the last page viewed, or at whatever page other code wrote to that key.
 * When the skin preference is "2", the bottom panel gets a blue background.
 */
package com.fentebex.todopro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends BaseTodoActivity {
    /**
     * Both arrays must stay the same length and order, since index i selects text i together with
     * image i.
     */
    private int[] imageResources;
    private int[] stringResources;
    private TextView textHelpDetails;
    private ImageView imageHelp;
    private Button buttonBack;
    private Button buttonNext;
    private Button buttonCancel;
    private int index;

    public static final String HELP_PAGE_INDEX = "help_page_index";

    {
        // The image resource id -1 means that no image should be displayed.
        imageResources = new int[] {
        		R.drawable.help_6,
                R.drawable.help_0,
                R.drawable.help_1,
                R.drawable.help_2,
                R.drawable.help_4,
                R.drawable.help_5
        };

        stringResources = new int[] {
        		R.string.help_step6,
                R.string.help_step0,
                R.string.help_step1,
                R.string.help_step2,
                R.string.help_step4,
                R.string.help_step5
        };

        // This start value is overwritten by the stored index in onResume.
        index = 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wizard);
        setUpViews();
    }

    private void setUpViews() {
        this.textHelpDetails = (TextView)this.findViewById(R.id.text_help_details);
        this.imageHelp = (ImageView)this.findViewById(R.id.image_hint);
        this.buttonBack = (Button)this.findViewById(R.id.button_back);
        this.buttonNext = (Button)this.findViewById(R.id.button_next);
        this.buttonCancel = (Button)this.findViewById(R.id.button_cancel);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // displayHelpPage disables Back at 0 and Next at the last page, which keeps clicks
                // within 0..length-1.
                index++;
                displayHelpPage();
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                index--;
                displayHelpPage();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // The default is "2", so the blue panel also applies when the preference was never set.
        String skin = PreferenceManager.getDefaultSharedPreferences(this).getString("program_skin", "2");

        if ("2".equals(skin)) {
            findViewById(R.id.bottom_panel).setBackgroundResource(R.drawable.bg_panel_blue);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // A stored index at or past the page count skips the content update, while the buttons and
        // the stored value are still refreshed.
        this.index = preferences.getInt(HELP_PAGE_INDEX, 0);
        this.displayHelpPage();
    }

    private void displayHelpPage() {
        if (this.stringResources.length > this.index) {
            this.textHelpDetails.setText(this.stringResources[this.index]);

            int resId = this.imageResources[this.index];
            // The -1 sentinel hides the image with INVISIBLE, so its layout space is kept.
            this.imageHelp.setVisibility(resId == -1 ? View.INVISIBLE : View.VISIBLE);

            if (resId != -1) {
            	this.imageHelp.setImageResource(resId);
            }
        }

        this.buttonBack.setEnabled(this.index > 0);
        // With six pages, Next is disabled at index 5; this assumes the image and string arrays
        // agree in length.
        this.buttonNext.setEnabled(this.index < this.imageResources.length - 1);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

        // commit writes synchronously, so the page is stored before this method returns.
        preferences.edit()
            .putInt(HELP_PAGE_INDEX, this.index)
            .commit();
    }
}
