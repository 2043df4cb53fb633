/*
 * Drives the tools screen's width, height and density fields and checks which commands reach the
 * wm file. Tapping apply shows a loading dialog, and only after its 1.5 s do the size and density
 * commands run on another thread, which reports back by toast. Each test starts with the file
 * deleted. It types new values or keeps the prefilled ones, taps apply or reset, passes the dialog
 * with passLoading, waits with awaitToast, then reads the recorded commands with wm(). Bad input
 * is refused either at once or after the dialog, and the file stays absent.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6 screen size and density on the tools screen. stubs/ is first on PATH, so `which su` finds the
 * su stand-in (root present) and wm records its values in the file named below.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenMetricsTest {

    /**
     * Read once when the class loads. If NEARXY_WM_STATE is unset, new File(null) throws
     * NullPointerException and the class fails to initialise.
     */
    private static final File WM_STATE = new File(System.getenv("NEARXY_WM_STATE"));
    private Activity dashboard;

    @Before
    public void clearWm() {
        // Deleting a missing file just returns false, so every test starts with wm() returning an
        // empty string.
        WM_STATE.delete();
    }

    private void openTools() {
        dashboard.findViewById(R.id.tab_tools).performClick();
        // Idling commits the tab's fragment, so the fields and buttons can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String width, String height, String dpi) {
        ((EditText) dashboard.findViewById(R.id.input_width)).setText(width);
        ((EditText) dashboard.findViewById(R.id.input_height)).setText(height);
        ((EditText) dashboard.findViewById(R.id.input_dpi)).setText(dpi);
    }

    private String field(int id) {
        return ((EditText) dashboard.findViewById(id)).getText().toString();
    }

    /** Lets the loading dialog's 1.5 s pass, after which the wm commands run through su. */
    private static void passLoading() {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The icon view marks the latest dialog as the loading dialog rather than some other
        // dialog.
        assertNotNull(loading.findViewById(R.id.icon));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(loading.isShowing());
    }

    /** Waits, at most 10 s, for the su calls' thread to report back through a toast. */
    private static String awaitToast() throws InterruptedException {
        // Returns as soon as any toast exists, so it waits correctly only when no earlier toast
        // was shown in the same test.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String wm() throws Exception {
        // A missing file and an empty file both give an empty string.
        return WM_STATE.exists() ? new String(Files.readAllBytes(WM_STATE.toPath())) : "";
    }

    @Test
    public void applyRunsWmSizeAndDensityAfterTheLoadingDialog() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openTools();
        type("1080", "2400", "440");
        dashboard.findViewById(R.id.btn_apply).performClick();
        // Nothing is written at the click itself, because the commands wait for the dialog.
        assertEquals("", wm());
        passLoading();
        assertEquals("Metrics applied successfully!", awaitToast());
        assertEquals("size 1080x2400\ndensity 440\n", wm());
        // After applying, the width field shows 320, from Robolectric's default 320 by 470 dp mdpi
        // screen, not the typed 1080.
        assertEquals("320", field(R.id.input_width));
    }

    @Test
    public void emptyOrNonDigitFieldsAreRefused() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openTools();
        Dialog before = ShadowDialog.getLatestDialog();
        type("1080", " ", "440");
        dashboard.findViewById(R.id.btn_apply).performClick();
        // A height of a single space counts as empty, and no new dialog opens.
        assertEquals("All fields must be filled!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // "24OO" ends in letters, so it passes the emptiness check and opens the dialog. It is
        // refused only after the dialog, and nothing is written.
        type("1080", "24OO", "440");
        dashboard.findViewById(R.id.btn_apply).performClick();
        passLoading();
        assertEquals("Invalid screen metrics!", ShadowToast.getTextOfLatestToast());
        assertEquals("", wm());
    }

    @Test
    public void resetReappliesTheFirstSavedMetrics() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openTools();
        // The first activity saw the 320 by 470 mdpi screen. The second sees a 400 dp wide xhdpi
        // screen, 800 pixels, yet reset reapplies the first values with density 160.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp-xhdpi");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openTools();
        assertEquals("800", field(R.id.input_width));

        dashboard.findViewById(R.id.btn_reset).performClick();
        passLoading();
        awaitToast();
        assertEquals("size 320x470\ndensity 160\n", wm());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFillsAndAppliesThePortraitOrder() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openTools();
        // The landscape screen is 470 by 320, but the fields list 320 as width and 470 as height,
        // and apply sends that same order.
        assertEquals("320", field(R.id.input_width));
        assertEquals("470", field(R.id.input_height));
        dashboard.findViewById(R.id.btn_apply).performClick();
        passLoading();
        awaitToast();
        assertEquals("size 320x470\ndensity 160\n", wm());
    }

    @Test
    public void leavingDuringTheLoadingDialogDropsTheChange() throws Exception {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        openTools();
        dashboard.findViewById(R.id.btn_apply).performClick();
        // The activity is destroyed before the dialog's 1.5 s have passed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Gives any thread that might have started time to write before the file is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", wm());
    }
}
