/*
 * Robolectric tests that drive three screens. The first covers the lists screen's Feedback menu
 * and its Help and Translate toolbar items, each checked by the intent it starts. The second
 * covers the help wizard's paging and the page it remembers. The third covers the exception dialog
 * on the main screen, which offers a mail report or ends with a toast.
 */
package com.fentebex.todopro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The lists screen's Feedback, Help and Translate, the help wizard and the exception report. */
public class FeedbackTest extends ScreenTestBase {

    @Test
    public void feedbackHelpAndTranslateStartTheirIntents() {
        TaskListActivity lists = start(TaskListActivity.class, null).get();
        assertEquals("market://details?id=com.fentebex.todopro", feedback(lists, 0).getDataString());
        assertEquals("http://groups.google.com/group/prodo-fentebex?src=application", feedback(lists, 1).getDataString());
        Intent feature = feedback(lists, 2);
        assertEquals("[feedback@example.com]", Arrays.toString(feature.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Todo Pro:Feature request", feature.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(lists.getString(R.string.feature_body), feature.getStringExtra(Intent.EXTRA_TEXT));
        Intent bug = feedback(lists, 3);
        assertEquals("Todo Pro:Bug report", bug.getStringExtra(Intent.EXTRA_SUBJECT));
        // The bug report text starts with the bug_body string, a blank line, a Debug info header
        // and a 1.0 line; only that prefix is fixed.
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).startsWith(lists.getString(R.string.bug_body) + "\n\nDebug info:\n1.0\n"));
        clickToolbar(lists, "Help");
        assertEquals("http://www.fentebex.com/todopro/help.html", started(lists).getDataString());
        clickToolbar(lists, "Translate");
        assertEquals("http://www.transifex.net/projects/p/todopro_by_fentebex/resource/strings/", started(lists).getDataString());
    }

    @Test
    public void helpWizardPagesAndRemembersThePage() {
        HelpActivity help = start(HelpActivity.class, null).get();
        // A first start shows the step 6 page with Back disabled, and Next from there goes to step
        // 0.
        assertPage(help, R.string.help_step6, R.drawable.help_6);
        assertFalse(help.findViewById(R.id.button_back).isEnabled());
        help.findViewById(R.id.button_next).performClick();
        assertPage(help, R.string.help_step0, R.drawable.help_0);
        for (int i = 0; i < 4; i++) {
            help.findViewById(R.id.button_next).performClick();
        }
        assertPage(help, R.string.help_step5, R.drawable.help_5);
        // Next is disabled on the step 5 page, so it is the last.
        assertFalse(help.findViewById(R.id.button_next).isEnabled());
        help.findViewById(R.id.button_back).performClick();
        help.findViewById(R.id.button_cancel).performClick();
        assertTrue(help.isFinishing());
        // A new start opens on step 4, the page shown after one Back from step 5 when Cancel was
        // pressed.
        assertPage(start(HelpActivity.class, null).get(), R.string.help_step4, R.drawable.help_4);
    }

    @Test
    public void exceptionOnTheMainScreenOffersAMailToTheDevelopers() {
        // Registering a match for the speech recognition intent lets the voice input button start
        // a recognizer.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
        TasksShowActivity main = start(TasksShowActivity.class, null).get();
        main.findViewById(R.id.button_voice_input).performClick();
        // The recognizer answers OK without results: reading them throws in onActivityResult.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());

        // The exception from onActivityResult is caught and shown as a dialog with exception_text;
        // OK starts a mail whose text holds the exception's class name.
        assertEquals(main.getString(R.string.exception_text), shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = started(main);
        assertEquals("[support@mail.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Exception: com.fentebex.todopro", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.NullPointerException"));
        // The report leaves the main screen open.
        assertFalse(main.isFinishing());

        // With no mail app the report ends as a toast.
        main.findViewById(R.id.button_voice_input).performClick();
        Intent recognizer = shadowOf(main).getNextStartedActivity();
        // From here on, starting an activity that no app handles fails, so the mail intent cannot
        // be started; the recognizer intent was already taken above.
        shadowOf(app).checkActivities(true);
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK, new Intent());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No handler", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Opens the Feedback menu, picks the entry at index item and returns the intent that choice
     * started.
     */
    static Intent feedback(TaskListActivity lists, int item) {
        clickToolbar(lists, "Feedback");
        choose(item);
        return started(lists);
    }

    static void assertPage(HelpActivity help, int text, int image) {
        assertEquals(help.getString(text), ((TextView) help.findViewById(R.id.text_help_details)).getText().toString());
        // The image is checked by the resource id its drawable was created from.
        assertEquals(image, shadowOf(((ImageView) help.findViewById(R.id.image_hint)).getDrawable()).getCreatedFromResId());
    }
}
