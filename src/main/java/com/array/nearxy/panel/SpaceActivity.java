/*
 * Shows a full-screen game launcher: a custom intro animation plays first, then fades into a
 * carousel of saved games with live clock, battery, CPU, network and ping readouts. onCreate
 * inflates the layout and wires the buttons. It then draws the panel backgrounds into bitmaps,
 * loads the game list from shared preferences, starts the monitors and runs the intro. The intro's
 * end callback shows the current game and reveals the main content. Launching a game records it as
 * recent and checks the overlay permission. It then starts OverlayService for the package before
 * opening the game. The stats ticker, the battery receiver and the worker pool all run until
 * onDestroy tears them down.
 */
package com.array.nearxy.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game list, the selected index and the traffic baseline are shared by the click handlers, the
 * intro callback and the stats ticker.
 */
public class SpaceActivity extends AppCompatActivity {

	/**
	 * Assigned first in onCreate; every other method reads views through it, so nothing may run
	 * before inflation.
	 */
	private SpaceBinding binding;
	private SharedPreferences pref;
	/**
	 * Preferences file that holds the JSON game list under "saved_game_list" and the last launch
	 * under the "recent_*" keys.
	 */
	private final String PREF_NAME = "nearxy_config";

	/**
	 * Filled once by _loadSavedGames; it is never resized afterwards, so an index kept in range
	 * stays valid.
	 */
	private final List<LauncherFragmentActivity.GameModel> gameList = new ArrayList<>();
	/**
	 * Kept in [0, size) by modulo arithmetic whenever the list is non-empty; stays 0 when it is
	 * empty.
	 */
	private int currentGameIndex = 0;
	/**
	 * Guards _transitionToMainContent so the fade-out and UI update happen at most once.
	 */
	private boolean isIntroFinished = false;
	
	/**
	 * Two workers run the blocking CPU-file reads and the reachability probe started by each stats
	 * tick, off the main thread.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Handler statsHandler = new Handler(Looper.getMainLooper());
	private Runnable statsRunnable;
	private BroadcastReceiver batteryReceiver;
	
	/**
	 * Byte counters and time from the previous sample; each tick computes throughput as the
	 * difference from these, then overwrites them.
	 */
	private long lastRxBytes = 0;
	private long lastTxBytes = 0;
	private long lastTimeMs = 0;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		binding = SpaceBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		_enableImmersiveMode();
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		binding.btnExitSpace.setOnClickListener(_view -> finish());
		
		binding.btnPrevGame.setOnClickListener(_view -> {
			if (!gameList.isEmpty()) {
				// Adding size before the modulo keeps the result non-negative: with 5 games and
				// index 0, (0 - 1 + 5) % 5 = 4 wraps to the last game.
				currentGameIndex = (currentGameIndex - 1 + gameList.size()) % gameList.size();
				_updateSelectedGameUI();
				_animateTrapezoidClick(binding.cardGamePreview);
				_animateTrapezoidClick(binding.imgSvgLeftPanel);
				_animateTrapezoidClick(binding.imgSvgRightPanel);
			}
		});
		
		binding.btnNextGame.setOnClickListener(_view -> {
			if (!gameList.isEmpty()) {
				// Wraps forward: with 5 games, index 4 becomes (4 + 1) % 5 = 0.
				currentGameIndex = (currentGameIndex + 1) % gameList.size();
				_updateSelectedGameUI();
				_animateTrapezoidClick(binding.cardGamePreview);
				_animateTrapezoidClick(binding.imgSvgLeftPanel);
				_animateTrapezoidClick(binding.imgSvgRightPanel);
			}
		});
		
		// Tapping this container only plays the bounce on the preview and side panels; the
		// selection does not change.
		binding.relativelayout12.setOnClickListener(_view -> {
			_animateTrapezoidClick(binding.cardGamePreview);
			_animateTrapezoidClick(binding.imgSvgLeftPanel);
			_animateTrapezoidClick(binding.imgSvgRightPanel);
		});
		
