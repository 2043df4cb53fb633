/*
 * J7 and J8 through the app: DashboardActivity opens the tools tab, its controls send their intents,
 * and each intent sent is handed to one OverlayService, whose windows are then read back from the
 * window manager. Saved settings are written before the screen opens, as a past session would.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class OverlayToolsTest {

    private Application app;
    /**
     * Kept so the lifecycle test can pause, stop and restart the same dashboard and then count its
     * receivers.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    /**
     * Built directly rather than started by Android. Intents from the screen reach it only through
     * deliver() or a direct onStartCommand call, so each test reads the windows at a known moment.
     */
    private OverlayService service;
    private WindowManager windowManager;
    /**
     * Rises by one for each delivered intent, so every onStartCommand call gets its own start id,
     * as Android would give it.
     */
    private int startId;
    /**
     * Starts empty so that the first windows() call in setUp subtracts nothing and records every
     * view already present. Later calls then leave those views out.
     */
    private List<View> screenWindows = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The saved keys use names such as gyro_color_save and save_cb_ram, while the intent the
        // switch sends uses gyro_color and cb_ram. The first test checks that mapping value by
        // value.
        app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE).edit()
                .putInt("gyro_size", 30).putInt("gyro_sens", 40).putInt("gyro_color_save", Color.BLUE)
                .putInt("ch_type_save", 3).putInt("ch_size", 30).putInt("ch_alpha", 128)
                .putInt("ch_color_save", Color.GREEN).putBoolean("save_cb_ram", false).commit();
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        // Idling after the tab click commits its fragment, so the switches and bars below can be
        // found.
        dashboard.findViewById(R.id.tab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains whatever the screen queued while opening, so each test sees only the intents
        // caused by its own clicks.
        while (shadowOf(app).getNextStartedService() != null) { }
        service = Robolectric.buildService(OverlayService.class).create().get();
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Taken before any overlay exists, so it holds the activity's own windows and windows()
        // afterwards returns overlays only.
        screenWindows = windows();
        // Vsync only as the clock moves, every 16 ms, as on a 60 Hz screen.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Set after the dashboard has opened. Tests of the refusal path set it back to false
        // themselves.
        ShadowSettings.setCanDrawOverlays(true);
        // The system's sticky battery broadcast, which Android always holds.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    /**
     * The return type is inferred from the assignment or an explicit type argument, so call sites
     * need no cast. A wrong type fails with ClassCastException at the call.
     */
    private <T extends View> T view(int id) {
        return dashboard.findViewById(id);
    }

    /** Hands every intent the screen has sent to the service, as Android would. */
    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) service.onStartCommand(intent, 0, ++startId);
    }

    private List<View> windows() {
        // Copied into a new list so that removeAll changes only the copy and never the window
        // manager's own list.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        views.removeAll(screenWindows);
        return views;
    }

    private WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    @Test
    public void switchOnWithGrantSendsStartWithSavedExtras() {
        view(R.id.switch_gyro).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("START_GYRO", sent.getAction());
        // The saved values travel as extras: 30, 40 and blue for the dot, and type 3, size 30,
        // alpha 128 and green for the crosshair.
        assertEquals(30, sent.getIntExtra("gyro_size", 0));
        assertEquals(40, sent.getIntExtra("gyro_sens", 0));
        assertEquals(Color.BLUE, sent.getIntExtra("gyro_color", 0));
        assertEquals(3, sent.getIntExtra("ch_type", 0));
        assertEquals(30, sent.getIntExtra("ch_size", 0));
        assertEquals(128, sent.getIntExtra("ch_alpha", 0));
        assertEquals(Color.GREEN, sent.getIntExtra("ch_color", 0));
        assertFalse(sent.getBooleanExtra("cb_ram", true));
        assertTrue(sent.getBooleanExtra("cb_cpu", false) && sent.getBooleanExtra("cb_fps", false));
    }

    @Test
    public void withoutGrantSwitchFallsBackOffAndAsksForIt() {
        // Overrides the grant given in setUp, for this test only.
        ShadowSettings.setCanDrawOverlays(false);
        CompoundButton crosshair = view(R.id.switch_crosshair);
        crosshair.performClick();
        assertFalse(crosshair.isChecked());
        // The switch's off state is also written back to preferences. It is read with default
        // true, so a missing key fails.
        assertFalse(app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE).getBoolean("save_sw_crosshair", true));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void gyroSwitchAndControlsAddChangeAndRemoveTheDot() {
        view(R.id.switch_gyro).performClick();
        deliver();
        // Only one overlay is on, so the first leftover view is the dot.
        View dot = windows().get(0);
        WindowManager.LayoutParams lp = params(dot);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Masking keeps any other flags the service sets from failing the check.
        assertEquals(flags, lp.flags & flags);
        // At xhdpi one dp is two pixels. Both 60 here and 100 after the bar moves to 50 match the
        // size times two.
        assertEquals(60, lp.width);
        assertEquals(Color.BLUE, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());

        // The bar change and the colour change are both queued and handed over by the single
        // deliver() below.
        this.<SeekBar>view(R.id.sb_gyro_size).setProgress(50);
        ((ViewGroup) view(R.id.container_gyro_colors)).getChildAt(1).performClick();
        deliver();
        // The dot captured earlier is read again, so the service has to update that window in
        // place rather than add a new one.
        assertEquals(100, params(dot).width);
        assertEquals(Color.GREEN, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());

        view(R.id.switch_gyro).performClick();
        deliver();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void gyroReadingsMoveTheDotFromTheCentreBySensitivity() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A gyroscope is added to the sensor manager before the switch is clicked, so one exists
        // when the service starts.
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        view(R.id.switch_gyro).performClick();
        deliver();
        // The readings are 0.5, -1 and 0 on the three axes, with sensitivity 40 saved in setUp.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] {0.5f, -1f, 0f}).build());
        WindowManager.LayoutParams lp = params(windows().get(0));
        // The expected offsets equal the second reading times 80 for x and the first reading times
        // 80 for y.
        assertEquals(-80, lp.x);
        assertEquals(40, lp.y);
    }

    @Test
    public void crosshairSwitchAndControlsAddChangeAndRemoveTheImage() {
        view(R.id.switch_crosshair).performClick();
        deliver();
        ImageView image = (ImageView) windows().get(0);
        assertEquals(Gravity.CENTER, params(image).gravity);
        // Saved type 3 gives crosshair04, and the first type swatch gives crosshair01. Types count
        // from 0, while drawable names count from 01.
        assertEquals(R.drawable.crosshair04, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(240, params(image).width);
        // The saved alpha 128 shows as the image alpha, and the saved green shows as the tint.
        assertEquals(128, image.getImageAlpha());
        assertEquals(Color.GREEN, image.getImageTintList().getDefaultColor());

        ((ViewGroup) view(R.id.container_crosshair_types)).getChildAt(0).performClick();
        // The type and size changes go together in one delivery. Size 2 gives a 40 pixel width,
        // where size 30 gave 240.
        this.<SeekBar>view(R.id.sb_ch_size).setProgress(2);
        deliver();
        assertEquals(R.drawable.crosshair01, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(40, params(image).width);

        view(R.id.switch_crosshair).performClick();
        deliver();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void monitorShowsTickedSystemReadingsEachSecond() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 and 1024 MiB are turned into bytes by shifting left 20 bits. Used memory is 4096
        // minus 1024, the 3072 checked below.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        view(R.id.switch_monitor).performClick();
        deliver();
        TextView text = (TextView) windows().get(0);
        // The saved ticks show CPU, battery, temperature and FPS, but not RAM. Battery 42 of 100
        // reads 42%, and temperature 315 in tenths of a degree reads 31.5°C. FPS is 0 because no
        // frame has passed yet.
        assertTrue(text.getText().toString().matches("CPU: \\d+%\nBattery: 42%\nTemp: 31.5°C\nFPS: 0"));

        // Ticking RAM and unticking CPU sends the new set, so the lines become RAM, Battery, Temp
        // and FPS, with FPS at index 3.
        view(R.id.cb_ram).performClick();
        view(R.id.cb_cpu).performClick();
        deliver();
        // One second of clock with vsync every 16 ms gives about 62 frames, so the refresh shows a
        // nonzero FPS along with the new RAM line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] lines = text.getText().toString().split("\n");
        assertEquals("RAM: 3072 / 4096 MB", lines[0]);
        assertTrue(lines[3].matches("FPS: [1-9]\\d*"));

        view(R.id.switch_monitor).performClick();
        deliver();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void serviceStopsItselfOnlyWhenTheLastOverlayGoes() {
        // The three clicks are queued and delivered together: gyro on, monitor on, then gyro off.
        view(R.id.switch_gyro).performClick();
        view(R.id.switch_monitor).performClick();
        view(R.id.switch_gyro).performClick();
        deliver();
        // The monitor is still up after the gyro goes, so the service keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf());
        view(R.id.switch_monitor).performClick();
        deliver();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationStopEndsAllOverlaysAndClearsTheSwitches() throws Exception {
        view(R.id.switch_gyro).performClick();
        view(R.id.switch_crosshair).performClick();
        view(R.id.switch_monitor).performClick();
        deliver();
        assertEquals(3, windows().size());
        // The foreground notification is ongoing, so it cannot be swiped away, and its first
        // action carries the stop intent.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // Handed straight to the service, as a tap on the notification's action would do.
        service.onStartCommand(stop, 0, ++startId);
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The last broadcast sent must be the stop notice, addressed only to this app's package.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.array.nearxy.panel.ACTION_SERVICE_STOPPED", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        // One frame, so the screen's pending layout lets the broadcast through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Each of the three switches must have been turned off on the screen after the broadcast.
        for (int id : new int[] {R.id.switch_gyro, R.id.switch_crosshair, R.id.switch_monitor}) {
            assertFalse(this.<CompoundButton>view(id).isChecked());
        }
    }

    @Test
    public void returningToTheScreenKeepsOneStopReceiver() {
        // A full leave and return. Exactly one receiver for the stop action must remain
        // afterwards, so any registration made on return has to be matched by one removed on
        // leaving.
        controller.pause().stop().restart().start().resume();
        long receivers = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.array.nearxy.panel.ACTION_SERVICE_STOPPED")).count();
        assertEquals(1, receivers);
    }

    @Test
    public void gameSpaceStartKeepsTheServiceUpWithoutOverlays() {
        // Built the way the Game Space launch sends it: no action, a target package and
        // extra_launch_panel.
        Intent start = new Intent(app, OverlayService.class).putExtra("target_pkg", "com.example.game").putExtra("extra_launch_panel", true);
        service.onStartCommand(start, 0, ++startId);
        // The service posts foreground notification id 1 and does not stop itself, even though it
        // has added no overlay window.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
