/*
 * Registers a package in Robolectric's shadow package manager so the app's lists and launch
 * intents find it; com.example.racer, for example, resolves to com.example.racer.Main. The label
 * and icon are optional: a null label leaves the label field null, a null icon sets none, and only
 * game true marks the category as a game.
 */
package com.array.nearxy.panel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs a launchable app (version 2.1, a MAIN/LAUNCHER activity) in Robolectric's package manager. */
final class InstalledApps {

    static void install(String pkg, String label, boolean game, Drawable icon) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Any other app keeps the default category.
        if (game) info.applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        spm.installPackage(info);
        if (icon != null) spm.setApplicationIcon(pkg, icon);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }
}
