/*
 * Covers the app's first screens: the splash that opens the dashboard after a delay, and the four
 * dashboard tabs and their fragments. It also covers the grant dialog that asks for notification,
 * overlay and write-settings access one at a time. The settings tab is tested through its switches
 * and reset card, which work on the nearxy_config preferences. Most tests build DashboardActivity
 * with Robolectric, click its tab views, and idle the main looper so fragment transactions commit
 * before the fragment in fragment_container is read.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartAndDashboardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(DashboardActivity activity) {
        // The fragment currently in the dashboard's container, which the tab clicks replace.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void splashOpensDashboardAfterTwoAndAHalfSecondsAndFinishes() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Nothing has started right after setup, before the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The wait is in real time, not on the looper's clock; idle() then runs whatever became
        // due. 2.7 s leaves a margin over the 2.5 s delay.
        Thread.sleep(2700);
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeItsTimeOpensNoDashboard() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Finishing and destroying the splash before the delay must stop the pending start.
        controller.get().finish();
        controller.pause().stop().destroy();
        Thread.sleep(2700);
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchTheFourScreens() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // The home fragment is shown first.
        assertTrue(shown(activity) instanceof LauncherFragmentActivity);
        // The order ends at home, so the last step returns to the starting tab. Each click is
        // checked against the class at the same index.
        int[] tabs = {R.id.tab_tools, R.id.tab_device, R.id.tab_settings, R.id.tab_home};
        Class<?>[] screens = {ToolsFragmentActivity.class, DeviceFragmentActivity.class, SettingFragmentActivity.class, LauncherFragmentActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(screens[i], shown(activity).getClass());
            assertTrue(shown(activity).getView().isShown());
        }
    }

    @Test
    public void grantDialogAsksForEachMissingGrantInTurn() {
        // Write-settings access is refused, while notifications and overlays are not yet granted,
        // so the dialog opens on the first missing grant.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notification Access", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_grant).performClick();
        assertFalse(dialog.isShowing());
        // The notification grant asks for the runtime permission rather than opening a settings
        // screen.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Pausing and resuming makes the screen check again. It now finds the overlay grant
        // missing, and its button opens the overlay settings screen.
        controller.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_grant).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        dialog = ShadowDialog.getLatestDialog();
        // With notifications and overlays granted, the last missing grant is write settings, which
        // opens for this package.
        assertEquals("Modify System Settings", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_grant).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals("package:" + app.getPackageName(), write.getDataString());
    }

    private void setWriteSettings(int mode) {
        // Sets the write-settings app op for this app's own uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void noDialogOnceAllGrantsAreGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // All three grants are present, so no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private SettingFragmentActivity openSettings(ActivityController<DashboardActivity> controller) {
        controller.get().findViewById(R.id.tab_settings).performClick();
        idle();
        return (SettingFragmentActivity) shown(controller.get());
    }

    @Test
    public void settingSwitchesAreSavedAndSurviveRecreation() {
        // Policy access is granted, so the app focus switch can stay on.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        SettingFragmentActivity settings = openSettings(controller);
        ((Switch) settings.getView().findViewById(R.id.switch_app_focus)).setChecked(true);
        ((Switch) settings.getView().findViewById(R.id.switch_clear_cache)).setChecked(true);
        // Recreation rebuilds the dashboard, and the reopened settings fragment must still show
        // both switches checked.
        controller.recreate();
        idle();
        SettingFragmentActivity again = (SettingFragmentActivity) shown(controller.get());
        assertTrue(((Switch) again.getView().findViewById(R.id.switch_app_focus)).isChecked());
        assertTrue(((Switch) again.getView().findViewById(R.id.switch_clear_cache)).isChecked());
    }

    @Test
    public void appFocusWithoutPolicyGrantOpensGrantScreenAndFallsBackOff() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        Switch appFocus = openSettings(controller).getView().findViewById(R.id.switch_app_focus);
        appFocus.setChecked(true);
        // Without policy access, the switch turns itself back off at once.
        assertFalse(appFocus.isChecked());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // The refused switch leaves no true value saved.
        assertFalse(prefs().getBoolean("save_sw_app_focus", false));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE);
    }

    @Test
    public void resetClearsLibraryAndSettingsButKeepsDailyUsesAndFirstMetrics() {
        // Seeds a game list, a checked setting, a use count and date, and a first width of 720.
        prefs().edit().putString("saved_game_list", "[{\"pkg\":\"a.b\",\"name\":\"A\",\"time\":1}]")
                .putBoolean("save_sw_clear_cache", true).putInt("limit_use_count", 4)
                .putString("last_use_date", "2026-12-16").putInt("orig_width", 720).commit();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        SettingFragmentActivity settings = openSettings(controller);
        // Read after the dashboard has opened, so the check compares with what opening left, not
        // with the seeded 4 and date.
        int uses = prefs().getInt("limit_use_count", -1);
        String date = prefs().getString("last_use_date", "");
        // The reset takes effect on the tap itself with nothing to confirm, as the checks right
        // after it show.
        settings.getView().findViewById(R.id.card_reset_nearxy).performClick();
        assertFalse(prefs().contains("saved_game_list"));
        assertFalse(prefs().getBoolean("save_sw_clear_cache", false));
        // The visible switch is cleared too, not only the stored value.
        assertFalse(((Switch) settings.getView().findViewById(R.id.switch_clear_cache)).isChecked());
        assertEquals(uses, prefs().getInt("limit_use_count", 0));
        assertEquals(date, prefs().getString("last_use_date", ""));
        // The first saved width survives, as do the daily use count and date.
        assertEquals(720, prefs().getInt("orig_width", 0));
    }
}
