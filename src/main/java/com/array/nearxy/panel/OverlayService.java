/*
 * The overlay service that the tools screen and Game Space start. It runs in the foreground with an
 * ongoing notification whose Stop action ends it. The tools screen sends START_, UPDATE_ and STOP_
 * GYRO, CROSSHAIR or MONITOR with all its settings as extras: START_ adds that overlay window,
 * UPDATE_ applies the new extras to it and STOP_ removes it. The gyro overlay is a dot moved from the
 * screen centre by the gyroscope, the crosshair a centred, tinted image, the monitor a text panel
 * refreshed each second with CPU load, RAM in use, battery level, battery temperature and frames per
 * second, one line for each ticked box. When no overlay is left the service stops itself; Stop
 * removes every overlay and broadcasts ACTION_SERVICE_STOPPED so the tools screen clears its switches.
 * Game Space's start (target_pkg, extra_launch_panel) applies the settings screen's App Focus and
 * Clear Cache and shows the in-game panel behind a floating button: a CPU/RAM gauge with the mode
 * button and the tools screen's three cards, whose changes are saved, applied to the overlays as the
 * actions are and announced with ACTION_CONFIG_CHANGED. Its close control ends the panel.
 */
package com.array.nearxy.panel;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Choreographer;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.array.nearxy.util.FontUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntFunction;

public class OverlayService extends Service implements SensorEventListener, Choreographer.FrameCallback {

    private static final String ACTION_SERVICE_STOPPED = "com.array.nearxy.panel.ACTION_SERVICE_STOPPED";
    private static final String ACTION_STOP = "STOP_SERVICE";
    private static final String ACTION_CONFIG_CHANGED = "com.array.nearxy.panel.ACTION_CONFIG_CHANGED";
    private static final String CHANNEL_ID = "nearxy_overlay";
    private static final int[] CROSSHAIRS = {R.drawable.crosshair01, R.drawable.crosshair02, R.drawable.crosshair03,
            R.drawable.crosshair04, R.drawable.crosshair05, R.drawable.crosshair06};
    private static final String[] MONITOR_BOXES = {"cb_cpu", "cb_ram", "cb_battery", "cb_temp", "cb_fps"};

    /** The overlay windows shown, keyed GYRO, CROSSHAIR or MONITOR as in the actions. */
    private final Map<String, View> windows = new HashMap<>();
    private WindowManager windowManager;
    private SensorManager sensorManager;
    private Notification notification;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gyroSens;
    private final boolean[] monitorTicks = new boolean[MONITOR_BOXES.length];
    private int frames, fps;
    private long lastIdle, lastTotal;
    /** The last reading, for the monitor and the panel's gauge: CPU load in percent (-1 unknown), memory. */
    private int cpu;
    private final ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
    /** Set by Game Space's start; the service stays up for the game's in-game panel. */
    private String targetPkg;
    private SharedPreferences pref;
    /** The panel's floating button while the panel runs; the panel window and its views while open. */
    private ImageView panelButton;
    private ScrollView panel;
    private GameCornerCanvasView gauge;
    private GameModeManager modes;
    private final List<ArraySeekBar> seekBars = new ArrayList<>();
    /** The interruption filter App Focus replaced, to restore when the panel ends. */
    private int priorFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;

