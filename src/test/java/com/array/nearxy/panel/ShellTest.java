/*
 * Opens the shell screen by following the intent the device tab's shell card starts, then types
 * into its command field and taps execute. Commands finish on a background task, so await polls
 * the output, idling the main looper between sleeps, until an expected piece appears. menu opens
 * the options dialog, and tapItem finds that dialog's list by searching its view tree and clicks a
 * row. The tests cover stdout and stderr formatting, heavy stderr output, the working directory
 * carried between commands, clearing, the built-in nearxy commands and the three menu items.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11 shell, opened from the device screen's shell card; commands run in sh through the su stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private Activity shell;

    @Before
    public void openFromDeviceScreen() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.tab_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.option_shell).performClick();
        // Built from the dashboard's started intent, so the shell screen receives exactly what the
        // card sent.
        shell = Robolectric.buildActivity(ShellActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private void run(String command) {
        ((EditText) shell.findViewById(R.id.input_cmd)).setText(command);
        shell.findViewById(R.id.execute).performClick();
    }

    private String output() {
        return ((TextView) shell.findViewById(R.id.output)).getText().toString();
    }

    /** Waits, at most 10 s, for the command's background task to bring the text. */
    private String await(String part) throws InterruptedException {
        // Returns the output even if the piece never appears, so callers follow with their own
        // assertion.
        for (int i = 0; i < 400 && !output().contains(part); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return output();
    }

    /** Opens the options menu and taps one of Copy Output, History Command, Help / Documentation. */
    private void menu(int position) {
        shell.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(position);
    }

    private static void tapItem(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The instanceof check ends the loop at once for a leaf view, so a leaf that is not a
        // ListView yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void commandOutputAndStderrLinesReachTheOutput() throws Exception {
        run("echo hello; echo oops >&2");
        // Each run echoes "$ " and the command, then the stdout lines, then the stderr lines
        // prefixed with "[STDERR] ".
        assertTrue(await("[STDERR]").endsWith("\n$ echo hello; echo oops >&2\nhello\n[STDERR] oops\n"));
    }

    @Test
    public void stderrOverAPipeBufferStillLetsTheCommandEnd() throws Exception {
        // 40 lines of 2000 characters are more than the 64 KB that a pipe holds.
        String line = "0123456789".repeat(200);
        // head cuts the yes output to 40 lines and sends them all to stderr. The expected text
        // still puts "done" ahead of the first stderr line.
        run("yes " + line + " | head -n 40 >&2; echo done");
        await("\ndone\n[STDERR] " + line + "\n");
        // await returns without failing when it times out, so the text is checked again here.
        assertTrue(output().contains("\ndone\n[STDERR] " + line + "\n"));
    }

    @Test
    public void cdCarriesOverAndClearEmptiesTheOutput() throws Exception {
        File dir = new File(shell.getCacheDir(), "work");
        dir.mkdirs();
        // The directory is changed in one run and read back by pwd in the next, so the shell
        // session persists between commands.
        run("cd " + dir.getAbsolutePath() + " && echo moved");
        await("\nmoved\n");
        run("pwd");
        assertTrue(await("\n$ pwd\n" + dir.getAbsolutePath()).endsWith("\n$ pwd\n" + dir.getAbsolutePath() + "\n"));

        // "clear" empties the output instead of being echoed. The clear_session button below does
        // the same.
        run("clear");
        assertEquals("", output());
        run("echo again");
        await("\nagain\n");
        shell.findViewById(R.id.clear_session).performClick();
        assertEquals("", output());
    }

    @Test
    public void localCommandsWriteTheirLinesWithoutAShell() throws Exception {
        // Robolectric lists no external storage volume, which a device always has.
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = (AppOpsManager) shell.getSystemService(Context.APP_OPS_SERVICE);
        // With all-files access refused, the storage command reports its steps and opens the
        // system grant screen instead of running anything in a shell.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), shell.getPackageName(), AppOpsManager.MODE_ERRORED);
        run("nearxy-setup-storage");
        assertTrue(output().endsWith("$ nearxy-setup-storage\nEvaluating storage subsystem parameters...\n[REDIRECT] Launching System Storage Authorization Dashboard...\n"));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(shell).getNextStartedActivity().getAction());
        // The su stand-in grants root, so the probe's answer is reported.
        run("nearxy-check-perms");
        // The check command answers from the root probe, so the test waits for its line.
        assertTrue(await("Shield").endsWith("$ nearxy-check-perms\n[SUCCESS] Nearxy Security Shield: Root access granted.\n"));
    }

    @Test
    public void emptyCommandIsDroppedAndMenuCopiesShowsHistoryAndWritesHelp() throws Exception {
        // A command of spaces only is dropped, and nothing is echoed.
        run("   ");
        assertEquals("", output());
        // History is opened before any command has run, so it gives a toast instead of a list.
        menu(1);
        assertEquals("No history available", ShadowToast.getTextOfLatestToast());

        run("echo one");
        String shown = await("\none\n");
        menu(0);
        ClipboardManager clipboard = (ClipboardManager) shell.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the whole output, including the echo line, on the clipboard.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(1);
        // menu(1) now opens the history list, and tapping its first row puts the command back in
        // the input field.
        tapItem(0);
        assertEquals("echo one", ((EditText) shell.findViewById(R.id.input_cmd)).getText().toString());
        menu(2);
        // Help appends its text after the existing output, starting with a blank line and the
        // General section.
        assertTrue(output().startsWith(shown + "\n[General]\nhelp "));
    }
}
