package com.fentebex.todopro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric as a launcher would: resolves the MAIN/LAUNCHER activity from the
 * manifest, creates, starts, resumes and shows it, then prints what the screen shows and saves it as
 * target/start.png. Accepts nothing on the user's behalf. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().visible().get();
        // Let the screen's background work (list load, resume helpers) finish and post its results.
        CountDownLatch settled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(settled::countDown);
        settled.await(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        System.out.println("== Screen: " + activityClass.getName());
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // open dialogs, in the order shown
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("== Dialog:");
                print(window, "  ");
                canvas.save(); // drawn centred over the screen
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
