/*
 * Checks the dashboard's device tab: the system facts it shows, the shell screen and the external
 * link its buttons start, and a service status that reads ONLINE only while the notification
 * permission, the overlay permission and the write-settings app op are all granted. openDevice
 * keeps the activity controller, and status() pauses and resumes it before reading the label, so
 * grants changed between calls are picked up.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** J10 device information on the device screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DashboardActivity> controller;

    /**
     * This must run before status(), which uses the controller stored here.
     */
    private Activity openDevice() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        controller.get().findViewById(R.id.tab_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private String status() {
        // Pausing and resuming gives the screen its resume pass after grants change; idle then
        // runs the work it posted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) controller.get().findViewById(R.id.service_status)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSystemDetailsAndOpensShellAndLinks() {
        Activity dashboard = openDevice();
        // Only the part of os.version before the first dash is compared, e.g. 6.5.0-1 gives
        // "Version: 6.5.0 | PID: ".
        assertTrue(text(dashboard, R.id.android_id_vnp).startsWith("Version: " + System.getProperty("os.version").split("-")[0] + " | PID: "));
        assertEquals("Robolectric", text(dashboard, R.id.cheapset_name));
        assertEquals(Build.VERSION.RELEASE + " (SDK 35)", text(dashboard, R.id.android_ver_sdk));
        assertEquals(String.join(", ", Build.SUPPORTED_ABIS), text(dashboard, R.id.architecture_abi));
        assertFalse(text(dashboard, R.id.selinux_context).isEmpty());

        dashboard.findViewById(R.id.option_shell).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the link's
        // intent, not the shell's.
        assertEquals(ShellActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.icon_open_telegram).performClick();
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/+SAMPLEINVITE", view.getDataString());
    }

    @Test
    public void statusIsOnlineOnlyWithAllThreeGrants() {
        openDevice();
        // Notifications alone stay OFFLINE; adding overlays gives ONLINE, so write settings is
        // allowed by default here; each of the two later steps removes one grant and drops the
        // status back.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("OFFLINE", status());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals("ONLINE", status());

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals("OFFLINE", status());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("OFFLINE", status());
    }
}
