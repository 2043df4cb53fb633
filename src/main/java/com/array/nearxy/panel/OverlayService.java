/*
 * The overlay service that the tools screen and Game Space start. It runs in the foreground with an
 * ongoing notification whose Stop action ends it. The tools screen sends START_, UPDATE_ and STOP_
 * GYRO, CROSSHAIR or MONITOR with all its settings as extras: START_ adds that overlay window,
 * UPDATE_ applies the new extras to it and STOP_ removes it. The gyro overlay is a dot moved from the
 * screen centre by the gyroscope, the crosshair a centred, tinted image, the monitor a text panel
 * refreshed each second with CPU load, RAM in use, battery level, battery temperature and frames per
 * second, one line for each ticked box. When no overlay is left the service stops itself; Stop
 * removes every overlay and broadcasts ACTION_SERVICE_STOPPED so the tools screen clears its switches.
 */
package com.array.nearxy.panel;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OverlayService extends Service implements SensorEventListener, Choreographer.FrameCallback {

    private static final String ACTION_SERVICE_STOPPED = "com.array.nearxy.panel.ACTION_SERVICE_STOPPED";
    private static final String ACTION_STOP = "STOP_SERVICE";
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
    /** Set by Game Space's start; the service stays up for the game's in-game panel. */
    private String targetPkg;

    private final Runnable monitorTick = new Runnable() {
        @Override
        public void run() {
            fps = frames;
            frames = 0;
            showMonitor();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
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
            targetPkg = intent.getStringExtra("target_pkg");
            // The in-game panel for targetPkg comes here (a later issue).
        }
        if (action != null) {
            String what = action.substring(action.indexOf('_') + 1);
            if (action.startsWith("STOP_")) remove(what);
            else {
                View view = windows.get(what);
                if (view == null && action.startsWith("START_")) view = add(what);
                if (view != null) apply(what, view, intent);
            }
        }
        if (windows.isEmpty() && targetPkg == null) stopSelf(startId);
        return START_NOT_STICKY;
    }

    private View add(String what) {
        View view;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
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
            handler.post(monitorTick);
        }
        windowManager.addView(view, lp);
        windows.put(what, view);
        return view;
    }

    /**
     * The tools screen shows sizes below 5 as 5 but sends the raw progress, so the same floor is
     * applied here: gyro_size in dp, ch_size in tenths of scale (5 = 0.5x).
     */
    private void apply(String what, View view, Intent intent) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        if ("GYRO".equals(what)) {
            lp.width = lp.height = dp(Math.max(5, intent.getIntExtra("gyro_size", 15)));
            ((GradientDrawable) view.getBackground()).setColor(intent.getIntExtra("gyro_color", Color.RED));
            gyroSens = intent.getIntExtra("gyro_sens", 20);
        } else if ("CROSSHAIR".equals(what)) {
            ImageView image = (ImageView) view;
            image.setImageResource(CROSSHAIRS[intent.getIntExtra("ch_type", 0)]);
            image.setImageAlpha(intent.getIntExtra("ch_alpha", 255));
            image.setImageTintList(ColorStateList.valueOf(intent.getIntExtra("ch_color", Color.WHITE)));
            lp.width = lp.height = dp(40 * Math.max(5, intent.getIntExtra("ch_size", 20)) / 10f);
        } else {
            for (int i = 0; i < MONITOR_BOXES.length; i++) monitorTicks[i] = intent.getBooleanExtra(MONITOR_BOXES[i], true);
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
            handler.removeCallbacks(monitorTick);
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

    private void showMonitor() {
        StringBuilder out = new StringBuilder();
        if (monitorTicks[0]) out.append("CPU: ").append(cpuLoad()).append('\n');
        if (monitorTicks[1]) {
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mem);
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
    private String cpuLoad() {
        String stat = firstLine("/proc/stat");
        if (stat != null) {
            String[] f = stat.trim().split("\\s+");
            long idle = Long.parseLong(f[4]) + Long.parseLong(f[5]), total = 0;
            for (int i = 1; i < Math.min(f.length, 9); i++) total += Long.parseLong(f[i]);
            long dIdle = idle - lastIdle, dTotal = total - lastTotal;
            lastIdle = idle;
            lastTotal = total;
            if (dTotal > 0) return 100 * (dTotal - dIdle) / dTotal + "%";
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
        return max > 0 ? 100 * cur / max + "%" : "N/A";
    }

    private static String firstLine(String path) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            return in.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        removeAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