    private final Runnable monitorTick = new Runnable() {
        @Override
        public void run() {
            fps = frames;
            frames = 0;
            readLoad();
            if (windows.containsKey("MONITOR")) showMonitor();
            if (gauge != null) {
                gauge.setCpuProgress(cpu / 100f);
                gauge.setRamProgress((float) (mem.totalMem - mem.availMem) / mem.totalMem);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        pref = getSharedPreferences("nearxy_config", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Nearxy overlay", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent stop = PendingIntent.getService(this, 0, new Intent(this, OverlayService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.x_ic_nearxy_nobg)
                .setContentTitle("Nearxy overlay")
                .setContentText("Overlays are running")
                .setOngoing(true)
                .addAction(0, "Stop", stop)
                .build();
    }

    /**
     * Every start, even one that only removes an overlay, must call startForeground, because the
     * callers use startForegroundService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, notification);
        String action = intent.getAction();
        if (ACTION_STOP.equals(action)) {
            removeAll();
            sendBroadcast(new Intent(ACTION_SERVICE_STOPPED).setPackage(getPackageName()));
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent.getBooleanExtra("extra_launch_panel", false)) {
            if (panelButton != null) endPanel();
            targetPkg = intent.getStringExtra("target_pkg");
            startPanel();
        }
        if (action != null) act(action, intent);
        if (windows.isEmpty() && targetPkg == null) stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void act(String action, Intent intent) {
        String what = action.substring(action.indexOf('_') + 1);
        if (action.startsWith("STOP_")) remove(what);
        else {
            View view = windows.get(what);
            if (view == null && action.startsWith("START_")) view = add(what);
            if (view != null) apply(what, view, intent);
        }
    }

    /** A centred overlay window's params; the panel's windows take touches, the overlays do not. */
    private WindowManager.LayoutParams overlayParams(int width, int height, int flags) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                flags, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    private View add(String what) {
        View view;
        WindowManager.LayoutParams lp = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if ("GYRO".equals(what)) {
            view = new View(this);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            view.setBackground(dot);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        } else if ("CROSSHAIR".equals(what)) {
            view = new ImageView(this);
        } else {
            TextView text = new TextView(this);
            text.setTextColor(Color.WHITE);
            text.setTextSize(11);
            text.setPadding(dp(8), dp(4), dp(8), dp(4));
            GradientDrawable back = new GradientDrawable();
            back.setColor(Color.parseColor("#99000000"));
            back.setCornerRadius(dp(6));
            text.setBackground(back);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = dp(8);
            lp.y = dp(48);
            view = text;
            Choreographer.getInstance().postFrameCallback(this);
            if (gauge == null) handler.post(monitorTick);
        }
        windowManager.addView(view, lp);
        windows.put(what, view);
        return view;
    }

    /**
     * Sizes come at least 5 from both senders: gyro_size in dp, ch_size in tenths of scale
     * (5 = 0.5x).
     */
    private void apply(String what, View view, Intent intent) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        if ("GYRO".equals(what)) {
            lp.width = lp.height = dp(intent.getIntExtra("gyro_size", 15));
            ((GradientDrawable) view.getBackground()).setColor(intent.getIntExtra("gyro_color", Color.RED));
            gyroSens = intent.getIntExtra("gyro_sens", 20);
        } else if ("CROSSHAIR".equals(what)) {
            ImageView image = (ImageView) view;
            image.setImageResource(CROSSHAIRS[intent.getIntExtra("ch_type", 0)]);
            image.setImageAlpha(intent.getIntExtra("ch_alpha", 255));
            image.setImageTintList(ColorStateList.valueOf(intent.getIntExtra("ch_color", Color.WHITE)));
            lp.width = lp.height = dp(40 * intent.getIntExtra("ch_size", 20) / 10f);
        } else {
            for (int i = 0; i < MONITOR_BOXES.length; i++) monitorTicks[i] = intent.getBooleanExtra(MONITOR_BOXES[i], true);
            readLoad();
            showMonitor();
        }
        windowManager.updateViewLayout(view, lp);
    }

    private void remove(String what) {
        View view = windows.remove(what);
        if (view == null) return;
        windowManager.removeView(view);
        if ("GYRO".equals(what)) sensorManager.unregisterListener(this);
        if ("MONITOR".equals(what)) {
            if (gauge == null) handler.removeCallbacks(monitorTick);
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    private void removeAll() {
        for (String what : new ArrayList<>(windows.keySet())) remove(what);
    }

    /** Readings in rad/s move the dot from the centre by gyro_sens dp per rad/s. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        View dot = windows.get("GYRO");
        if (dot == null) return;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dot.getLayoutParams();
        lp.x = dp(event.values[1] * gyroSens);
        lp.y = dp(event.values[0] * gyroSens);
        windowManager.updateViewLayout(dot, lp);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /** Counts frames; the monitor tick turns the count into frames per second. */
    @Override
    public void doFrame(long frameTimeNanos) {
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void readLoad() {
        cpu = cpuLoad();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mem);
    }

    private void showMonitor() {
        StringBuilder out = new StringBuilder();
        if (monitorTicks[0]) out.append("CPU: ").append(cpu < 0 ? "N/A" : cpu + "%").append('\n');
        if (monitorTicks[1]) {
            out.append("RAM: ").append((mem.totalMem - mem.availMem) >> 20).append(" / ").append(mem.totalMem >> 20).append(" MB\n");
        }
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (monitorTicks[2]) {
            out.append("Battery: ").append(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)).append("%\n");
        }
        if (monitorTicks[3]) out.append("Temp: ").append(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f).append("°C\n");
        if (monitorTicks[4]) out.append("FPS: ").append(fps).append('\n');
        ((TextView) windows.get("MONITOR")).setText(out.toString().trim());
    }

    /**
     * Load since the last reading from /proc/stat. Android 8 and later keep /proc/stat from apps;
     * then the cores' current clocks against their maximum stand in for the load.
     */
    private int cpuLoad() {
        String stat = firstLine("/proc/stat");
        if (stat != null) {
            String[] f = stat.trim().split("\\s+");
            long idle = Long.parseLong(f[4]) + Long.parseLong(f[5]), total = 0;
            for (int i = 1; i < Math.min(f.length, 9); i++) total += Long.parseLong(f[i]);
            long dIdle = idle - lastIdle, dTotal = total - lastTotal;
            lastIdle = idle;
            lastTotal = total;
            if (dTotal > 0) return (int) (100 * (dTotal - dIdle) / dTotal);
        }
        long cur = 0, max = 0;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            String c = firstLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
            String m = firstLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (c != null && m != null) {
                cur += Long.parseLong(c.trim());
                max += Long.parseLong(m.trim());
            }
        }
        return max > 0 ? (int) (100 * cur / max) : -1;
    }

    private static String firstLine(String path) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            return in.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Game Space's start for targetPkg: App Focus (with the notification-policy grant) sets
     * do-not-disturb to priority only, Clear Cache ends the background processes of the other
     * launchable apps, and the floating button that opens and closes the panel appears.
     */
    private void startPanel() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (pref.getBoolean("save_sw_app_focus", false) && nm.isNotificationPolicyAccessGranted()) {
            priorFilter = nm.getCurrentInterruptionFilter();
            nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        }
        if (pref.getBoolean("save_sw_clear_cache", false)) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ResolveInfo app : getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
                String pkg = app.activityInfo.packageName;
                if (!pkg.equals(targetPkg) && !pkg.equals(getPackageName())) am.killBackgroundProcesses(pkg);
            }
        }
        modes = new GameModeManager(this);
        panelButton = new ImageView(this);
        panelButton.setImageResource(R.drawable.x_ic_nearxy_nobg);
        panelButton.setOnClickListener(v -> {
            if (panel == null) openPanel();
            else closePanel();
        });
        WindowManager.LayoutParams lp = overlayParams(dp(44), dp(44), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        windowManager.addView(panelButton, lp);
    }

