/*
 * Runs a settings screen that does two jobs: it changes the display size and density through root
 * shell commands, and it drives an overlay service with gyro-dot, crosshair and system-monitor
 * settings. Every control writes its value into the "nearxy_config" preferences as it changes, and
 * _startOverlayService sends the current state of every control in each intent. A broadcast
 * receiver registered in onStart pulls changes made elsewhere back into the UI. The first display
 * metrics seen are saved once so that Reset can restore them later. Root status is checked once,
 * at view creation, and decides whether the screen inputs can be used and whether Apply and Reset
 * run.
 */
package com.array.nearxy.panel;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.array.nearxy.util.FontUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.function.IntConsumer;

public class ToolsFragmentActivity extends Fragment {

    /**
     * View binding created in onCreateView; every UI method reaches its views through this field,
     * so none of them may run before inflation.
     */
    private ToolsFragmentBinding binding;
    /**
     * Set once during initialize; decides whether the inputs are editable and whether Apply and
     * Reset do any work.
     */
    private boolean isDeviceRooted = false;
    private BroadcastReceiver overlayReceiver;
    private SharedPreferences pref;
    private static final String PREF_NAME = "nearxy_config";

    /**
     * These three selections start at red, white and type 0, and are then overwritten from
     * preferences; they are also sent as extras in every overlay intent.
     */
    private int selectedGyroColor = Color.RED;
    private int selectedChColor = Color.WHITE;
    private int selectedChType = 0;

