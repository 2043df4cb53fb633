/*
 * Keeps a two-state mode, shows it as a scrolling text button and applies each mode's side
 * effects. Every change and every listener registration goes through updateUI. It relabels the
 * button, writes a screen brightness when allowed, and hands the listener that mode's color set.
 * updateUI does nothing until createModeButton has built the button, so earlier calls only change
 * the stored mode.
 */
package com.array.nearxy.panel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class GameModeManager {

    public enum Mode {
        PERFORMANCE,
        BALANCE
    }

    private Mode currentMode = Mode.PERFORMANCE;
    private final Context context;
    private TextView tvModeBtn;
    private OnModeChangeListener listener;

    public GameModeManager(Context context) {
        this.context = context;
    }

    /**
     * Calls updateUI at once, so the new listener immediately gets the current mode's colors, and
     * brightness is written again as well.
     */
    public void setOnModeChangeListener(OnModeChangeListener listener) {
        this.listener = listener;
        updateUI();
    }

    /**
     * Creates the button this manager drives. A second call replaces the reference, so only the
     * newest button is relabelled afterwards. The params assume a RelativeLayout parent: centered
     * horizontally, pinned to the bottom with an 8 dp margin.
     */
    public View createModeButton(int width, int height) {
        tvModeBtn = new MarqueeTextView(context);
        tvModeBtn.setGravity(android.view.Gravity.CENTER);
        tvModeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvModeBtn.setPadding(dpToPx(4), 0, dpToPx(4), 0);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(width, height);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dpToPx(8);
        tvModeBtn.setLayoutParams(params);

        updateUI();

        tvModeBtn.setOnClickListener(v -> toggleMode());

        return tvModeBtn;
    }

    /**
     * Each flip reapplies brightness and notifies the listener.
     */
    public void toggleMode() {
        if (currentMode == Mode.PERFORMANCE) {
            currentMode = Mode.BALANCE;
        } else {
            currentMode = Mode.PERFORMANCE;
        }
        updateUI();
    }

    private void updateUI() {
        if (tvModeBtn == null) return;

        if (currentMode == Mode.PERFORMANCE) {
            tvModeBtn.setText("Performance Mode");
            tvModeBtn.setTextColor(Color.WHITE);
            tvModeBtn.setBackgroundResource(R.drawable.bg_menu);
            setBrightnessDirectly(150); // Boost high mode brightness
            if (listener != null) {
                // Arguments follow the interface order: accent, border, bgStart, strokeStart,
                // strokeEnd, text. The two modes place the same dark value in different slots,
                // bgStart here and strokeStart in BALANCE.
                listener.onModeChanged(
                        Mode.PERFORMANCE,
                        Color.parseColor("#5B11B8"),
                        Color.parseColor("#33FFFFFF"),
                        Color.parseColor("#1F1329"),
                        Color.parseColor("#5B11B8"),
                        Color.parseColor("#5B11B8"),
                        Color.WHITE
                );
            }
        } else {
            tvModeBtn.setText("Balance Mode");
            tvModeBtn.setTextColor(Color.WHITE);
            tvModeBtn.setBackgroundResource(R.drawable.bg_menu);
            setBrightnessDirectly(50); // Decrease for Balance mode
            if (listener != null) {
                listener.onModeChanged(
                        Mode.BALANCE,
                        Color.parseColor("#00E676"),
                        Color.parseColor("#33FFFFFF"),
                        Color.parseColor("#00E676"),
                        Color.parseColor("#1F1329"),
                        Color.parseColor("#00E676"),
                        Color.BLACK
                );
            }
        }
    }

    /**
     * Writes only on API 23 or later and only when the app holds the write-settings grant.
     * Otherwise, and on any exception, brightness stays unchanged with no signal to the caller.
     * Manual mode is set first so the written level, on the 0..255 scale, is used instead of
     * adaptive brightness.
     */
    private void setBrightnessDirectly(int value) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(context)) {
                Settings.System.putInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                );
                Settings.System.putInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        value
                );
            }
        } catch (Exception ignored) {}
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * Truncates toward zero, so 4 dp at density 2.625 becomes 10 px, not 11.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Always reporting focus lets the MARQUEE ellipsize scroll without the view taking real focus.
     * A repeat limit of -1 scrolls forever.
     */
    public static class MarqueeTextView extends AppCompatTextView {
        public MarqueeTextView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        }

        @Override
        public boolean isFocused() {
            return true;
        }
    }

    public interface OnModeChangeListener {
        void onModeChanged(
                Mode mode,
                int colorAccent,
                int colorBorder,
                int colorBgStart,
                int colorStrokeStart,
                int colorStrokeEnd,
                int colorText
        );
    }
}