		binding.btnLaunchGame.setOnClickListener(_view -> {
			_animateTrapezoidClick(binding.btnLaunchGame);
			// Checks both emptiness and bounds before get, so an empty list shows a toast instead
			// of throwing.
			if (!gameList.isEmpty() && currentGameIndex < gameList.size()) {
				_launchGame(gameList.get(currentGameIndex));
			} else {
				Toast.makeText(this, "No game selected!", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Games are loaded before the intro starts, so the list is ready when the intro's end callback
	 * calls _updateSelectedGameUI.
	 */
	private void initializeLogic() {
		_setupSvgPanels(); 
		_setupTopEmblemTrapezoid();
		_setupBottomLaunchTrapezoid();
		_loadSavedGames();
		_startSystemAndHardwareMonitors();
		_startIntroAnimation();
	}
	
	@Override protected void onResume() {
		// Runs on every return to the foreground, so the system bars are hidden again after they
		// were shown in the meantime.
		super.onResume();
		_enableImmersiveMode();
	}
	
	private void _startIntroAnimation() {
		NearxyIntroView customIntroView = new NearxyIntroView(this);
		binding.introAnimContainer.addView(customIntroView);
		// The callback fires when the intro animator ends; the container is faded and hidden
		// there.
		customIntroView.startAnimation(() -> _transitionToMainContent());
	}
	
	private void _setupTopEmblemTrapezoid() {
		// A 200x80 trapezoid, 200 px wide at the top and 140 px at the bottom (30 px inset each
		// side), is set as the emblem background.
		Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.parseColor("#141418")); // Dark slate fill
		
		Paint sp = new Paint(Paint.ANTI_ALIAS_FLAG);
		sp.setStyle(Paint.Style.STROKE);
		sp.setStrokeWidth(3f);
		sp.setColor(Color.parseColor("#5B11B8")); // Purple border stroke
		
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(200, 0);
		path.lineTo(170, 80);
		path.lineTo(30, 80);
		path.close();
		
		// Fill is drawn before the stroke so the 3 px purple border sits on top of the slate fill.
		canvas.drawPath(path, p);
		canvas.drawPath(path, sp);
		binding.cardviewCenterEmblem.setBackground(new BitmapDrawable(getResources(), bitmap));
	}
	
	
	private void _setupBottomLaunchTrapezoid() {
		// Inverse of the emblem shape: 330 px wide at the top (35 px insets) and the full 400 px
		// at the bottom, with a diagonal gradient.
		Bitmap btnBmp = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btnBmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		
		// Diagonal linear gradient fill
		LinearGradient gradient = new LinearGradient(0, 0, 400, 100,
		new int[]{ Color.parseColor("#1F1329"), Color.parseColor("#5B11B8") }, null, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		
		Path btnPath = new Path();
		btnPath.moveTo(35, 0);       // Top Left
		btnPath.lineTo(365, 0);      // Top Right point
		btnPath.lineTo(400, 100);    // Bottom Right point
		btnPath.lineTo(0, 100);      // Bottom Left point
		btnPath.close();
		
		canvas.drawPath(btnPath, paint);
		binding.btnLaunchGame.setBackground(new BitmapDrawable(getResources(), btnBmp));
	}
	
	private void _setupSvgPanels() {
		_renderRawSvgToImageView(R.raw.left_panel, binding.imgSvgLeftPanel, true);
		_renderRawSvgToImageView(R.raw.right_panel, binding.imgSvgRightPanel, false);
	}
	
	/**
		* Reads through the raw resource (its content is not used) and draws a chevron
		* outline with a pink/purple linear gradient into the image view.
	*/
	private void _renderRawSvgToImageView(int rawResId, ImageView imageView, boolean isLeft) {
		try {
			InputStream is = getResources().openRawResource(rawResId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while (reader.readLine() != null) {}
			reader.close();
			is.close();
			
			Bitmap bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6f);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			
			// Linear gradients: Red/Pink (#F50057) to Deep Purple (#8000FF)
			Shader chevronShader;
			if (isLeft) {
				// The left gradient runs top-left to bottom-right and the right one runs top-right
				// to bottom-left, so the two panels mirror each other.
				chevronShader = new LinearGradient(0, 0, 400, 500,
				new int[]{ Color.parseColor("#F50057"), Color.parseColor("#8000FF") }, null, Shader.TileMode.CLAMP);
			} else {
				chevronShader = new LinearGradient(400, 0, 0, 500,
				new int[]{ Color.parseColor("#F50057"), Color.parseColor("#8000FF") }, null, Shader.TileMode.CLAMP);
			}
			paint.setShader(chevronShader);
			
			// Both chevrons are open three-point strokes whose tip is 20 px in from the far edge;
			// with round caps and joins they stay inside the 400x500 bitmap.
			Path path = new Path();
			if (isLeft) {
				// Left panel chevron (>) spanning the frame
				path.moveTo(0, 10); path.lineTo(380, 250); path.lineTo(0, 490);
				} else {
				// Right panel chevron (<) spanning the frame
				path.moveTo(400, 10); path.lineTo(20, 250); path.lineTo(400, 490);
			}
			
			canvas.drawPath(path, paint);
			imageView.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null targets are ignored. Otherwise both axes squeeze to 93%, bounce to 104% and settle at
	 * 100% over 300 ms, with overshoot added by the interpolator.
	 */
	private void _animateTrapezoidClick(View targetView) {
		if (targetView == null) return;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.93f, 1.04f, 1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.93f, 1.04f, 1f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhX, pvhY);
		animator.setDuration(300);
		animator.setInterpolator(new OvershootInterpolator());
		animator.start();
	}
	private void _transitionToMainContent() {
		// A second call returns early, so the carousel UI is filled in and the fades start only
		// once.
		if (isIntroFinished) return;
		isIntroFinished = true;
		_updateSelectedGameUI();
		// The listener sets GONE only after the fade ends, so the intro no longer covers the main
		// content.
		binding.introAnimContainer.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator a) { binding.introAnimContainer.setVisibility(View.GONE); }
		});
		// Runs together with the 400 ms intro fade-out, so the main content reaches full opacity
		// while the intro disappears.
		binding.mainContentLayout.animate().alpha(1f).setDuration(500).start();
	}
	
	/**
	 * The list is cleared first, so a repeated load never duplicates entries.
	 */
	private void _loadSavedGames() {
		gameList.clear();
		// An unset preference falls back to "[]", which yields an empty list and the "No games"
		// state.
		String savedGamesJson = pref.getString("saved_game_list", "[]");
		try {
			org.json.JSONArray jsonArray = new org.json.JSONArray(savedGamesJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				org.json.JSONObject obj = jsonArray.getJSONObject(i);
				// Entries without "time" get the current time instead of failing.
				long timeStamp = obj.optLong("time", System.currentTimeMillis());
				// getString throws when "pkg" or "name" is missing; the empty catch then stops the
				// loop, keeping the entries that were already added.
				gameList.add(new LauncherFragmentActivity.GameModel(obj.getString("pkg"), obj.getString("name"), timeStamp));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * With no games, shows the placeholder text and icon and clears the background. Otherwise it
	 * shows the selected app's name and uses its icon for both image views.
	 */
	private void _updateSelectedGameUI() {
		if (gameList.isEmpty()) {
			binding.txtCurrentGameName.setText("No games");
			binding.imgCurrentGameIcon.setImageResource(R.drawable.icon_videogame_asset_off_round);
			binding.imgGameBg.setImageDrawable(null);
			return;
		}
		LauncherFragmentActivity.GameModel game = gameList.get(currentGameIndex);
		binding.txtCurrentGameName.setText(game.appName);
		PackageManager pm = getPackageManager();
		try {
			binding.imgCurrentGameIcon.setImageDrawable(pm.getApplicationIcon(game.packageName));
			binding.imgGameBg.setImageDrawable(pm.getApplicationIcon(game.packageName));
		} catch (Exception e) {
			binding.imgCurrentGameIcon.setImageResource(R.drawable.x_ic_nearxy_nobg);
			binding.imgGameBg.setImageDrawable(null);
		}
	}
	
	private void _launchGame(LauncherFragmentActivity.GameModel model) {
		// A null intent means the package has no launchable activity, so nothing is recorded or
		// started.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(model.packageName);
		if (launchIntent == null) {
			Toast.makeText(this, "Launch failed!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The recent-game keys are written before the permission check, so they are updated even
		// when the launch stops there to ask for permission.
		model.lastPlayedTime = System.currentTimeMillis();
		pref.edit()
		.putString("recent_pkg", model.packageName)
		.putString("recent_name", model.appName)
		.putLong("recent_time", model.lastPlayedTime)
		.apply();
		
		// The overlay panel needs the draw-over-other-apps permission
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			// Opens the overlay settings screen for this app and returns without launching; the
			// user must tap launch again once the permission is granted.
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
			Toast.makeText(this, "Overlay permission need!", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The service receives the target package and the panel flag. It is started before the
		// game activity.
		Intent serviceIntent = new Intent(this, OverlayService.class);
		serviceIntent.putExtra("target_pkg", model.packageName);
		serviceIntent.putExtra("extra_launch_panel", true);
		// From API 26 a foreground-service start is needed to start it from here; older versions
		// use a plain start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(serviceIntent);
		else startService(serviceIntent);
		startActivity(launchIntent);
	}
	
	private void _startSystemAndHardwareMonitors() {
		// ACTION_BATTERY_CHANGED is sticky, so registering fills the readouts at once and they
		// update on every later broadcast.
		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
					// Percent is level/scale, for example 45/100 gives 45%; the text keeps its old
					// value when either extra is missing.
					if (level != -1 && scale != -1) binding.txtBatteryLevel.setText(String.valueOf((int)((level / (float)scale) * 100)) + "%");
					// The temperature extra is in tenths of a degree, so 312 shows as 31.2°C; a
					// missing extra shows 0.0°C.
					float celsius = temp / 10.0f;
					binding.txtBatteryTemp.setText(String.format(Locale.getDefault(), "%.1f°C", celsius));
				}
			}
		};
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		// The baseline is taken now so that the first tick measures the traffic since start-up
		// rather than since boot.
		lastRxBytes = TrafficStats.getTotalRxBytes();
		lastTxBytes = TrafficStats.getTotalTxBytes();
		lastTimeMs = System.currentTimeMillis();
		
		statsRunnable = new Runnable() {
			@Override
			public void run() {
				// 1. System clock in the user's 12/24-hour format
				boolean is24 = DateFormat.is24HourFormat(getApplicationContext());
				// The pattern is rebuilt on each tick, so a change to the system 12/24-hour
				// setting takes effect without a restart.
				String pattern = is24 ? "HH:mm" : "hh:mm a";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
				String currentTime = sdf.format(new Date());
				binding.txtSystemClock.setText(currentTime);
				
				// 2. Background metrics calculation
				executor.execute(() -> {
					double realGhz = _readRealCpuFrequency();
					
					long currentRx = TrafficStats.getTotalRxBytes();
					long currentTx = TrafficStats.getTotalTxBytes();
					long currentMs = System.currentTimeMillis();
					
					long timeDiffMs = currentMs - lastTimeMs;
					double kbSpeed = 0.0;
					if (timeDiffMs > 0) {
						long totalBytesDiff = (currentRx - lastRxBytes) + (currentTx - lastTxBytes);
						// Bytes per second in KB: 2,097,152 bytes over 1200 ms gives 2048 / 1.2 ≈
						// 1706.7 KB/s; this skips the division when no time has passed.
						kbSpeed = (totalBytesDiff / 1024.0) / (timeDiffMs / 1000.0);
					}
					lastRxBytes = currentRx;
					lastTxBytes = currentTx;
					lastTimeMs = currentMs;
					
					// Clamps at zero, so a drop in the counters never shows a negative speed.
					final double safeSpeed = Math.max(0.0, kbSpeed);
					int realPing = _measureRealPing();
					
					mainHandler.post(() -> {
						binding.txtCpuFreq.setText(String.format(Locale.getDefault(), "%.2f GHz", realGhz));
						// 1024 KB/s or more switches units, so the example 1706.7 KB/s displays as
						// 1.7 MB/s.
						if (safeSpeed >= 1024.0) {
							double mbSpeed = safeSpeed / 1024.0;
							binding.txtNetworkSpeed.setText(String.format(Locale.getDefault(), "%.1f MB/s", mbSpeed));
							} else {
							binding.txtNetworkSpeed.setText(String.format(Locale.getDefault(), "%.1f KB/s", safeSpeed));
						}
						
						// Colour bands: under 70 ms green, 70–139 ms orange, 140 ms and above red;
						// a failed probe (-1) shows grey "N/A".
						if (realPing >= 0) {
							binding.txtGamePing.setText(String.valueOf(realPing) + " ms");
							if (realPing < 70) binding.txtGamePing.setTextColor(Color.parseColor("#34C759"));
							else if (realPing < 140) binding.txtGamePing.setTextColor(Color.parseColor("#E66723"));
							else binding.txtGamePing.setTextColor(Color.parseColor("#FF3B30"));
							} else {
							binding.txtGamePing.setText("N/A");
							binding.txtGamePing.setTextColor(Color.parseColor("#7A7A90"));
						}
					});
				});
				
				// Reposts itself every 1200 ms whether or not the worker has finished, so the loop
				// runs until onDestroy removes it.
				statsHandler.postDelayed(this, 1200);
			}
		};
		statsHandler.post(statsRunnable);
	}
	
	private double _readRealCpuFrequency() {
		long maxFreqKHz = 0;
		// Takes the highest current frequency over all cores; unreadable or missing core files are
		// skipped.
		int cores = Runtime.getRuntime().availableProcessors();
		for (int i = 0; i < cores; i++) {
			try {
				java.io.File freqFile = new java.io.File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
				if (freqFile.exists()) {
					java.io.RandomAccessFile reader = new java.io.RandomAccessFile(freqFile, "r");
					String line = reader.readLine();
					reader.close();
					if (line != null) {
						long freq = Long.parseLong(line.trim());
						if (freq > maxFreqKHz) maxFreqKHz = freq;
					}
				}
				} catch (Exception e) {
				// Lanjutkan loop kalau /sys file protected
			}
		}
		// scaling_cur_freq is in kHz, so 2,400,000 kHz gives 2.40 GHz; when no core could be read
		// it reports a fixed 1.80.
		return maxFreqKHz > 0 ? maxFreqKHz / 1000000.0 : 1.80;
	}
	
	private int _measureRealPing() {
		try {
			// The reachability check is blocking, which is why it runs only on the executor;
			// elapsed wall time is the reported latency.
			long start = System.currentTimeMillis();
			// Probes the host from the ping_host setting, Google's 8.8.8.8 when unset
			if (InetAddress.getByName(pref.getString("ping_host", "8.8.8.8")).isReachable(800)) {
				return (int) (System.currentTimeMillis() - start);
			}
		} catch (Exception e) {
			// Diam jika gagal menyentuh soket asli
		}
		return -1; // Tanda jaringan mati/netral
	}
	
	private void _enableImmersiveMode() {
		// Returns without doing anything when there is no window yet.
		if (getWindow() == null) return;
		final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		if (controller != null) {
			controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
			// Hidden bars reappear only temporarily when the user swipes from the edge.
			controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticker so it does not keep posting work to the executor after the activity is
		// gone.
		if (statsHandler != null && statsRunnable != null) statsHandler.removeCallbacks(statsRunnable);
		if (batteryReceiver != null) {
			try { unregisterReceiver(batteryReceiver); } catch (Exception e) { }
		}
		// Stops new tasks from being accepted; tasks that are already running are allowed to
		// finish.
		executor.shutdown();
	}
	
	/**
	 * The intro view is animated entirely by its float fields, which the animator writes and
	 * onDraw reads on each frame.
	 */
	public static class NearxyIntroView extends View {
		private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint lightningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		private Drawable appLogoDrawable;
		/**
		 * animProgress runs 0–1; until 0.45 only the eyes fade in, 0.45–0.7 flickers lightning and
		 * grows the logo, and after 0.7 the lightning fades out while the logo settles.
		 */
		private float animProgress = 0f, lightningAlpha = 0f, logoScale = 0f, logoAlpha = 0f;
		private final Random random = new Random();
		Runnable onFinishListener;
		
		public NearxyIntroView(Context context) { super(context); init(context); }
		
		private void init(Context context) {
			appLogoDrawable = ContextCompat.getDrawable(context, R.drawable.x_ic_nearxy_nobg);
			eyePaint.setStyle(Paint.Style.FILL); eyePaint.setColor(Color.WHITE);
			lightningPaint.setStyle(Paint.Style.STROKE); lightningPaint.setStrokeWidth(6f); lightningPaint.setColor(Color.parseColor("#9D4EDD")); lightningPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		
		public void startAnimation(Runnable listener) {
			this.onFinishListener = listener;
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(2200); animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(anim -> {
				animProgress = (float) anim.getAnimatedValue();
				// Before 0.45 the logo and lightning stay fully hidden.
				if (animProgress < 0.45f) { logoScale = 0f; logoAlpha = 0f; lightningAlpha = 0f; }
				else if (animProgress >= 0.45f && animProgress < 0.7f) {
					// At progress 0.5, t = 0.2, so lightningAlpha = |sin(0.8π)| ≈ 0.59, scale 0.22
					// and alpha 0.2; the sine completes four half-waves, giving four flashes.
					float t = (animProgress - 0.45f) / 0.25f;
					lightningAlpha = (float) Math.abs(Math.sin(t * Math.PI * 4f)); logoScale = t * 1.1f; logoAlpha = t;
					} else { float t = (animProgress - 0.7f) / 0.3f; lightningAlpha = 1f - t; logoScale = 1.1f - (t * 0.1f); logoAlpha = 1f; }
				invalidate();
			});
			animator.addListener(new AnimatorListenerAdapter() {
				// Runs the callback once, after the full 2200 ms.
				@Override public void onAnimationEnd(Animator a) { if (onFinishListener != null) onFinishListener.run(); }
			});
			animator.start();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int w = getWidth(), h = getHeight(), cx = w / 2, cy = h / 2;
			// Skips drawing before layout, or while the view is narrower or shorter than 2 px,
			// because the shapes are centred on cx and cy.
			if (cx == 0 || cy == 0) return;
			
			if (animProgress < 0.7f) {
				// The eyes fade in up to 0.45 and out again up to 0.7; for example progress 0.3
				// gives 0.3/0.45 ≈ 0.67, an alpha of 170.
				float eyeFade = animProgress < 0.45f ? (animProgress / 0.45f) : 1f - ((animProgress - 0.45f) / 0.25f);
				int alpha = (int) (eyeFade * 255);
				float glowRadius = 180f;
				glowPaint.setShader(new RadialGradient(cx, cy, glowRadius, new int[]{ Color.argb((int) (alpha * 0.6f), 255, 255, 255), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP));
				canvas.drawCircle(cx, cy, glowRadius, glowPaint);
				
				// Two triangles mirrored about the centre line form the eyes.
				Path eyeL = new Path(); eyeL.moveTo(cx - 120, cy - 20); eyeL.lineTo(cx - 30, cy - 10); eyeL.lineTo(cx - 90, cy + 25); eyeL.close();
				Path eyeR = new Path(); eyeR.moveTo(cx + 120, cy - 20); eyeR.lineTo(cx + 30, cy - 10); eyeR.lineTo(cx + 90, cy + 25); eyeR.close();
				eyePaint.setAlpha(alpha); canvas.drawPath(eyeL, eyePaint); canvas.drawPath(eyeR, eyePaint);
			}
			
			if (lightningAlpha > 0.05f) {
				lightningPaint.setAlpha((int) (lightningAlpha * 255));
				for (int i = 0; i < 4; i++) {
					// Four random bolts, each starting within ±60 px of the centre and taking four
					// steps of up to ±30 px, are drawn; new paths are drawn on every frame, so the
					// bolts jitter.
					Path path = new Path(); float sX = cx + random.nextInt(120) - 60, sY = cy + random.nextInt(120) - 60; path.moveTo(sX, sY);
					float boltX = sX, boltY = sY; for (int j = 0; j < 4; j++) { boltX += random.nextInt(60) - 30; boltY += random.nextInt(60) - 30; path.lineTo(boltX, boltY); }
					canvas.drawPath(path, lightningPaint);
				}
			}
			
			if (appLogoDrawable != null && logoAlpha > 0.01f) {
				// Logo size follows logoScale: 140 × 0.22 ≈ 30 px at progress 0.5, peaking at 154
				// px before settling at 140.
				int logoSize = (int) (140 * logoScale);
				appLogoDrawable.setBounds(cx - (logoSize / 2), cy - (logoSize / 2), cx + (logoSize / 2), cy + (logoSize / 2));
				appLogoDrawable.setAlpha((int) (logoAlpha * 255)); appLogoDrawable.draw(canvas);
			}
		}
	}
}
