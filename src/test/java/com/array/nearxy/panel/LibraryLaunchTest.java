/*
 * Drives the dashboard's home screen through its game library: an add sheet that scans installed
 * apps in the background and filters them by search and chips, a cap of ten games in the
 * collection, deletion by long press, and an options sheet whose swipe launches a game directly or
 * through SpaceActivity while counting launches against a daily ten. Each step is a click or a set
 * value followed by draining the main looper, since dialogs, list rows and toasts appear through
 * work posted there. Sheet rows are read by position: the label is the first child of child 1, and
 * the switch is child 2.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 game library and J4 launches, on the home screen of the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LibraryLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity dashboard;


    /**
     * Runs only the main looper tasks already due; it does not advance the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new dashboard on each call; the second call in the daily limit test shows that the
     * count survives a fresh screen.
     */
    private void startHome() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** Opens the add sheet and waits for its background scan to replace the spinner. */
    private Dialog openAddSheet() throws InterruptedException {
        dashboard.findViewById(R.id.btn_add_game).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup list = sheet.findViewById(R.id.container_app_selector);
        // Polls at most 200 times, 25 ms apart, so about 5 s in all, while the first row is still
        // the spinner; after that the sheet is returned as it is.
        for (int i = 0; i < 200 && list.getChildAt(0) instanceof ProgressBar; i++) {
            // The real sleep gives the background scan time to run; idle then delivers the result
            // it posted.
            Thread.sleep(25);
            idle();
        }
        return sheet;
    }

    /** Labels of the sheet's rows, in order. */
    private static String rows(Dialog sheet) {
        ViewGroup list = sheet.findViewById(R.id.container_app_selector);
        StringBuilder labels = new StringBuilder();
        // Each label ends in a semicolon, so "Racer;" as the whole string means exactly one row.
        for (int i = 0; i < list.getChildCount(); i++) labels.append(label(list.getChildAt(i))).append(';');
        return labels.toString();
    }

    private static String label(View row) {
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    private static SwitchCompat switchOf(Dialog sheet, String label) {
        ViewGroup list = sheet.findViewById(R.id.container_app_selector);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row with that label wins; no match throws an AssertionError that names it.
            if (label(list.getChildAt(i)).equals(label)) return (SwitchCompat) ((ViewGroup) list.getChildAt(i)).getChildAt(2);
        }
        throw new AssertionError("no row " + label);
    }

    /** The first view under root showing exactly this text. */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        // The instanceof check in the loop condition ends the loop at once for a leaf.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private View libraryCard(int index) {
        // getChildAt gives null past the last card, which the delete test uses to see an empty
        // library.
        return ((LinearLayout) dashboard.findViewById(R.id.container_library)).getChildAt(index);
    }

    private void addGames(String... labels) throws InterruptedException {
        Dialog sheet = openAddSheet();
        // Checking a switch adds the game at once, before the sheet closes.
        for (String label : labels) switchOf(sheet, label).setChecked(true);
        sheet.dismiss();
        idle();
    }

    /** Taps a card, picks a mode in the options sheet and releases the swipe at the given progress. */
    private Dialog swipe(View card, int modeId, int progress) {
        card.performClick();
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(modeId).performClick();
        SeekBar bar = options.findViewById(R.id.seekbar_swipe_launch);
        bar.setProgress(progress);
        // setProgress does not end a touch, so the release is delivered through the listener
        // Robolectric recorded; that release decides whether to launch.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        return options;
    }

    @Test
    public void addFromSheetFilteredBySearchAndChipsThenDeleteByLongPress() throws Exception {
        InstalledApps.install("com.example.racer", "Racer", true, new ColorDrawable(Color.RED));
        InstalledApps.install("com.example.notes", "Notes", false, new ColorDrawable(Color.RED));
        startHome();
        Dialog sheet = openAddSheet();
        assertTrue(rows(sheet).contains("Racer;") && rows(sheet).contains("Notes;"));

        ((EditText) sheet.findViewById(R.id.et_search_app)).setText("RAC");
        assertEquals("Racer;", rows(sheet));
        ((EditText) sheet.findViewById(R.id.et_search_app)).setText("");
        sheet.findViewById(R.id.chip_game).performClick();
        assertEquals("Racer;", rows(sheet));
        sheet.findViewById(R.id.chip_app).performClick();
        assertFalse(rows(sheet).contains("Racer"));
        // Checking Notes adds it, so the added chip then shows only Notes, and the count reads
        // 1/10 while the sheet is still open.
        switchOf(sheet, "Notes").setChecked(true);
        sheet.findViewById(R.id.chip_added).performClick();
        assertEquals("Notes;", rows(sheet));
        assertEquals("1/10", text(R.id.txt_collection_count));
        sheet.dismiss();

        // A long press on the only card opens a dialog whose Delete text is then clicked.
        libraryCard(0).performLongClick();
        idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        idle();
        assertEquals("0/10", text(R.id.txt_collection_count));
        assertNull(libraryCard(0));
        assertEquals("Successfully removed from the collection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeLaunchesDirectlyOrInSpaceUsingDailyLaunches() throws Exception {
        InstalledApps.install("com.example.racer", "Racer", true, new ColorDrawable(Color.RED));
        startHome();
        addGames("Racer");

        // Progress 90 launches, while 84 does not and resets the bar to 0, so the threshold lies
        // above 84 and at most 90.
        Dialog options = swipe(libraryCard(0), R.id.btn_mode_direct, 90);
        assertEquals("Racer", ((TextView) options.findViewById(R.id.txt_dialog_title)).getText().toString());
        assertEquals("com.example.racer", ((TextView) options.findViewById(R.id.txt_dialog_pkg)).getText().toString());
        assertEquals("v2.1", ((TextView) options.findViewById(R.id.txt_app_version)).getText().toString());
        assertEquals("Game", ((TextView) options.findViewById(R.id.txt_app_category)).getText().toString());
        assertEquals("⏱ Never", ((TextView) options.findViewById(R.id.txt_play_time)).getText().toString());
        assertFalse(options.isShowing());
        Intent launched = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.example.racer.Main", launched.getComponent().getClassName());
        // One launch counts 1 of the daily 10, and the game joins the recent list.
        assertEquals("1/10", text(R.id.txt_limit_use));
        assertNotNull(withText(dashboard.findViewById(R.id.container_recent), "Racer"));

        swipe(libraryCard(0), R.id.btn_mode_space, 100);
        assertEquals(SpaceActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.btn_game_space).performClick();
        assertEquals(SpaceActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The space swipe and the game space button add one each: 1 + 2 = 3.
        assertEquals("3/10", text(R.id.txt_limit_use));

        Dialog shortSwipe = swipe(libraryCard(0), R.id.btn_mode_direct, 84);
        assertEquals(0, ((SeekBar) shortSwipe.findViewById(R.id.seekbar_swipe_launch)).getProgress());
        // Null means nothing started, and the count stays at 3/10.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("3/10", text(R.id.txt_limit_use));
    }

    @Test
    public void sheetAddsAtMostTenAndRefusesToOpenWhenFull() throws Exception {
        // Eleven games, one more than the cap.
        for (int i = 0; i < 11; i++) InstalledApps.install("com.example.game" + i, "Game " + i, true, new ColorDrawable(Color.RED));
        startHome();
        Dialog sheet = openAddSheet();
        for (int i = 0; i < 11; i++) switchOf(sheet, "Game " + i).setChecked(true);
        // The eleventh switch is turned back off with a toast, and the count stops at 10/10.
        assertFalse(switchOf(sheet, "Game 10").isChecked());
        assertEquals("The collection reaches a maximum of 10 games!", ShadowToast.getTextOfLatestToast());
        assertEquals("10/10", text(R.id.txt_collection_count));
        sheet.dismiss();

        dashboard.findViewById(R.id.btn_add_game).performClick();
        idle();
        // With the collection full, no sheet is left showing, and a toast gives the reason.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Game collection is full (Maximum 10)!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchesAreRefusedAtTenOfTenForTheRestOfTheDay() {
        startHome();
        // Ten launches through the game space button, each one starting SpaceActivity.
        for (int i = 0; i < 10; i++) {
            dashboard.findViewById(R.id.btn_game_space).performClick();
            assertEquals(SpaceActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("10/10", text(R.id.txt_limit_use));

        // A fresh dashboard still reads 10/10, and the eleventh launch starts nothing.
        startHome();
        assertEquals("10/10", text(R.id.txt_limit_use));
        dashboard.findViewById(R.id.btn_game_space).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("The daily usage limit has expired (10/10)!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingHomeBeforeTheScanEndsLeavesTheSheetUnfilled() throws Exception {
        InstalledApps.install("com.example.one", "One", true, null);
        startHome();
        FragmentManager fragments = ((FragmentActivity) dashboard).getSupportFragmentManager();
        // The home fragment is taken before the tab switch replaces it.
        Fragment home = fragments.findFragmentById(R.id.fragment_container);
        dashboard.findViewById(R.id.btn_add_game).performClick();
        // Waits for the scan on the screen's worker; its result then waits on the main looper.
        Field executor = LauncherFragmentActivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(home)).submit(() -> { }).get();
        // Leaving home and running the transaction removes the fragment before idle hands it the
        // scan result.
        dashboard.findViewById(R.id.tab_tools).performClick();
        fragments.executePendingTransactions();
        idle();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.container_app_selector);
        // The spinner is still the first row, so the result never filled the sheet.
        assertTrue(list.getChildAt(0) instanceof ProgressBar);
    }
}