    /**
     * Builds the panel from the saved settings each time it opens: the gauge with the close control
     * and the mode button, then the gyro, crosshair and monitor cards with the tools screen's ranges
     * and choices. The mode's colours go to the gauge, the seek bars and the panel's background.
     */
    private void openPanel() {
        Context themed = new ContextThemeWrapper(this, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        panel = new ScrollView(themed);
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(dp(12));
        panel.setBackground(back);
        LinearLayout column = new LinearLayout(themed);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(8), dp(8), dp(8), dp(8));
        panel.addView(column);

        RelativeLayout head = new RelativeLayout(themed);
        column.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));
        gauge = new GameCornerCanvasView(themed);
        head.addView(gauge, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(themed);
        close.setText("Close");
        close.setPadding(dp(8), 0, dp(8), dp(8));
        close.setOnClickListener(v -> {
            endPanel();
            if (windows.isEmpty()) stopSelf();
        });
        RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        corner.addRule(RelativeLayout.ALIGN_PARENT_END);
        head.addView(close, corner);
        head.addView(modes.createModeButton(dp(110), dp(26)));

        GyroPanelBinding gyro = GyroPanelBinding.inflate(inflater, column, true);
        toggle(gyro.switchGyro, "save_sw_gyro", "GYRO");
        seek(gyro.sbGyroSize, gyro.txtGyroSize, "gyro_size", 15, 5, "GYRO", p -> "Dot Size: " + p + "dp");
        seek(gyro.sbGyroSens, gyro.txtGyroSens, "gyro_sens", 20, 0, "GYRO", p -> "Sensitivity: " + p);
        colours(gyro.containerGyroColors, ToolsFragmentActivity.GYRO_COLORS, "gyro_color_save", Color.RED, "GYRO");
        CrosshairPanelBinding ch = CrosshairPanelBinding.inflate(inflater, column, true);
        toggle(ch.switchCrosshair, "save_sw_crosshair", "CROSSHAIR");
        crosshairs(ch.containerCrosshairTypes);
        seek(ch.sbChSize, ch.txtChSize, "ch_size", 20, 5, "CROSSHAIR", p -> String.format(Locale.US, "Size %.1fx", p / 10.0f));
        seek(ch.sbChAlpha, ch.txtChAlpha, "ch_alpha", 255, 0, "CROSSHAIR", p -> "Alpha " + p * 100 / 255 + "%");
        colours(ch.containerChColors, ToolsFragmentActivity.CH_COLORS, "ch_color_save", Color.WHITE, "CROSSHAIR");
        MonitorviewPanelBinding monitor = MonitorviewPanelBinding.inflate(inflater, column, true);
        toggle(monitor.switchMonitor, "save_sw_monitor", "MONITOR");
        CheckBox[] boxes = {monitor.cbCpu, monitor.cbRam, monitor.cbBattery, monitor.cbTemp, monitor.cbFps};
        for (int i = 0; i < boxes.length; i++) {
            String key = "save_" + MONITOR_BOXES[i];
            boxes[i].setChecked(pref.getBoolean(key, true));
            boxes[i].setOnCheckedChangeListener((b, on) -> change(pref.edit().putBoolean(key, on), "UPDATE_MONITOR"));
        }
        for (View card : new View[] {gyro.getRoot(), ch.getRoot(), monitor.getRoot()}) {
            ((LinearLayout.LayoutParams) card.getLayoutParams()).topMargin = dp(8);
        }
        FontUtil.applyCustomFont(this, panel);

        modes.setOnModeChangeListener((mode, accent, border, bgStart, strokeStart, strokeEnd, text) -> {
            gauge.setThemeColor(accent, strokeEnd);
            for (ArraySeekBar bar : seekBars) bar.setSeekBarColor(accent, text);
            back.setColor(bgStart);
            back.setStroke(dp(2), strokeStart);
            close.setTextColor(text);
        });
        if (!windows.containsKey("MONITOR")) handler.post(monitorTick);
        windowManager.addView(panel, overlayParams(dp(380), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }

    private void closePanel() {
        windowManager.removeView(panel);
        panel = null;
        gauge = null;
        seekBars.clear();
        if (!windows.containsKey("MONITOR")) handler.removeCallbacks(monitorTick);
    }

    /** Removes the panel's windows and gives do-not-disturb back the filter it had before. */
    private void endPanel() {
        if (panel != null) closePanel();
        windowManager.removeView(panelButton);
        panelButton = null;
        targetPkg = null;
        if (priorFilter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
            getSystemService(NotificationManager.class).setInterruptionFilter(priorFilter);
            priorFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
        }
    }

    /** A panel change: saved, applied to the overlay as the action is, and announced to the tools screen. */
    private void change(SharedPreferences.Editor edit, String action) {
        edit.apply();
        Intent saved = new Intent()
                .putExtra("gyro_size", pref.getInt("gyro_size", 15))
                .putExtra("gyro_sens", pref.getInt("gyro_sens", 20))
                .putExtra("gyro_color", pref.getInt("gyro_color_save", Color.RED))
                .putExtra("ch_type", pref.getInt("ch_type_save", 0))
                .putExtra("ch_size", pref.getInt("ch_size", 20))
                .putExtra("ch_alpha", pref.getInt("ch_alpha", 255))
                .putExtra("ch_color", pref.getInt("ch_color_save", Color.WHITE));
        for (String box : MONITOR_BOXES) saved.putExtra(box, pref.getBoolean("save_" + box, true));
        act(action, saved);
        sendBroadcast(new Intent(ACTION_CONFIG_CHANGED).setPackage(getPackageName()));
    }

    private void toggle(CompoundButton sw, String key, String what) {
        sw.setChecked(pref.getBoolean(key, false));
        sw.setOnCheckedChangeListener((b, on) -> change(pref.edit().putBoolean(key, on), (on ? "START_" : "STOP_") + what));
    }

    /** As on the tools screen, values under floor are shown and saved as floor. */
    private void seek(SeekBar bar, TextView label, String key, int def, int floor, String what, IntFunction<String> text) {
        bar.setProgress(pref.getInt(key, def));
        label.setText(text.apply(Math.max(floor, bar.getProgress())));
        seekBars.add((ArraySeekBar) bar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
                label.setText(text.apply(Math.max(floor, p)));
                change(pref.edit().putInt(key, Math.max(floor, p)), "UPDATE_" + what);
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });
    }

    /** The tools screen's colour swatches, the saved one ringed. */
    private void colours(LinearLayout row, int[] colors, String key, int def, String what) {
        ToolsFragmentActivity._fillColorRow(this, row, colors, pref.getInt(key, def), "GYRO".equals(what), color -> {
            change(pref.edit().putInt(key, color), "UPDATE_" + what);
            colours(row, colors, key, def, what);
        });
    }

    /** The tools screen's six crosshair tiles, the saved type marked. */
    private void crosshairs(LinearLayout row) {
        ToolsFragmentActivity._fillCrosshairRow(this, row, pref.getInt("ch_type_save", 0), type -> {
            change(pref.edit().putInt("ch_type_save", type), "UPDATE_CROSSHAIR");
            crosshairs(row);
        });
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        if (panelButton != null) endPanel();
        removeAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
