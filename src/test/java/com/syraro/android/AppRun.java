/*
 * Drives a single launch of the app under Robolectric with native graphics. It starts the local
 * ApiServer through Harness and builds the launcher activity from a MAIN/LAUNCHER Intent. It then
 * confirms the consent dialog and follows the first Intent the splash starts. Finally it renders
 * the last screen's decor view to target/screenshot.png, printing each screen's visible texts on
 * the way.
 */
package com.syraro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syraro.android.ui.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric against the server stand-in: App, then the launcher activity.
 * Prints the screens it reaches with their texts and saves a screenshot of the last one
 * (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + Harness.startServer());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(screen);
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("-- dialog\n" + Harness.texts(consent.getWindow().getDecorView()));
        // The wait below expects an activity to be started once this confirm button has been
        // tapped.
        consent.findViewById(R.id.tvDetermine).performClick();

        Activity splash = screen;
        // waitFor idles the main looper in 50 ms steps for up to ten seconds. If nothing starts,
        // next stays null and the screenshot is of the splash itself.
        Harness.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            // A condition that never holds just runs the looper for the whole two seconds, letting
            // the new screen's posted work settle before its texts are printed.
            Harness.waitFor(() -> false, 2000);
            print(screen);
        }
        View root = screen.getWindow().getDecorView();
        // A decor view not yet laid out reports a size of 0. Math.max keeps the bitmap at least
        // 1x1, since createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Harness.texts(screen.getWindow().getDecorView()));
    }
}