    /**
     * Calls initialize before initializeLogic, so the listeners are already attached when saved
     * values are restored. The setProgress and setChecked calls in initializeLogic therefore run
     * those listeners, which write the values back and may send UPDATE or START intents.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
        binding = ToolsFragmentBinding.inflate(_inflater, _container, false);
        initialize(_savedInstanceState, binding.getRoot());
        initializeLogic();
        return binding.getRoot();
    }

    /**
     * The preferences must be opened first, because the backup, the pickers and the listeners set
     * up below all read or write pref. Root is probed before the inputs are locked.
     */
    private void initialize(Bundle _savedInstanceState, View _view) {
        if (getContext() != null) {
            pref = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        isDeviceRooted = _checkRootAccess();
        
        // Runs before the current metrics are shown, so the first launch records the device values
        // before any change.
        _backupOriginalDeviceMetrics();
        _loadCurrentConfigToUI();

        if (!isDeviceRooted) {
            _disableInputsForNonRoot();
        }

        _setupFeatureListeners();
        _setupDynamicColorPickers();
        _setupCrosshairSelection();

        binding.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if (!isDeviceRooted) {
                    _showCustomAlert("ACCESS DENIED", "This feature is restricted. You must root your device to modify screen parameters on Nearxy.");
                    return;
                }

                String _w = binding.inputWidth.getText().toString().trim();
                String _h = binding.inputHeight.getText().toString().trim();
                String _d = binding.inputDpi.getText().toString().trim();

                // Empty fields are stopped here. Values that are not digits are stopped later, in
                // _executeScreenChange, after the loading delay.
                if (TextUtils.isEmpty(_w) || TextUtils.isEmpty(_h) || TextUtils.isEmpty(_d)) {
                    Toast.makeText(getActivity(), "All fields must be filled!", Toast.LENGTH_SHORT).show();
                    return;
                }

                _showCustomLoadingAndApply(_w, _h, _d);
            }
        });

        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if (!isDeviceRooted) {
                    _showCustomAlert("ACCESS DENIED", "Cannot reset screen metrics without Root Access.");
                    return;
                }
                _resetToDefaultDevice();
            }
        });
    }

    /**
     * Restores saved state on top of the defaults set in initialize. The pickers are rebuilt after
     * the saved selections are read so the highlight lands on the stored colour and type.
     */
    private void initializeLogic() {
        FontUtil.applyCustomFont(getContext(), binding.getRoot());
        
        binding.inputWidth.setSingleLine(true);
        binding.inputHeight.setSingleLine(true);
        binding.inputDpi.setSingleLine(true);
        
        // Max is set before the saved progress so that a stored ch_size above 80 is clamped to 80
        // rather than kept.
        binding.sbChSize.setMax(80); 
        
        if (pref != null) {
            binding.sbChSize.setProgress(pref.getInt("ch_size", 20));
            binding.sbChAlpha.setProgress(pref.getInt("ch_alpha", 255));
            binding.sbGyroSize.setProgress(pref.getInt("gyro_size", 15));
            binding.sbGyroSens.setProgress(pref.getInt("gyro_sens", 20));
            
            selectedGyroColor = pref.getInt("gyro_color_save", Color.RED);
            selectedChColor = pref.getInt("ch_color_save", Color.WHITE);
            selectedChType = pref.getInt("ch_type_save", 0);
            
            binding.cbCpu.setChecked(pref.getBoolean("save_cb_cpu", true));
            binding.cbRam.setChecked(pref.getBoolean("save_cb_ram", true));
            binding.cbBattery.setChecked(pref.getBoolean("save_cb_battery", true));
            binding.cbTemp.setChecked(pref.getBoolean("save_cb_temp", true));
            binding.cbFps.setChecked(pref.getBoolean("save_cb_fps", true));
            
            _setupDynamicColorPickers();
            _setupCrosshairSelection();

            binding.switchGyro.setChecked(pref.getBoolean("save_sw_gyro", false));
            binding.switchCrosshair.setChecked(pref.getBoolean("save_sw_crosshair", false));
            binding.switchMonitor.setChecked(pref.getBoolean("save_sw_monitor", false));

            // The switch listeners set up earlier also fire on setChecked(true); these calls then
            // send the START action once more from the restored state.
            if(binding.switchGyro.isChecked()) _startOverlayService("START_GYRO");
            if(binding.switchCrosshair.isChecked()) _startOverlayService("START_CROSSHAIR");
            if(binding.switchMonitor.isChecked()) _startOverlayService("START_MONITOR");
        }
    }

    /**
     * Builds and registers the receiver on the first start; it stays registered until onDestroy,
     * so later starts keep it. It reacts to the stop and config-changed actions only.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (overlayReceiver != null) return;
        
        overlayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the service reports it has stopped, all three switches are cleared. Each
                // setChecked(false) runs its listener, which saves false and sends a STOP action;
                // the batch edit below then writes the same false values.
                if ("com.array.nearxy.panel.ACTION_SERVICE_STOPPED".equals(intent.getAction())) {
                    binding.switchGyro.setChecked(false);
                    binding.switchCrosshair.setChecked(false);
                    binding.switchMonitor.setChecked(false);
                    
                    if (pref != null) {
                        pref.edit()
                            .putBoolean("save_sw_gyro", false)
                            .putBoolean("save_sw_crosshair", false)
                            .putBoolean("save_sw_monitor", false)
                            .apply();
                    }
                } else if ("com.array.nearxy.panel.ACTION_CONFIG_CHANGED".equals(intent.getAction())) {
                    // Another component changed the config, so the whole UI is re-read from
                    // preferences.
                    _syncUIFromPreferences();
                }
            }
        };
        
        IntentFilter overlayFilter = new IntentFilter("com.array.nearxy.panel.ACTION_SERVICE_STOPPED");
        overlayFilter.addAction("com.array.nearxy.panel.ACTION_CONFIG_CHANGED");
        
        // API 33 and above require an export flag; NOT_EXPORTED delivers only broadcasts from this
        // app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(overlayReceiver, overlayFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(overlayReceiver, overlayFilter);
        }
    }

    /**
     * Any exception from unregistering is swallowed. That includes an IllegalStateException from
     * requireContext when the fragment has no context, and an IllegalArgumentException when the
     * receiver is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayReceiver != null) {
            try {
                requireContext().unregisterReceiver(overlayReceiver);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Saves the real display size and density only when "orig_width" is absent, so a later run
     * after a wm change never overwrites the first record.
     */
    public void _backupOriginalDeviceMetrics() {
        if (pref != null && !pref.contains("orig_width")) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            int rW = realMetrics.widthPixels;
            int rH = realMetrics.heightPixels;
            int rDpi = realMetrics.densityDpi;

            int surfaceW = rW;
            int surfaceH = rH;
            // The saved size is always in portrait order: a landscape 2400x1080 reading is stored
            // as width 1080, height 2400.
            if (surfaceW > surfaceH) {
                surfaceW = rH;
                surfaceH = rW;
            }

            pref.edit()
                .putInt("orig_width", surfaceW)
                .putInt("orig_height", surfaceH)
                .putInt("orig_dpi", rDpi)
                .apply();
        }
    }

    /**
     * Fills the three inputs with the current real metrics. As in the backup, width and height
     * are in portrait order, the order that wm size takes, so a landscape device shows its
     * shorter side as the width.
     */
    public void _loadCurrentConfigToUI() {
        DisplayMetrics realMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        int rW = Math.min(realMetrics.widthPixels, realMetrics.heightPixels);
        int rH = Math.max(realMetrics.widthPixels, realMetrics.heightPixels);
        int rDpi = realMetrics.densityDpi;

        binding.inputWidth.setText(String.valueOf(rW));
        binding.inputHeight.setText(String.valueOf(rH));
        binding.inputDpi.setText(String.valueOf(rDpi));
    }

    /**
     * Makes the three inputs read-only and dims them to 60% opacity. The Apply and Reset handlers
     * check root on their own as well.
     */
    public void _disableInputsForNonRoot() {
        binding.inputWidth.setFocusable(false);
        binding.inputWidth.setFocusableInTouchMode(false);
        binding.inputWidth.setClickable(false);
        binding.inputWidth.setAlpha(0.6f);

        binding.inputHeight.setFocusable(false);
        binding.inputHeight.setFocusableInTouchMode(false);
        binding.inputHeight.setClickable(false);
        binding.inputHeight.setAlpha(0.6f);

        binding.inputDpi.setFocusable(false);
        binding.inputDpi.setFocusableInTouchMode(false);
        binding.inputDpi.setClickable(false);
        binding.inputDpi.setAlpha(0.6f);
    }

    /**
     * Shows a titled message in the nearxy_dialog layout. The dialog is 85% of the window width,
     * and both the OK button and an outside tap or back press close it.
     */
    public void _showCustomAlert(String _title, String _message) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //custom view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nearxy_dialog, null);
        dialog.setContentView(view);

        // Terapkan font kustom pada seluruh elemen di dalam dialog kustom
        if (getContext() != null) {
            FontUtil.applyCustomFont(getContext(), view);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            //wrap_content
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 1080 px wide window gives a dialog width of (int)(1080 * 0.85) = 918
            // px.
            int dialogWidth = (int) (displayMetrics.widthPixels * 0.85);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView titleTv = view.findViewById(R.id.dialog_title);
        TextView messageTv = view.findViewById(R.id.dialog_message);
        Button btnOk = view.findViewById(R.id.dialog_btn_ok);

        titleTv.setText(_title);
        messageTv.setText(_message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows a full-screen loading dialog that cannot be cancelled, waits 1500 ms on the main
     * looper, then closes it and runs the screen change. Both Apply and Reset go through this
     * path.
     */
    public void _showCustomLoadingAndApply(String _w, String _h, String _d) {
        Dialog loadingDialog = new Dialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //custom view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nearxy_loading, null);
        loadingDialog.setContentView(view);
        
        //fullscreen
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        ImageView imgIcon = view.findViewById(R.id.icon);
        
        // The pulse fades alpha from 1.0 to 0.2 in 750 ms and reverses, so one full pulse matches
        // the 1500 ms delay below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgIcon, "alpha", 1.0f, 0.2f);
        anim.setDuration(750);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();

        loadingDialog.setCancelable(false);
        loadingDialog.show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The infinite animator must be cancelled before dismissal, or it keeps running on
                // the detached view.
                anim.cancel();
                loadingDialog.dismiss();
                // A fragment that has left its screen during the delay has no activity for the
                // toast and the window manager, so the change is dropped.
                if (isAdded()) _executeScreenChange(_w, _h, _d);
            }
        }, 1500);
    }

    /**
     * Called from the main looper after the loading delay. It runs two wm commands through su on
     * a worker thread, since su may wait on a grant prompt, and then back on the main looper
     * reports the outcome and refreshes the inputs from the display, so the fields show what the
     * system reports.
     */
    public void _executeScreenChange(String _w, String _h, String _d) {
        // Only plain numbers may reach the root shell
        if (!TextUtils.isDigitsOnly(_w) || !TextUtils.isDigitsOnly(_h) || !TextUtils.isDigitsOnly(_d)) {
            Toast.makeText(getActivity(), "Invalid screen metrics!", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, width "1080", height "2400" and density "440" produce "wm size 1080x2400"
        // and "wm density 440".
        String _sizeCmd = "wm size " + _w + "x" + _h;
        String _densityCmd = "wm density " + _d;
        
        new Thread(() -> {
            boolean sizeApplied = _executeShell(_sizeCmd, true);
            boolean densityApplied = _executeShell(_densityCmd, true);
            new Handler(Looper.getMainLooper()).post(() -> {
                // The screen may have been left while su ran.
                if (!isAdded()) return;
                // This toast appears once both shell calls return, and tells whether both
                // commands succeeded.
                Toast.makeText(getActivity(), sizeApplied && densityApplied ? "Metrics applied successfully!" : "Failed to apply screen metrics!", Toast.LENGTH_SHORT).show();
                _loadCurrentConfigToUI();
            });
        }).start();
    }

    /**
     * Re-applies the metrics saved by the backup. The literals 1080, 1920 and 440 are used only
     * when a key was never saved, and nothing runs if pref is null.
     */
    public void _resetToDefaultDevice() {
        if (pref == null) return;

        int origW = pref.getInt("orig_width", 1080);
        int origH = pref.getInt("orig_height", 1920);
        int origD = pref.getInt("orig_dpi", 440);

        _showCustomLoadingAndApply(String.valueOf(origW), String.valueOf(origH), String.valueOf(origD));
    }

    /**
     * Starts an su or sh process, writes the command plus "exit" to its stdin, and waits for it to
     * finish, so the caller is blocked until the shell ends. Returns true when the shell exits
     * with 0; any exception, such as a missing su, gives false. The output is not read.
     */
    public boolean _executeShell(String _cmds, boolean isRoot) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            os.writeBytes(_cmds + "\n");
            os.writeBytes("exit\n");
            os.flush();
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            // destroy also closes the process's three streams.
            if (p != null) p.destroy();
        }
    }

    /**
     * Returns true if "which su" prints at least one line, meaning an su binary was found on the
     * path. The result is false when there is no output or the exec throws. Whether su would
     * actually grant access is not tested here.
     */
    public boolean _checkRootAccess() {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("which su");
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            if (in.readLine() != null) return true;
        } catch (Exception e) {
        } finally {
            if (p != null) p.destroy();
        }
        return false;
    }

    /**
     * Wires every overlay control. Each one saves its value right away and, if its feature's
     * switch is on, sends an UPDATE intent to the service with the full current state.
     */
    public void _setupFeatureListeners() {
        // Enabling without overlay permission sets the switch back to false. CompoundButton does not
        // run this listener again from inside itself, so false is saved here and nothing is sent.
        binding.switchGyro.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pref != null) pref.edit().putBoolean("save_sw_gyro", isChecked).apply();
            
            if (isChecked) {
                if (_checkOverlayPermission()) _startOverlayService("START_GYRO");
                else { binding.switchGyro.setChecked(false); if (pref != null) pref.edit().putBoolean("save_sw_gyro", false).apply(); }
            } else {
                _startOverlayService("STOP_GYRO");
            }
        });
        
        binding.sbGyroSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { 
                // Batas minimum size 5dp agar tidak terlalu kecil
                if (p < 5) p = 5;
                // After the clamp, a bar at 2 shows and stores 5dp while the bar itself stays at
                // 2; the intent sends 5 as well.
                binding.txtGyroSize.setText("Dot Size: " + p + "dp"); 
                if (pref != null) pref.edit().putInt("gyro_size", p).apply();
                if (binding.switchGyro.isChecked()) _startOverlayService("UPDATE_GYRO");
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });

        binding.sbGyroSens.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { 
                // Sensitivity is saved and shown unchanged, with no lower limit.
                binding.txtGyroSens.setText("Sensitivity: " + p); 
                if (pref != null) pref.edit().putInt("gyro_sens", p).apply();
                if (binding.switchGyro.isChecked()) _startOverlayService("UPDATE_GYRO");
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });

        // Same permission rule and rollback as the gyro switch, using the crosshair keys and
        // actions.
        binding.switchCrosshair.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pref != null) pref.edit().putBoolean("save_sw_crosshair", isChecked).apply();
            
            if (isChecked) {
                if (_checkOverlayPermission()) _startOverlayService("START_CROSSHAIR");
                else { binding.switchCrosshair.setChecked(false); if (pref != null) pref.edit().putBoolean("save_sw_crosshair", false).apply(); }
            } else {
                _startOverlayService("STOP_CROSSHAIR");
            }
        });
        
        // Pengaturan minimum skala 0.5x di UI
        binding.sbChSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { 
                if (p < 5) p = 5;   // Minimal 5/10 = 0.5x
                // Progress is tenths of a scale step: 20 becomes 2.0x and the 80 max becomes 8.0x.
                // Locale.US keeps the decimal point a dot.
                float scaleVal = p / 10.0f;
                binding.txtChSize.setText(String.format(Locale.US, "Size %.1fx", scaleVal)); 
                if (pref != null) pref.edit().putInt("ch_size", p).apply();
                if (binding.switchCrosshair.isChecked()) _startOverlayService("UPDATE_CROSSHAIR");
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });

        binding.sbChAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { 
                // Integer percentage of 255: progress 128 gives 12800 / 255 = 50%, and 255 gives
                // 100%.
                int pct = (p * 100) / 255;
                binding.txtChAlpha.setText("Alpha " + pct + "%"); 
                if (pref != null) pref.edit().putInt("ch_alpha", p).apply();
                if (binding.switchCrosshair.isChecked()) _startOverlayService("UPDATE_CROSSHAIR");
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });

        // Same permission rule and rollback as the other switches, for the monitor overlay.
        binding.switchMonitor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pref != null) pref.edit().putBoolean("save_sw_monitor", isChecked).apply();

            if (isChecked) {
                if (_checkOverlayPermission()) _startOverlayService("START_MONITOR");
                else { binding.switchMonitor.setChecked(false); if (pref != null) pref.edit().putBoolean("save_sw_monitor", false).apply(); }
            } else { _startOverlayService("STOP_MONITOR"); }
        });

        // One listener for all five monitor checkboxes; it finds the saving key by comparing the
        // view reference.
        CompoundButton.OnCheckedChangeListener cbListener = (buttonView, isChecked) -> {
            if (pref != null) {
                if (buttonView == binding.cbCpu) pref.edit().putBoolean("save_cb_cpu", isChecked).apply();
                if (buttonView == binding.cbRam) pref.edit().putBoolean("save_cb_ram", isChecked).apply();
                if (buttonView == binding.cbBattery) pref.edit().putBoolean("save_cb_battery", isChecked).apply();
                if (buttonView == binding.cbTemp) pref.edit().putBoolean("save_cb_temp", isChecked).apply();
                if (buttonView == binding.cbFps) pref.edit().putBoolean("save_cb_fps", isChecked).apply();
            }
            if (binding.switchMonitor.isChecked()) _startOverlayService("UPDATE_MONITOR");
        };
        binding.cbCpu.setOnCheckedChangeListener(cbListener);
        binding.cbRam.setOnCheckedChangeListener(cbListener);
        binding.cbBattery.setOnCheckedChangeListener(cbListener);
        binding.cbTemp.setOnCheckedChangeListener(cbListener);
        binding.cbFps.setOnCheckedChangeListener(cbListener);
    }

    /**
     * Every action carries the whole settings set (gyro, crosshair and monitor values), whatever
     * the action is. Nothing is sent if the fragment has no context.
     */
    public void _startOverlayService(String _action) {
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), OverlayService.class);
        intent.setAction(_action);
        
        // Both sizes go out with the same 5 minimum that their bars show and save.
        intent.putExtra("gyro_size", Math.max(5, binding.sbGyroSize.getProgress()));
        intent.putExtra("gyro_sens", binding.sbGyroSens.getProgress());
        intent.putExtra("gyro_color", selectedGyroColor);
        
        intent.putExtra("ch_type", selectedChType);
        intent.putExtra("ch_size", Math.max(5, binding.sbChSize.getProgress()));
        intent.putExtra("ch_alpha", binding.sbChAlpha.getProgress());
        intent.putExtra("ch_color", selectedChColor);
        
        intent.putExtra("cb_cpu", binding.cbCpu.isChecked());
        intent.putExtra("cb_ram", binding.cbRam.isChecked());
        intent.putExtra("cb_battery", binding.cbBattery.isChecked());
        intent.putExtra("cb_temp", binding.cbTemp.isChecked());
        intent.putExtra("cb_fps", binding.cbFps.isChecked());
        // From API 26 the service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getContext().startForegroundService(intent);
        else getContext().startService(intent);
    }

    /**
     * Below API 23 it always returns true. Otherwise, if overlay drawing is not allowed, it opens
     * the system permission screen for this package with request code 1234, shows a toast and
     * returns false, so callers turn their switch back off.
     */
    public boolean _checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName())), 1234);
            Toast.makeText(getContext(), "Aktifkan Izin Jendela Mengambang untuk Nearxy", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds both colour rows from scratch each time it is called. The chosen colour is matched
     * by exact int value and marked with a purple stroke, so a saved colour outside these lists
     * gets no marker.
     */
    public void _setupDynamicColorPickers() {
        // The click saves the colour, then redraws both rows so the highlight moves to the new
        // swatch.
        _fillColorRow(getContext(), binding.containerGyroColors, GYRO_COLORS, selectedGyroColor, true, color -> {
            selectedGyroColor = color;
            if (pref != null) pref.edit().putInt("gyro_color_save", color).apply();
            _setupDynamicColorPickers();
            if (binding.switchGyro.isChecked()) _startOverlayService("UPDATE_GYRO");
        });
        _fillColorRow(getContext(), binding.containerChColors, CH_COLORS, selectedChColor, false, color -> {
            selectedChColor = color;
            if (pref != null) pref.edit().putInt("ch_color_save", color).apply();
            _setupDynamicColorPickers();
            if (binding.switchCrosshair.isChecked()) _startOverlayService("UPDATE_CROSSHAIR");
        });
    }

    /** The gyro dot and crosshair colours, offered here and on the in-game panel. */
    static final int[] GYRO_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};
    static final int[] CH_COLORS = {Color.WHITE, Color.RED, Color.parseColor("#FF6D00"), Color.YELLOW, Color.GREEN, Color.BLUE};

    /**
     * Fills one colour row; a click hands the swatch's colour to onPick.
     */
    static void _fillColorRow(Context context, LinearLayout row, int[] colors, int selected, boolean dot, IntConsumer onPick) {
        row.removeAllViews();
        for (int color : colors) {
            View v = new View(context);
            // Swatch sizes and margins are raw pixels, not dp: gyro dots are 60 px circles,
            // crosshair swatches are 70 px rounded squares.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dot ? 60 : 70, dot ? 60 : 70);
            p.setMargins(10, 0, 10, 0); v.setLayoutParams(p);
            GradientDrawable shape = new GradientDrawable(); shape.setShape(dot ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE); shape.setColor(color);
            if (!dot) shape.setCornerRadius(15.0f);
            if (selected == color) shape.setStroke(dot ? 4 : 5, Color.parseColor("#A258FF"));
            v.setBackground(shape);
            v.setOnClickListener(_view -> onPick.accept(color));
            row.addView(v);
        }
    }

    /**
     * Rebuilds six crosshair tiles whose index matches selectedChType (0 to 5). Tiles are 50dp, so
     * on a density of 3.0 they are 150 px square.
     */
    public void _setupCrosshairSelection() {
        _fillCrosshairRow(getContext(), binding.containerCrosshairTypes, selectedChType, cType -> {
            selectedChType = cType;
            if (pref != null) pref.edit().putInt("ch_type_save", cType).apply();
            _setupCrosshairSelection();
            if (binding.switchCrosshair.isChecked()) _startOverlayService("UPDATE_CROSSHAIR");
        });
    }

    /**
     * Fills the crosshair row, here and on the in-game panel; a click hands the tile's type to
     * onPick.
     */
    static void _fillCrosshairRow(Context context, LinearLayout row, int selected, IntConsumer onPick) {
        row.removeAllViews();
        String[] drawables = {"crosshair01", "crosshair02", "crosshair03", "crosshair04", "crosshair05", "crosshair06"};
        int wh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        
        for (int i = 0; i < 6; i++) {
            ImageView iconView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
            params.setMargins(12, 12, 12, 12);
            iconView.setLayoutParams(params);
            iconView.setPadding(12, 12, 12, 12);
            
            // Looks up the drawable by name at runtime; a result of 0 means no such drawable, and
            // the tile is left without an image.
            int resId = context.getResources().getIdentifier(drawables[i], "drawable", context.getPackageName());
            if (resId != 0) {
                iconView.setImageResource(resId);
            }
            GradientDrawable style = new GradientDrawable();
            style.setCornerRadius(16.0f);
            // The selected tile gets a translucent purple fill and a 4 px stroke; the others get a
            // dark fill and a 2 px stroke.
            if (selected == i) {
                style.setColor(Color.parseColor("#33A258FF"));
                style.setStroke(4, Color.parseColor("#A258FF"));
            } else {
                style.setColor(Color.parseColor("#1C1B1E"));
                style.setStroke(2, Color.parseColor("#2C2B30"));
            }
            iconView.setBackground(style);
            
            final int cType = i;
            iconView.setOnClickListener(_view -> onPick.accept(cType));
            
            row.addView(iconView);
        }
    }

    /**
     * Reloads every control from preferences using the same defaults as initializeLogic. It
     * returns early with no pref or binding, as happens before creation. Each setChecked and
     * setProgress runs its listener, so switch changes also send START or STOP intents.
     */
    public void _syncUIFromPreferences() {
        if (pref == null || binding == null) return;

        binding.switchGyro.setChecked(pref.getBoolean("save_sw_gyro", false));
        binding.switchCrosshair.setChecked(pref.getBoolean("save_sw_crosshair", false));
        binding.switchMonitor.setChecked(pref.getBoolean("save_sw_monitor", false));

        binding.sbChSize.setProgress(pref.getInt("ch_size", 20));
        binding.sbChAlpha.setProgress(pref.getInt("ch_alpha", 255));
        binding.sbGyroSize.setProgress(pref.getInt("gyro_size", 15));
        binding.sbGyroSens.setProgress(pref.getInt("gyro_sens", 20));
        
        selectedGyroColor = pref.getInt("gyro_color_save", Color.RED);
        selectedChColor = pref.getInt("ch_color_save", Color.WHITE);
        selectedChType = pref.getInt("ch_type_save", 0);
        binding.cbCpu.setChecked(pref.getBoolean("save_cb_cpu", true));
        binding.cbRam.setChecked(pref.getBoolean("save_cb_ram", true));
        binding.cbBattery.setChecked(pref.getBoolean("save_cb_battery", true));
        binding.cbTemp.setChecked(pref.getBoolean("save_cb_temp", true));
        binding.cbFps.setChecked(pref.getBoolean("save_cb_fps", true));

        // The pickers are rebuilt last, after the three selection fields are reloaded, so the
        // highlights match the stored values.
        _setupDynamicColorPickers();
        _setupCrosshairSelection();
    }
}
