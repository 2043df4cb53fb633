package com.array.nearxy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest {

    private Application app;
    private SharedPreferences pref;
    private Drawable alphaIcon;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("nearxy_config", Context.MODE_PRIVATE);
        // Kept so the carousel test can check that the shown icon is this very drawable.
        alphaIcon = new ColorDrawable(0xFF00FF00);
        InstalledApps.install("com.game.alpha", null, true, alphaIcon);
        InstalledApps.install("com.game.beta", null, true, new ColorDrawable(0xFF0000FF));
        InstalledApps.install("com.game.gamma", null, true, new ColorDrawable(0xFFFF0000));
        // commit writes synchronously, so the screens opened later read the list.
        pref.edit().putString("ping_host", "127.0.0.1")
                .putString("saved_game_list", "[{\"pkg\":\"com.game.alpha\",\"name\":\"Alpha\",\"time\":1},"
                        + "{\"pkg\":\"com.game.beta\",\"name\":\"Beta\",\"time\":2},"
                        + "{\"pkg\":\"com.game.gamma\",\"name\":\"Gamma\",\"time\":3}]").commit();
    }


    /** Opens Game Space the way the user does: the home screen's Game Space button. */
    private SpaceActivity openFromHome() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Idling lets the home fragment's views, including the Game Space button, appear.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.btn_game_space).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The button must open SpaceActivity, and the screen is then built from that same intent.
        assertEquals(SpaceActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SpaceActivity.class, opened).setup().get();
    }

    private String text(SpaceActivity space, int id) {
        return ((TextView) space.findViewById(id)).getText().toString();
    }

    private void click(SpaceActivity space, int id) {
        space.findViewById(id).performClick();
    }

    @Test
    public void introThenCarouselWrapsAndLaunchStartsPanelAndGame() {
        ShadowSettings.setCanDrawOverlays(true);
        // Frames then wait for the clock, so the intro is seen before it ends.
        ShadowChoreographer.setPaused(true);
        SpaceActivity space = openFromHome();
        ViewGroup intro = space.findViewById(R.id.intro_anim_container);
        // Frames are paused, so the intro view is still in its container and the main content is
        // fully transparent.
        assertTrue(intro.getChildAt(0) instanceof SpaceActivity.NearxyIntroView);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(0f, space.findViewById(R.id.main_content_layout).getAlpha(), 0f);

        ShadowChoreographer.setPaused(false);
        // Three seconds of running frames let the intro end, which hides it and brings the content
        // to full opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(1f, space.findViewById(R.id.main_content_layout).getAlpha(), 0f);
        // The carousel starts on the first saved entry.
        assertEquals("Alpha", text(space, R.id.txt_current_game_name));
        assertSame(alphaIcon, ((ImageView) space.findViewById(R.id.img_current_game_icon)).getDrawable());

        click(space, R.id.btn_prev_game);
        // From Alpha, previous wraps to Gamma. Next then goes to Alpha, then Beta, and two more
        // steps go to Gamma and back to Alpha.
        assertEquals("Gamma", text(space, R.id.txt_current_game_name));
        click(space, R.id.btn_next_game);
        click(space, R.id.btn_next_game);
        assertEquals("Beta", text(space, R.id.txt_current_game_name));
        click(space, R.id.btn_next_game);
        click(space, R.id.btn_next_game);
        assertEquals("Alpha", text(space, R.id.txt_current_game_name));

        click(space, R.id.btn_launch_game);
        // Launching records the game as the most recent one, with a time above the largest saved
        // time, 3.
        assertEquals("com.game.alpha", pref.getString("recent_pkg", null));
        assertEquals("Alpha", pref.getString("recent_name", null));
        assertTrue(pref.getLong("recent_time", 0) > 3);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), service.getComponent().getClassName());
        // The panel is started with no action, carrying only the target package and
        // extra_launch_panel.
        assertNull(service.getAction());
        assertEquals("com.game.alpha", service.getStringExtra("target_pkg"));
        assertTrue(service.getBooleanExtra("extra_launch_panel", false));
        Intent game = shadowOf(space).getNextStartedActivity();
        // The game is launched by an explicit component, the Main activity of com.game.alpha.
        assertEquals(new ComponentName("com.game.alpha", "com.game.alpha.Main"), game.getComponent());
    }

    @Test
    public void launchWithoutOverlayGrantOpensGrantScreenAndStartsNothing() {
        // Built directly, with no overlay grant given in this test.
        SpaceActivity space = Robolectric.buildActivity(SpaceActivity.class).setup().get();
        // Three seconds let the intro finish before launch is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        click(space, R.id.btn_launch_game);

        Intent grant = shadowOf(space).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        // The grant screen opens on this package's own entry.
        assertEquals("package:" + app.getPackageName(), grant.getDataString());
        // Only the grant screen starts: neither the game nor the service.
        assertNull(shadowOf(space).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void readoutsAreFilledFromTheSystemByTheLoop() throws Exception {
        // Battery 45 of 100 and 312 tenths of a degree, shown below as 45% and 31.2°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        SpaceActivity space = Robolectric.buildActivity(SpaceActivity.class).setup().get();
        // Advances the clock 1.2 s so the loop's timed work becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The loop's worker reads the CPU files and probes the ping host off the main thread.
        for (int i = 0; i < 100 && !text(space, R.id.txt_game_ping).endsWith(" ms"); i++) {
            // At most 100 waits of 50 ms, 5 s in all, idling between them so the worker's posted
            // results reach the views.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The pattern accepts both 24-hour and 12-hour clock formats.
        assertTrue(text(space, R.id.txt_system_clock).matches("\\d\\d:\\d\\d( [AP]M)?"));
        assertEquals("45%", text(space, R.id.txt_battery_level));
        assertEquals("31.2°C", text(space, R.id.txt_battery_temp));
        assertTrue(text(space, R.id.txt_cpu_freq).matches("\\d+\\.\\d\\d GHz"));
        assertTrue(text(space, R.id.txt_network_speed).matches("\\d+\\.\\d [KM]B/s"));
        // The ping text is passed as the message, so a failure shows what was displayed.
        assertTrue(text(space, R.id.txt_game_ping), text(space, R.id.txt_game_ping).matches("\\d+ ms"));
    }
}
