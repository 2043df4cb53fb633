/*
 * Keeps a capped library of up to 10 installed apps, a most-recently-launched entry and a daily
 * launch counter, all stored in one SharedPreferences file and redrawn as cards. onCreateView
 * binds views, resets or reloads the daily counter, loads the saved list and renders it. Every
 * edit path (the add sheet's switches, the delete dialog, launches) changes gameList,
 * lastPlayedGame or limitUseCount in memory, then calls _saveData and usually _renderUI, so the
 * in-memory fields are the source of truth between loads. Installed apps are scanned on a
 * background executor and handed back to the main thread through mainHandler before any view is
 * touched. Launches go through _executeLimitAction, which uses up one of 10 daily launches before
 * running the action.
 */
package com.array.nearxy.panel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.array.nearxy.util.FontUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherFragmentActivity extends Fragment {

    /**
     * Name of the preferences file that holds the saved list, the recent entry, the daily counter
     * and its date.
     */
    private final String PREF_NAME = "nearxy_config";

    private TextView txtCollectionCount;
    private TextView txtLimitUse;
    private LinearLayout containerRecent;
    private LinearLayout containerLibrary;
    private androidx.cardview.widget.CardView btnGameSpace;
    private androidx.cardview.widget.CardView btnAddGame;

    private SharedPreferences pref;

    /**
     * Entries in the user's library, capped at 10 by the add paths but not by _loadSavedData;
     * cards and switches identify entries by packageName.
     */
    private List<GameModel> gameList = new ArrayList<>();

    /**
     * Separate object from the gameList entries after a load, so removal compares by packageName
     * rather than by reference.
     */
    private GameModel lastPlayedGame = null;
    /**
     * Launches used today; reset to 0 by _checkAndResetDailyLimit when the stored date differs
     * from today, and compared against 10 in _executeLimitAction.
     */
    private int limitUseCount = 0;

    /**
     * A single worker thread, so repeated openings of the add sheet run their app scans one after
     * another rather than in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Filter for the add sheet, one of "ALL", "GAME", "APP" or "ADDED"; the chip listener sets it
     * and renderList reads it.
     */
    private String selectedCategory = "ALL";

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialize must run before initializeLogic, because the latter reads pref and writes
        // into the views that initialize binds.
        View _view = inflater.inflate(R.layout.launcher_fragment, container, false);
    initialize(_view);
    initializeLogic();

    // Runs after initializeLogic, so the tree it receives already holds the first set of cards;
    // cards rebuilt later by _renderUI are not passed through it.
    FontUtil.applyCustomFont(requireContext(), _view);

    return _view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan already queued still finishes; its result is then dropped by the isAdded check.
        executor.shutdown();
    }

    private void initialize(View _view) {
        // pref stays null when there is no context, and the load and save methods then return
        // early instead of failing.
        if (getContext() != null) pref = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        txtCollectionCount = _view.findViewById(R.id.txt_collection_count);
        txtLimitUse = _view.findViewById(R.id.txt_limit_use);
        containerRecent = _view.findViewById(R.id.container_recent);
        containerLibrary = _view.findViewById(R.id.container_library);
        btnGameSpace = _view.findViewById(R.id.btn_game_space);
        btnAddGame = _view.findViewById(R.id.btn_add_game);

        // Opening the space screen from this button also uses up one daily launch, the same as the
        // swipe in the options sheet.
        btnGameSpace.setOnClickListener(v -> _executeLimitAction(() -> {
            Intent i = new Intent(getContext(), SpaceActivity.class);
            startActivity(i);
        }));

        btnAddGame.setOnClickListener(v -> _showAddGameBottomSheet());
    }

    private void initializeLogic() {
        _checkAndResetDailyLimit();
        _loadSavedData();
        _renderUI();
    }

    /**
     * Compares today's "yyyy-MM-dd" string with the stored one; on first run the stored value is
     * "", so the counter is reset and today's date is written.
     */
    private void _checkAndResetDailyLimit() {
        if (pref == null) return;
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String savedDate = pref.getString("last_use_date", "");

        if (!currentDate.equals(savedDate)) {
            pref.edit().putString("last_use_date", currentDate).putInt("limit_use_count", 0).apply();
            limitUseCount = 0;
        } else {
            // Same day, so the counter carries on from the stored value, for example 4 stays 4.
            limitUseCount = pref.getInt("limit_use_count", 0);
        }
    }

    private void _loadSavedData() {
        if (pref == null) return;

        // Clearing first lets a reload replace the list instead of appending duplicates.
        gameList.clear();
        String jsonList = pref.getString("saved_game_list", "[]");

        try {
            JSONArray arr = new JSONArray(jsonList);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Entries without a "time" key get the current time, so they show "Now" until
                // minutes pass.
                long savedTime = obj.optLong("time", System.currentTimeMillis());
                // getString throws when "pkg" or "name" is missing; the catch below then stops the
                // loop, keeping the entries parsed before that one.
                gameList.add(new GameModel(obj.getString("pkg"), obj.getString("name"), savedTime));
            }
        } catch (Exception e) {}

        String rPkg = pref.getString("recent_pkg", "");
        String rName = pref.getString("recent_name", "");
        long rTime = pref.getLong("recent_time", 0);

        // A recent entry exists only when a package name was stored; an empty name means none was
        // played.
        if (!rPkg.isEmpty()) lastPlayedGame = new GameModel(rPkg, rName, rTime);
    }

    /**
     * Writes the whole list as a JSON array of {pkg, name, time} plus the counter and the recent
     * entry in one editor, so they are committed together; the daily date key is written only by
     * _checkAndResetDailyLimit.
     */
    private void _saveData() {
        if (pref == null) return;
        JSONArray arr = new JSONArray();
        try {
            for (GameModel g : gameList) {
                JSONObject obj = new JSONObject();
                obj.put("pkg", g.packageName);
                obj.put("name", g.appName);
                obj.put("time", g.lastPlayedTime);
                arr.put(obj);
            }
        } catch (Exception e) {}

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("saved_game_list", arr.toString());
        editor.putInt("limit_use_count", limitUseCount);

        if (lastPlayedGame != null) {
            editor.putString("recent_pkg", lastPlayedGame.packageName);
            editor.putString("recent_name", lastPlayedGame.appName);
            editor.putLong("recent_time", lastPlayedGame.lastPlayedTime);
        } else {
            // Removing the keys rather than writing blanks makes the next load see an empty
            // package and leave lastPlayedGame null.
            editor.remove("recent_pkg");
            editor.remove("recent_name");
            editor.remove("recent_time");
        }
        editor.apply();
    }

    private void _renderUI() {
        // Both counters are shown against 10, the cap used by the add paths and by
        // _executeLimitAction.
        txtCollectionCount.setText(gameList.size() + "/10");
        txtLimitUse.setText(limitUseCount + "/10");

        // Both containers are emptied before refilling, so calling this repeatedly never doubles
        // the cards.
        containerRecent.removeAllViews();
        if (lastPlayedGame != null) {
            containerRecent.addView(_createGameCardView(lastPlayedGame, true));
        } else {
            TextView emptyTxt = new TextView(getContext());
            emptyTxt.setText("No games have been played yet.");
            emptyTxt.setTextColor(Color.parseColor("#7A7A90"));
            emptyTxt.setTextSize(12);
            containerRecent.addView(emptyTxt);
        }

        containerLibrary.removeAllViews();
        for (GameModel game : gameList) {
            containerLibrary.addView(_createGameCardView(game, false));
        }
    }

    /**
     * Converts a millisecond timestamp into a short label by bucketing the elapsed time; 0 is the
     * stored value for games added but never launched.
     */
    private String _getFormattedTime(long timestamp) {
        if (timestamp == 0) return "Never";

        long now = System.currentTimeMillis();
        long diff = now - timestamp;

        // Integer division truncates; for a gap of 9,000,000 ms, minutes is 150 and hours is 2, so
        // the result is "2h ago".
        long minutes = diff / (1000 * 60);
        long hours = minutes / 60;

        // Also covers timestamps ahead of the clock, since a negative gap gives negative minutes.
        if (minutes < 1) return "Now";
        if (minutes < 60) return minutes + "m ago";
        if (hours < 24) return hours + "h ago";

        // From 24 hours on, the day and month of the timestamp are shown instead of a relative
        // value.
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Treats an app as a game when its manifest category (API 26 and up) or the legacy game flag
     * says so; any exception yields false.
     */
    private boolean _isGameApp(PackageManager pm, ApplicationInfo appInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (appInfo.category == ApplicationInfo.CATEGORY_GAME) return true;
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) return true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (appInfo.category == ApplicationInfo.CATEGORY_GAME) return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Builds one card with icon, name and last-played label; tapping opens the launch options and
     * a long press asks to remove the entry.
     */
    private View _createGameCardView(final GameModel game, boolean isRecent) {
        androidx.cardview.widget.CardView card = new androidx.cardview.widget.CardView(requireContext());
        // The margin, radius, padding and icon size values here are raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 12);
        card.setLayoutParams(lp);
        card.setCardBackgroundColor(Color.parseColor("#212121"));
        card.setRadius(20);
        card.setCardElevation(0);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(16, 16, 16, 16);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);

        ImageView appIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(48, 48);
        appIcon.setLayoutParams(iconLp);

        try {
            // Throws when the package is no longer installed, which switches to the bundled
            // fallback icon.
            appIcon.setImageDrawable(requireContext().getPackageManager().getApplicationIcon(game.packageName));
        } catch (Exception e) {
            appIcon.setImageResource(R.drawable.x_ic_nearxy_nobg);
        }

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setPadding(20, 0, 0, 0);

        TextView titleTxt = new TextView(getContext());
        titleTxt.setText(game.appName);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setTextSize(15);
        titleTxt.setTypeface(null, android.graphics.Typeface.BOLD);

        TextView timeTxt = new TextView(getContext());
        timeTxt.setText("Last time: " + _getFormattedTime(game.lastPlayedTime));
        timeTxt.setTextColor(Color.parseColor("#9E9E9E"));
        timeTxt.setTextSize(12);

        textContainer.addView(titleTxt);
        textContainer.addView(timeTxt);

        row.addView(appIcon);
        row.addView(textContainer);
        card.addView(row);

        card.setOnClickListener(v -> _showGameOptionDialog(game));
        // Returning true consumes the long press so the normal tap handler does not also open the
        // options sheet.
        card.setOnLongClickListener(v -> {
            _showDeleteConfirmationDialog(game);
            return true;
        });

        return card;
    }

    /**
     * Shows a custom confirm dialog; on Delete it drops the entry and, when it is also the recent
     * one, clears that too.
     */
    private void _showDeleteConfirmationDialog(final GameModel game) {
        if (getContext() == null) return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        androidx.cardview.widget.CardView container = new androidx.cardview.widget.CardView(requireContext());
        container.setCardBackgroundColor(Color.parseColor("#121113"));
        container.setRadius(24);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);

        TextView title = new TextView(getContext());
        title.setText("Remove from Library?");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setTypeface(null, android.graphics.Typeface.BOLD);

        TextView desc = new TextView(getContext());
        desc.setText("Are you sure you want to delete " + game.appName + " from the collection?");
        desc.setTextColor(Color.parseColor("#7A7A90"));
        desc.setTextSize(13);
        desc.setPadding(0, 8, 0, 20);

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(android.view.Gravity.END);

        TextView btnCancel = new TextView(getContext());
        btnCancel.setText("Cancel");
        btnCancel.setTextColor(Color.parseColor("#9E9E9E"));
        btnCancel.setPadding(16, 8, 16, 8);

        TextView btnDelete = new TextView(getContext());
        btnDelete.setText("Delete");
        btnDelete.setTextColor(Color.parseColor("#FF5252"));
        btnDelete.setTypeface(null, android.graphics.Typeface.BOLD);
        btnDelete.setPadding(16, 8, 16, 8);

        bottom.addView(btnCancel);
        bottom.addView(btnDelete);

        layout.addView(title);
        layout.addView(desc);
        layout.addView(bottom);
        container.addView(layout);

        dialog.setView(container);

        AlertDialog alertDialog = dialog.create();
        if (alertDialog.getWindow() != null) {
            // The transparent window background lets the rounded card be the only visible frame.
            alertDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }

        btnCancel.setOnClickListener(v -> alertDialog.dismiss());
        btnDelete.setOnClickListener(v -> {

            // Removes only the first entry with the matching package; the add paths never insert a
            // package twice.
            for (int i = 0; i < gameList.size(); i++) {
                if (gameList.get(i).packageName.equals(game.packageName)) {
                    gameList.remove(i);
                    break;
                }
            }

            if (lastPlayedGame != null && lastPlayedGame.packageName.equals(game.packageName)) {
                lastPlayedGame = null;
            }

            // Persist before redraw so the stored list and the shown cards agree even if the
            // fragment is destroyed right after.
            _saveData();
            _renderUI();
            alertDialog.dismiss();
            Toast.makeText(getContext(), "Successfully removed from the collection", Toast.LENGTH_SHORT).show();
        });

        alertDialog.show();
    }

    /**
     * Opens a bottom sheet showing the app's details, a choice between the two launch modes, and a
     * swipe bar that launches when released near its end.
     */
    private void _showGameOptionDialog(final GameModel game) {
        if (getContext() == null) return;

        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_option, null, false);
        sheetDialog.setContentView(dialogView);

        if (getContext() != null) FontUtil.applyCustomFont(getContext(), dialogView);

        if (sheetDialog.getWindow() != null) {
            sheetDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }

        android.graphics.drawable.GradientDrawable sheetBg = new android.graphics.drawable.GradientDrawable();
        sheetBg.setColor(Color.parseColor("#121113"));
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top two corners are rounded.
        sheetBg.setCornerRadii(new float[]{45, 45, 45, 45, 0, 0, 0, 0});
        dialogView.setBackground(sheetBg);

        Drawable rawIcon = getResources().getDrawable(R.drawable.icon_keyboard_double_arrow_right_twotone);

        android.graphics.drawable.GradientDrawable layer0 = new android.graphics.drawable.GradientDrawable();
        layer0.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        layer0.setColor(0xFFA258FF);

        // The seek bar thumb is an oval fill with the arrow icon drawn on top, layer 0 beneath
        // layer 1.
        Drawable[] layers = new Drawable[2];
        layers[0] = layer0;
        layers[1] = rawIcon;

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        ImageView ivDialogIcon = dialogView.findViewById(R.id.img_dialog_icon);
        TextView txtDialogTitle = dialogView.findViewById(R.id.txt_dialog_title);
        TextView txtDialogPkg = dialogView.findViewById(R.id.txt_dialog_pkg);
        TextView txtPlayTime = dialogView.findViewById(R.id.txt_play_time);
        TextView txtAppCategory = dialogView.findViewById(R.id.txt_app_category);
        TextView txtAppVersion = dialogView.findViewById(R.id.txt_app_version);

        androidx.cardview.widget.CardView cardModeSpace = dialogView.findViewById(R.id.btn_mode_space);
        androidx.cardview.widget.CardView cardModeDirect = dialogView.findViewById(R.id.btn_mode_direct);

        SeekBar swipeLaunch = dialogView.findViewById(R.id.seekbar_swipe_launch);

        txtDialogTitle.setText(game.appName);
        txtDialogPkg.setText(game.packageName);
        swipeLaunch.setThumb(layerDrawable);

        String timeStr = "⏱ " + _getFormattedTime(game.lastPlayedTime);
        txtPlayTime.setText(timeStr);

        PackageManager pm = requireContext().getPackageManager();

        try {

            // getPackageInfo throws for a package that is gone; the catch then shows "v1.0" and
            // the fallback icon.
            android.content.pm.PackageInfo pi = pm.getPackageInfo(game.packageName, 0);
            txtAppVersion.setText("v" + pi.versionName);
            ivDialogIcon.setImageDrawable(pm.getApplicationIcon(game.packageName));
        } catch (Exception e) {
            txtAppVersion.setText("v1.0");
            ivDialogIcon.setImageResource(R.drawable.x_ic_nearxy_nobg);
        }

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(game.packageName, 0);
            if (_isGameApp(pm, appInfo)) {
                txtAppCategory.setText("Game");
            } else {
                txtAppCategory.setText("App");
            }
        } catch (Exception e) {
            // When the package cannot be looked up, the label falls back to "Game" rather than
            // "App".
            txtAppCategory.setText("Game");
        }

        // A one-element array because the lambdas below need an effectively final reference they
        // can change; it starts true, so the space mode is used unless the second card is tapped.
        final boolean[] isSpaceModeSelected = {true};

        cardModeSpace.setOnClickListener(v -> {
            isSpaceModeSelected[0] = true;
            cardModeSpace.setCardBackgroundColor(Color.parseColor("#5B11B8"));
            cardModeDirect.setCardBackgroundColor(Color.parseColor("#212121"));
        });

        cardModeDirect.setOnClickListener(v -> {
            isSpaceModeSelected[0] = false;
            cardModeDirect.setCardBackgroundColor(Color.parseColor("#5B11B8"));
            cardModeSpace.setCardBackgroundColor(Color.parseColor("#212121"));
        });

        swipeLaunch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing past 85% counts as a completed swipe
                if (seekBar.getProgress() >= 85) {
                    // Snapping to 100 shows the completed swipe before the sheet is dismissed.
                    seekBar.setProgress(100);
                    sheetDialog.dismiss();

                    // When today's limit is reached, the action never runs, so lastPlayedTime and
                    // the recent entry stay unchanged.
                    _executeLimitAction(() -> {
                        // The game object is the one held in gameList or lastPlayedGame, so this
                        // edit changes that entry and is written by the save in _updateRecent.
                        game.lastPlayedTime = System.currentTimeMillis();

                        _updateRecent(game);

                        if (isSpaceModeSelected[0]) {
                            Intent intent = new Intent(getContext(), SpaceActivity.class);
                            startActivity(intent);
                        } else {
                            // Returns null for packages without a launcher activity or no longer
                            // installed, which is reported by the toast below.
                            Intent intent = requireContext().getPackageManager().getLaunchIntentForPackage(game.packageName);
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Failed to open the application", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    // A release short of the threshold sends the thumb back to the start, so the
                    // swipe must be repeated in full.
                    seekBar.setProgress(0);
                }
            }
        });

        sheetDialog.show();
    }

    /**
     * Refuses to open when the library already holds 10 entries; otherwise it shows the sheet with
     * a spinner while the installed apps are listed in the background.
     */
    private void _showAddGameBottomSheet() {
        if (gameList.size() >= 10) {
            Toast.makeText(getContext(), "Game collection is full (Maximum 10)!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The filter is reset on every opening, so a previous session's chip choice does not hide
        // apps.
        selectedCategory = "ALL";

        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_game, null, false);
        sheetDialog.setContentView(dialogView);

        if (getContext() != null) FontUtil.applyCustomFont(getContext(), dialogView);

        if (sheetDialog.getWindow() != null) {
            sheetDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }

        android.graphics.drawable.GradientDrawable sheetBg = new android.graphics.drawable.GradientDrawable();
        sheetBg.setColor(Color.parseColor("#121113"));
        sheetBg.setCornerRadii(new float[]{45, 45, 45, 45, 0, 0, 0, 0});
        dialogView.setBackground(sheetBg);

        EditText etSearch = dialogView.findViewById(R.id.et_search_app);
        LinearLayout container = dialogView.findViewById(R.id.container_app_selector);

        TextView chipAll = dialogView.findViewById(R.id.chip_all);
        TextView chipGame = dialogView.findViewById(R.id.chip_game);
        TextView chipApp = dialogView.findViewById(R.id.chip_app);
        TextView chipAdded = dialogView.findViewById(R.id.chip_added);

        ProgressBar pb = new ProgressBar(getContext());
        // The spinner is removed by the first renderList call, which empties the container.
        container.addView(pb);

        sheetDialog.show();
        etSearch.post(() -> etSearch.requestFocus());

        // Taken on the main thread, while the fragment is sure to be attached.
        PackageManager pm = requireContext().getPackageManager();
        executor.execute(() -> {
            // Runs on the executor because listing packages and loading each label can be slow;
            // only apps with a launch intent are kept.
            List<ApplicationInfo> packList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            List<AppItemModel> installedApps = new ArrayList<>();

            for (ApplicationInfo packInfo : packList) {
                if (pm.getLaunchIntentForPackage(packInfo.packageName) != null) {
                    String label = packInfo.loadLabel(pm).toString();
                    boolean isGame = _isGameApp(pm, packInfo);
                    installedApps.add(new AppItemModel(packInfo, label, isGame));
                }
            }

            // View updates must happen on the main thread, so the finished list is handed over
            // through mainHandler; a fragment that has left its screen by then has no context
            // to build the rows with, so the list is dropped.
            mainHandler.post(() -> {
                if (isAdded()) _setupAppSelectorLogic(container, etSearch, installedApps, pm, chipAll, chipGame, chipApp, chipAdded);
            });
        });
    }

    /**
     * Wires search, category chips and per-app switches to one renderList routine that rebuilds
     * the whole list each time a filter changes.
     */
    private void _setupAppSelectorLogic(LinearLayout container, EditText etSearch, List<AppItemModel> appList, PackageManager pm, TextView chipAll, TextView chipGame, TextView chipApp, TextView chipAdded) {

        final Runnable renderList = () -> {
            container.removeAllViews();
            // The query is lower-cased and trimmed, and so is each label, so matching ignores case
            // and surrounding spaces; an empty query matches every app.
            String query = etSearch.getText().toString().toLowerCase().trim();

            for (final AppItemModel model : appList) {

                if (!query.isEmpty() && !model.label.toLowerCase().contains(query)) continue;

                boolean alreadyAdded = false;
                // Linear scan against at most 10 library entries to decide the switch state and
                // the "ADDED" filter.
                for (GameModel existing : gameList) {
                    if (existing.packageName.equals(model.appInfo.packageName)) {
                        alreadyAdded = true;
                        break;
                    }
                }

                // Category filters run after the search filter; "ALL" passes everything because
                // none of these three checks matches it.
                if (selectedCategory.equals("GAME") && !model.isGame) continue;
                if (selectedCategory.equals("APP") && model.isGame) continue;
                if (selectedCategory.equals("ADDED") && !alreadyAdded) continue;

                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(0, 12, 0, 12);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);

                ImageView icon = new ImageView(getContext());
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(40, 40);
                icon.setLayoutParams(iconLp);

                try {
                    icon.setImageDrawable(pm.getApplicationIcon(model.appInfo.packageName));
                } catch (Exception e) {
                    icon.setImageResource(R.drawable.x_ic_nearxy_nobg);
                }

                LinearLayout textCol = new LinearLayout(getContext());
                textCol.setOrientation(LinearLayout.VERTICAL);
                textCol.setPadding(16, 0, 0, 0);
                // Zero width with weight 1 makes the text column take the space left between the
                // icon and the switch.
                LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                textCol.setLayoutParams(textColLp);

                TextView txtAppName = new TextView(getContext());
                txtAppName.setText(model.label);
                txtAppName.setTextColor(Color.WHITE);
                txtAppName.setTextSize(14);
                txtAppName.setTypeface(null, android.graphics.Typeface.BOLD);

                textCol.addView(txtAppName);

                SwitchCompat swToggle = new SwitchCompat(requireContext());
                swToggle.setTrackDrawable(ContextCompat.getDrawable(getContext(), R.drawable.track));
                swToggle.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.thumb));
                // Set before the listener is attached, so showing the current state does not add
                // or remove anything.
                swToggle.setChecked(alreadyAdded);

                swToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Switch turned off: removes the first entry with this package from the
                    // library.
                    if (!isChecked) {

                        for (int i = 0; i < gameList.size(); i++) {
                            if (gameList.get(i).packageName.equals(model.appInfo.packageName)) {
                                gameList.remove(i);
                                break;
                            }
                        }
                    } else {

                        if (gameList.size() >= 10) {
                            // This re-enters the listener with isChecked false; that pass finds
                            // nothing to remove, saves and redraws, and then this call returns
                            // without adding.
                            swToggle.setChecked(false);
                            Toast.makeText(getContext(), "The collection reaches a maximum of 10 games!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // New entries start with time 0, so their card shows "Last time: Never"
                        // until launched.
                        gameList.add(new GameModel(model.appInfo.packageName, model.label, 0));
                    }
                    // Only the fragment's cards are redrawn; the selector rows keep their state
                    // until renderList runs again, so an "ADDED" view does not drop a row that was
                    // just switched off.
                    _saveData();
                    _renderUI();
                });

                row.addView(icon);
                row.addView(textCol);
                row.addView(swToggle);

                container.addView(row);
            }
        };

        // One listener serves all four chips: it restyles them, maps the clicked view's id to a
        // category and rebuilds the list.
        View.OnClickListener chipClick = v -> {
            _updateChipStyles(chipAll, chipGame, chipApp, chipAdded, (TextView) v);

            int id = v.getId();
            if (id == R.id.chip_all) selectedCategory = "ALL";
            else if (id == R.id.chip_game) selectedCategory = "GAME";
            else if (id == R.id.chip_app) selectedCategory = "APP";
            else if (id == R.id.chip_added) selectedCategory = "ADDED";

            renderList.run();
        };

        chipAll.setOnClickListener(chipClick);
        chipGame.setOnClickListener(chipClick);
        chipApp.setOnClickListener(chipClick);
        chipAdded.setOnClickListener(chipClick);

        etSearch.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Every keystroke rebuilds the full list with the new query.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                renderList.run();
            }
            @Override public void afterTextChanged(android.text.Editable s) {}
        });

        renderList.run();

        txtCollectionCount.setText(gameList.size() + "/10");
    }

    /**
     * Highlights the clicked chip and resets the other three, comparing by reference against the
     * chip passed in.
     */
    private void _updateChipStyles(TextView chipAll, TextView chipGame, TextView chipApp, TextView chipAdded, TextView activeChip) {
        TextView[] chips = {chipAll, chipGame, chipApp, chipAdded};

        for (TextView chip : chips) {
            if (chip == activeChip) {

                chip.setBackgroundColor(Color.parseColor("#1F1329"));
                chip.setTextColor(Color.parseColor("#A258FF"));
                chip.setTypeface(null, android.graphics.Typeface.BOLD);
            } else {

                chip.setBackgroundColor(Color.parseColor("#212121"));
                chip.setTextColor(Color.parseColor("#9E9E9E"));
                chip.setTypeface(null, android.graphics.Typeface.NORMAL);
            }
        }
    }

    /**
     * Gate for every launch: at 10 uses the action is refused with a toast; otherwise the counter
     * is incremented, saved and redrawn before the action runs, so a launch that then fails still
     * counts.
     */
    private void _executeLimitAction(Runnable targetAction) {
        if (limitUseCount >= 10) {
            Toast.makeText(getContext(), "The daily usage limit has expired (10/10)!", Toast.LENGTH_SHORT).show();
            return;
        }
        limitUseCount++;
        _saveData();
        _renderUI();

        targetAction.run();
    }

    /**
     * Saves and redraws, so the recent card follows the last launch.
     */
    private void _updateRecent(GameModel game) {
        lastPlayedGame = game;
        _saveData();
        _renderUI();
    }

    /**
     * One installed launchable app found by the background scan, holding its label and game flag
     * so filtering needs no further PackageManager calls.
     */
    private static class AppItemModel {
        public ApplicationInfo appInfo;
        public String label;
        public boolean isGame;

        public AppItemModel(ApplicationInfo appInfo, String label, boolean isGame) {
            this.appInfo = appInfo;
            this.label = label;
            this.isGame = isGame;
        }
    }

    /**
     * One library entry as stored in preferences; lastPlayedTime is in epoch milliseconds, with 0
     * meaning never launched.
     */
    public static class GameModel {
        public String packageName;
        public String appName;
        public long lastPlayedTime;

        public GameModel(String packageName, String appName, long lastPlayedTime) {
            this.packageName = packageName;
            this.appName = appName;
            this.lastPlayedTime = lastPlayedTime;
        }
    }
}
