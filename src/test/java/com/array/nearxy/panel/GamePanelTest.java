/*
 * J9 and J12: OverlayService started as Game Space's Launch starts it (target_pkg and
 * extra_launch_panel), its floating button opening the in-game panel, whose windows are read back
 * from the window manager. Saved settings are written first, as the tools and settings screens would.
 */
package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class GamePanelTest {

    private Application app;
    private SharedPreferences pref;
    private OverlayService service;
    private WindowManager windowManager;
    /**
     * Holds the windows already registered before launch(); windows() subtracts them, and the
     * empty start lets windows() run before any launch.
     */
    private List<View> screenWindows = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE);
        // These are the saved values the panel must show: size 30 reads "Dot Size: 30dp" and "Size
        // 3.0x", alpha 128 of 255 reads "Alpha 50%", colour BLUE and type 3 pick those chips, and
        // the RAM box starts off.
        pref.edit().putInt("gyro_size", 30).putInt("gyro_color_save", Color.BLUE)
                .putInt("ch_type_save", 3).putInt("ch_size", 30).putInt("ch_alpha", 128)
                .putBoolean("save_cb_ram", false).commit();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Grants the overlay permission that windows of type TYPE_APPLICATION_OVERLAY need.
        ShadowSettings.setCanDrawOverlays(true);
        // A sticky broadcast stays held, so a battery receiver registered later still gets it:
        // level 42 of scale 100, and a temperature of 315 in tenths of a degree, which is 31.5 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    /** Game Space's Launch for com.example.game. */
    private void launch() {
        // The snapshot must come before the service starts, or the service's own windows would be
        // subtracted too.
        screenWindows = windows();
        Intent start = new Intent(app, OverlayService.class).putExtra("target_pkg", "com.example.game").putExtra("extra_launch_panel", true);
        // create() runs first, then startCommand(flags 0, startId 1) delivers the launch intent to
        // onStartCommand.
        service = Robolectric.buildService(OverlayService.class, start).create().startCommand(0, 1).get();
    }

    private List<View> windows() {
        // The shadow lists windows in the order they were added, so after the subtraction index 0
        // is the floating button, 1 the panel and 2 the crosshair.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        views.removeAll(screenWindows);
        return views;
    }

    /** Launches and taps the floating button; returns the panel window. */
    private View openPanel() {
        launch();
        windows().get(0).performClick();
        // Advances the main looper clock by 16 ms so that work the click posted runs before the
        // panel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return windows().get(1);
    }

    /** The draw calls' paints, as Robolectric's canvas records them. */
    private static ShadowLegacyCanvas draw(View view) {
        // A fixed 760 by 280 layout keeps the path indices independent of measuring; the recording
        // canvas keeps each path's paint in draw order.
        view.layout(0, 0, 760, 280);
        Canvas canvas = new Canvas(Bitmap.createBitmap(760, 280, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static View find(View root, Class<?> type) {
        // The search is depth first and includes the root; the first match wins, and null means
        // there is none.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void buttonOpensThePanelWithSavedSettingsAndLiveLoad() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns MiB into bytes: 4096 MiB total and 1024 MiB free.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        launch();
        ImageView button = (ImageView) windows().get(0);
        assertEquals(R.drawable.x_ic_nearxy_nobg, shadowOf(button.getDrawable()).getCreatedFromResId());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Of the two flags, only NOT_FOCUSABLE may be set: the button takes taps without taking
        // key focus.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, lp.flags & flags);

        button.performClick();
        View panel = windows().get(1);
        // The panel's controls are filled from the preferences written in setUp.
        assertEquals(30, panel.<SeekBar>findViewById(R.id.sb_gyro_size).getProgress());
        assertEquals("Dot Size: 30dp", panel.<TextView>findViewById(R.id.txt_gyro_size).getText().toString());
        assertEquals("Size 3.0x", panel.<TextView>findViewById(R.id.txt_ch_size).getText().toString());
        assertEquals("Alpha 50%", panel.<TextView>findViewById(R.id.txt_ch_alpha).getText().toString());
        assertTrue(!panel.<CompoundButton>findViewById(R.id.cb_ram).isChecked() && panel.<CompoundButton>findViewById(R.id.cb_cpu).isChecked());
        ViewGroup gyroColors = panel.findViewById(R.id.container_gyro_colors);
        // Child 2 of the colour row is filled with the saved BLUE, and the saved chip has a stroke
        // width of 4.
        ShadowGradientDrawable blue = Shadow.extract(gyroColors.getChildAt(2).getBackground());
        assertEquals(Color.BLUE, blue.getLastSetColor());
        assertEquals(4, blue.getStrokeWidth());
        ViewGroup types = panel.findViewById(R.id.container_crosshair_types);
        // Child 3 matches the saved crosshair type 3.
        assertEquals(4, ((ShadowGradientDrawable) Shadow.extract(types.getChildAt(3).getBackground())).getStrokeWidth());

        // Each second the gauge takes the load: 3 GB of 4 in use lights six of the RAM wing's eight LEDs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowLegacyCanvas drawn = draw(find(panel, GameCornerCanvasView.class));
        int lit = 0;
        // Paths 12 to 19 count as lit unless they are painted in the unlit colour.
        for (int i = 12; i < 20; i++) lit += drawn.getDrawnPathPaint(i).getColor() == Color.parseColor("#15161A") ? 0 : 1;
        assertEquals(6, lit);

        // A second tap removes the panel and leaves only the button.
        button.performClick();
        assertEquals(1, windows().size());
    }

    @Test
    public void cardChangeUpdatesOverlaySettingAndOpenToolsScreen() {
        // The dashboard is opened on its tools tab first, so its controls exist to take the
        // panel's change.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.tab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = openPanel();

        // Turning the crosshair on adds a third window.
        panel.findViewById(R.id.switch_crosshair).performClick();
        panel.<SeekBar>findViewById(R.id.sb_ch_size).setProgress(50);
        ImageView crosshair = (ImageView) windows().get(2);
        // The saved type 3 still picks the crosshair04 image, and the saved alpha of 128 carries
        // over.
        assertEquals(R.drawable.crosshair04, shadowOf(crosshair.getDrawable()).getCreatedFromResId());
        assertEquals(128, crosshair.getImageAlpha());
        // Progress 50 gives a width of 400 pixels; at xhdpi one dp is 2 pixels, so that is 200 dp.
        assertEquals(400, crosshair.getLayoutParams().width);
        assertTrue(pref.getBoolean("save_sw_crosshair", false));
        assertEquals(50, pref.getInt("ch_size", 0));

        // Takes the last broadcast sent; its package limits delivery to this app.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.array.nearxy.panel.ACTION_CONFIG_CHANGED", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        // Advancing 16 ms lets the dashboard's receiver run and copy the new values into its
        // switch and seek bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(dashboard.<CompoundButton>findViewById(R.id.switch_crosshair).isChecked());
        assertEquals(50, dashboard.<SeekBar>findViewById(R.id.sb_ch_size).getProgress());
    }

    @Test
    public void modeButtonRelabelsAndRecoloursThePanel() {
        View panel = openPanel();
        // The mode label is found by its class, not by an id.
        TextView mode = (TextView) find(panel, GameModeManager.MarqueeTextView.class);
        ShadowGradientDrawable back = Shadow.extract(panel.getBackground());
        assertEquals("Performance Mode", mode.getText().toString());
        assertEquals(Color.parseColor("#1F1329"), back.getLastSetColor());

        // One tap moves from Performance to Balance: the fill becomes the accent, and the stroke
        // takes the fill colour the panel had before.
        mode.performClick();
        assertEquals("Balance Mode", mode.getText().toString());
        assertEquals(Color.parseColor("#00E676"), back.getLastSetColor());
        assertEquals(Color.parseColor("#1F1329"), back.getStrokeColor());
        // The gauge's outline (glow, then stroke) and the seek bar's thumb take the mode's accent.
        ShadowLegacyCanvas gauge = draw(find(panel, GameCornerCanvasView.class));
        assertEquals(Color.parseColor("#00E676"), gauge.getDrawnPathPaint(2).getColor());
        assertEquals(Color.parseColor("#00E676"), gauge.getDrawnPathPaint(3).getColor());
        assertEquals(Color.parseColor("#00E676"), draw(panel.findViewById(R.id.sb_ch_alpha)).getDrawnPathPaint(0).getColor());
    }

    @Test
    public void appFocusHoldsDoNotDisturbUntilThePanelCloses() {
        // App focus is switched on, policy access is granted so the filter may be changed, and
        // ALARMS is set as the state to return to.
        pref.edit().putBoolean("save_sw_app_focus", true).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
        View panel = openPanel();
        // Opening the panel holds PRIORITY in place of the previous filter.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());

        find(panel, TextView.class).performClick(); // the first text on the panel: Close
        // Closing puts ALARMS back, removes every service window and makes the service stop
        // itself.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, nm.getCurrentInterruptionFilter());
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void clearCacheEndsOtherLaunchableAppsInTheBackground() {
        // Installs one app that may be ended and the game itself, which must be spared.
        pref.edit().putBoolean("save_sw_clear_cache", true).commit();
        InstalledApps.install("com.aaa.other", null, false, null);
        InstalledApps.install("com.example.game", null, false, null);
        launch();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Robolectric keeps only the last package ended and lists apps by name, so this app and the
        // game, listed after com.aaa.other, must have been passed over.
        assertEquals("com.aaa.other", am.getBackgroundPackage());
    }

}
