/*
 * The app's start under Robolectric, its host here (README: mvn test -Pstart). It finds the
 * manifest's MAIN/LAUNCHER activity as Android's launcher would, starts it, lets the splash's
 * 2.5 s pass, follows it to the next screen, prints that screen's visible texts (and those of a
 * dialog over it) and, where Robolectric's native graphics run, writes target/start.png.
 */
package com.array.nearxy.panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The preference is written into nearxy_config before any activity is built, so the app
        // reads the saved ping_host from its very first screen.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE).edit().putString("ping_host", "127.0.0.1").commit();
        // The launcher activity is resolved through the package manager as a home screen would do
        // it; a manifest with no MAIN/LAUNCHER activity gives null, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity: " + launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible;
        // asSubclass throws if the named class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("splash", splash.getWindow().getDecorView());
        // Real time runs past the splash's 2.5 s, then the main looper runs what is due, so the
        // splash's start of its successor can be read next.
        Thread.sleep(2700);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started intents without opening them; null here means the splash
        // started nothing, and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // The recorded intent is passed in, so the screen gets the extras the splash gave it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        print(screen.getClass().getSimpleName(), root);
        // Only the most recent dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print("dialog", dialog.getWindow().getDecorView());
        // A screenshot needs the NATIVE graphics mode, read from the robolectric.graphicsMode
        // system property; any other value, or none, takes the else branch.
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } else {
            System.out.println("no screenshot: Robolectric's native graphics do not run on this machine");
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        walk(root);
    }

    private static void walk(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too;
        // texts print depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i));
        }
    }
}
