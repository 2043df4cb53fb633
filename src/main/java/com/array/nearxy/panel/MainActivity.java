/*
 * Shows a splash screen. It inflates MainBinding, staggers the animation of the three loading
 * dots, fades in the app icon, and after 2500 ms opens DashboardActivity and finishes itself.
 * onCreate must set the content view before initialize and initializeLogic run, since both use
 * binding.
 */
package com.array.nearxy.panel;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

	private Timer _timer = new Timer();
	private MainBinding binding;
	private Intent dashboardIntent = new Intent();
	private TimerTask splashTask;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		binding = MainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		Animation dotAnimation = AnimationUtils.loadAnimation(this, R.anim.dot_animation);
		binding.dot1.startAnimation(dotAnimation);
		// dot2 and dot3 start 200 and 400 ms later through postDelayed, so the three dots start at
		// 0, 200 and 400 ms; each has its own copy, since restarting a shared one restarts all.
		binding.dot2.postDelayed(() -> binding.dot2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dot_animation)), 200);
		binding.dot3.postDelayed(() -> binding.dot3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dot_animation)), 400);
	}

	private void initializeLogic() {
		AlphaAnimation animator = new AlphaAnimation(0f, 1f);
		animator.setDuration(1000);
		animator.setFillAfter(true);
		binding.appIcon.startAnimation(animator);

		splashTask = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's background thread, so the activity switch is
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dashboardIntent.setClass(getApplicationContext(), DashboardActivity.class);
						startActivity(dashboardIntent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
				});

			}
		};
		_timer.schedule(splashTask, 2500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left by back or re-created by rotation must not open the dashboard later.
		_timer.cancel();
	}
}
