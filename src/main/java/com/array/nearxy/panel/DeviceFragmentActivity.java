/*
 * Builds a device-information screen and a status label. onCreateView inflates the binding.
 * initialize then fills the text views with kernel, chipset, Android, ABI and SELinux details and
 * wires the shell card and link icons, and initializeLogic applies the custom font to the finished
 * view tree. onResume recomputes the status label each time the fragment returns to the
 * foreground, so grants changed in system settings show without recreating the view. Every method
 * uses the shared binding field, so none may run before onCreateView assigns it.
 */
package com.array.nearxy.panel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.array.nearxy.util.FontUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceFragmentActivity extends Fragment {

    /**
     * Assigned in onCreateView and read without null checks by every other method; cleared in
     * onDestroyView, so a view kept off screen is not held.
     */
    private DeviceFragmentBinding binding;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
        // attachToParent is false because the fragment host adds the returned root view itself.
        binding = DeviceFragmentBinding.inflate(_inflater, _container, false);
        initialize(_savedInstanceState, binding.getRoot());
        initializeLogic();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void initialize(Bundle _savedInstanceState, View _view) {
        // Runs once per view creation; unlike the status label, these values are not refreshed in
        // onResume.
        _loadDeviceInfo();

        binding.optionShell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                Intent intent = new Intent(getActivity(), ShellActivity.class);
                startActivity(intent);
            }
        });

        binding.iconOpenSm.setOnClickListener(v -> _openUrl("https://youtube.com/@samplechannel"));
        binding.iconOpenWhatsapp.setOnClickListener(v -> _openUrl("https://chat.whatsapp.com/SAMPLEINVITE"));
        binding.iconOpenTelegram.setOnClickListener(v -> _openUrl("https://t.me/+SAMPLEINVITE"));
    }

    private void initializeLogic() {
        FontUtil.applyCustomFont(getContext(), binding.getRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        _checkPermissionsAndStatus();
    }

    /**
     * Shows ONLINE in green only when notification, overlay and write-settings access are all
     * granted. For example, on SDK 30 with overlay granted but write-settings denied, the label
     * reads OFFLINE in white. Returns early when the fragment is not attached to an activity.
     */
    public void _checkPermissionsAndStatus() {
        Context context = getActivity();
        if (context == null) return;

        // Below SDK 33, posting notifications needs no runtime grant, so it counts as granted.
        boolean hasNotif = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED : true;

        boolean hasOverlay = true;
        boolean hasWriteSettings = true;

        // The overlay and write-settings checks exist from SDK 23; on older releases both stay
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasOverlay = Settings.canDrawOverlays(context);
            hasWriteSettings = Settings.System.canWrite(context);
        }

        if (hasNotif && hasOverlay && hasWriteSettings) {
            binding.serviceStatus.setText("ONLINE");
            binding.serviceStatus.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            binding.serviceStatus.setText("OFFLINE");
            binding.serviceStatus.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void _loadDeviceInfo() {
        String kernelVersion = System.getProperty("os.version");
        int pid = android.os.Process.myPid();
        // Keeps the kernel version up to the first dash, e.g. "4.19.157-perf" is shown as
        // "4.19.157".
        binding.androidIdVnp.setText("Version: " + (kernelVersion != null ? kernelVersion.split("-")[0] : "Unknown") + " | PID: " + pid);

        String chipset = Build.HARDWARE;
        // Falls back to /proc/cpuinfo when HARDWARE is the literal "unknown" or shorter than three
        // characters.
        if ("unknown".equals(chipset) || chipset.length() < 3) {
            chipset = _getChipsetFromCpuInfo();
        }
        // Upper-cases only the first character, e.g. "abc" is shown as "Abc".
        binding.cheapsetName.setText(chipset.substring(0, 1).toUpperCase() + chipset.substring(1));

        binding.androidVerSdk.setText(Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        binding.architectureAbi.setText(TextUtils.join(", ", Build.SUPPORTED_ABIS));
        binding.selinuxContext.setText(_getSELinuxStatus());
    }

    /**
     * Returns the trimmed text after the first colon of the first line containing "Hardware",
     * "BOARD" or "chipset" (case-sensitive), e.g. "Hardware\t: abc" yields "abc". A value with
     * more colons is cut at the next one. With no matching line or on a read error it returns
     * Build.BOARD.
     */
    public String _getChipsetFromCpuInfo() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware") || line.contains("BOARD") || line.contains("chipset")) {
                    String[] parts = line.split(":");
                    if (parts.length > 1) return parts[1].trim();
                }
            }
        } catch (IOException e) { /* ignore */ }
        return Build.BOARD;
    }

    /**
     * Prefers the first non-empty output line of id -Z. If that is empty or fails, it maps
     * getenforce output to a fixed label, and otherwise returns a fixed default string.
     */
    public String _getSELinuxStatus() {
        // Both processes are destroyed when done, which also closes their streams.
        Process idProcess = null;
        try {
            idProcess = Runtime.getRuntime().exec("id -Z");
            BufferedReader idReader = new BufferedReader(new InputStreamReader(idProcess.getInputStream()));
            String result = idReader.readLine();
            if (!TextUtils.isEmpty(result)) return result.trim();
        } catch (Exception e) { /* ignore */ } finally {
            if (idProcess != null) idProcess.destroy();
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getenforce");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();

            // Compared case-insensitively; any other output, including null, falls through to the
            // default.
            if ("Enforcing".equalsIgnoreCase(line)) {
                return "u:r:shell:s0 (Enforcing)";
            } else if ("Permissive".equalsIgnoreCase(line)) {
                return "u:r:shell:s0 (Permissive)";
            }
        } catch (Exception e) { /* ignore */ } finally {
            if (process != null) process.destroy();
        }
        return "u:r:untrusted_app:s0";
    }

    /**
     * Any failure to start a viewer, such as no app handling the link, shows a short toast instead
     * of crashing.
     */
    public void _openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Gagal membuka link", Toast.LENGTH_SHORT).show();
        }
    }
}
