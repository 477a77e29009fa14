/*
 * Drives the startup version and news checks of TasksShowActivity against a local HttpServer, and
 * moves time forward by rewriting the stored check times. The server appends each request URI to
 * asked and answers the version path with the version field, and any other path with a fixed news
 * body. Each pause and resume of the activity can start a new check, and the test reads the dialog
 * left afterwards.
 */
package com.fentebex.todopro;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/** surefire's -Djdk.net.hosts.file (src/test/resources/hosts) maps vendor.example to 127.0.0.7. */
public class VersionCheckTest extends ScreenTestBase {
    HttpServer server;
    String version = "";
    String asked = "";

    @Test
    public void newerVersionAndNewsShowTheirDialogsUntilDismissedForGood() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.7"), 80), 0);
        server.createContext("/", x -> {
            asked += x.getRequestURI() + " ";
            byte[] body = (x.getRequestURI().getPath().equals("/todopro.ver") ? version : "7^http://news.example/more\nBig news").getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The installed versionName is set through the shadow package manager before the activity
        // starts, so the check compares against 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        ActivityController<TasksShowActivity> main = start(TasksShowActivity.class, null);
        // The first start asks for the version, then the news, both with the same id and sdk
        // query.
        assertEquals("/todopro.ver?id=android_id&sdk=35 /todopro.news?id=android_id&sdk=35 ", asked);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Big news", shadowOf(dialog()).getMessage().toString());
        click(dialog(), BUTTON_POSITIVE, "More...");
        assertEquals("http://news.example/more", started(main.get()).getDataString());

        // The update dialog below needs 1.10 to count as newer than 1.9, which a plain string
        // comparison would reject.
        version = "1.10^Faster sync"; // newer than the installed 1.9
        hourPasses();
        AlertDialog update = resumed(main);
        assertEquals("New version available", shadowOf(update).getTitle().toString());
        assertEquals("1.10\n=============\nFaster sync", shadowOf(update).getMessage().toString());
        click(update, BUTTON_NEUTRAL, "Later");
        asked = "";
        // Right after Later, with no hour passed, a resume sends no request and shows no dialog.
        assertFalse(resumed(main).isShowing()); // asked at most once an hour
        assertEquals("", asked);
        hourPasses();
        click(resumed(main), BUTTON_POSITIVE, "Install");
        assertEquals("market://details?id=com.fentebex.todopro", started(main.get()).getDataString());
        hourPasses();
        click(resumed(main), BUTTON_NEGATIVE, "Ignore");
        hourPasses();
        assertFalse(resumed(main).isShowing());
        // With the server stopped the request fails, and the later check must still show no
        // dialog.
        server.stop(0);
        version = "3.0^Even faster";
        hourPasses();
        assertFalse(resumed(main).isShowing());
    }

    /** Moves each stored check time back by more than an hour. */
    void hourPasses() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("last_version_check")) {
                // Subtracting 3600001 ms puts each last_version_check time one hour and one
                // millisecond back, just past the hourly limit; the cast needs each such entry
                // stored as a long.
                preferences.edit().putLong(entry.getKey(), (Long) entry.getValue() - 3600001).commit();
            }
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static AlertDialog resumed(ActivityController<TasksShowActivity> main) {
        // Pausing and resuming runs the resume-time check again before the latest dialog is read.
        main.pause().resume();
        return dialog();
    }

    static void click(AlertDialog dialog, int which, String label) {
        // The label is checked first, so a button mix-up fails here instead of pressing the wrong
        // button.
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        dialog();
    }
}
