/*
 * The settings screen. The App Focus and Clear Cache switches are restored from and saved to the
 * "nearxy_config" preferences; the in-game panel reads them when it starts for a game. App Focus
 * needs the notification-policy grant: without it the switch opens that settings screen and falls
 * back off, as the overlay switches do. Reset Nearxy clears the preferences but keeps the daily-use
 * counter with its date and the first saved screen metrics.
 */
package com.array.nearxy.panel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.array.nearxy.util.FontUtil;

import java.util.Arrays;
import java.util.List;

public class SettingFragmentActivity extends Fragment {

    private static final String PREF_NAME = "nearxy_config";
    /**
     * Keys that Reset Nearxy keeps: the daily-use counter and its date, and the first metrics.
     */
    private static final List<String> KEPT_KEYS = Arrays.asList("last_use_date", "limit_use_count", "orig_width", "orig_height", "orig_dpi");

    private SettingFragmentBinding binding;
    private SharedPreferences pref;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
        binding = SettingFragmentBinding.inflate(_inflater, _container, false);
        initialize();
        FontUtil.applyCustomFont(getContext(), binding.getRoot());
        return binding.getRoot();
    }

    private void initialize() {
        pref = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        binding.switchAppFocus.setChecked(pref.getBoolean("save_sw_app_focus", false));
        binding.switchClearCache.setChecked(pref.getBoolean("save_sw_clear_cache", false));

        binding.switchAppFocus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !_checkPolicyAccess()) {
                binding.switchAppFocus.setChecked(false);
                return;
            }
            pref.edit().putBoolean("save_sw_app_focus", isChecked).apply();
        });
        binding.switchClearCache.setOnCheckedChangeListener((buttonView, isChecked) ->
                pref.edit().putBoolean("save_sw_clear_cache", isChecked).apply());
        binding.cardResetNearxy.setOnClickListener(v -> _resetNearxy());
    }

    /**
     * Returns true when do-not-disturb may be changed; otherwise opens the grant screen and shows
     * a toast.
     */
    public boolean _checkPolicyAccess() {
        NotificationManager nm = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.isNotificationPolicyAccessGranted()) return true;
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        Toast.makeText(getContext(), "Allow Do Not Disturb access for Nearxy", Toast.LENGTH_LONG).show();
        return false;
    }

    public void _resetNearxy() {
        SharedPreferences.Editor editor = pref.edit();
        for (String key : pref.getAll().keySet()) {
            if (!KEPT_KEYS.contains(key)) editor.remove(key);
        }
        editor.apply();
        binding.switchAppFocus.setChecked(false);
        binding.switchClearCache.setChecked(false);
        Toast.makeText(getContext(), "Nearxy reset: library and settings cleared, daily uses kept", Toast.LENGTH_SHORT).show();
    }
}
