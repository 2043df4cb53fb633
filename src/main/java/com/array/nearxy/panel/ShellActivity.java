/*
 * Runs typed commands in a new sh or su process per command and shows their output in one
 * scrolling text view. onCreate binds the views, picks a starting directory, styles the panels,
 * probes for root and the secure-settings permission, and then wires the buttons. All output is
 * appended to the shared consoleLogs buffer, and the whole buffer is written back into the output
 * view, so that buffer is the only source of the shown text. The working directory carries over
 * between commands only because ShellExecutorTask reads a marker line holding $PWD and stores it
 * for the next run. The words clear, nearxy-setup-storage and nearxy-check-perms are handled
 * locally and never reach a shell.
 */
package com.array.nearxy.panel;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.array.nearxy.util.FontUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShellActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so a storage callback can be told apart from any other request.
     */
    private static final int STORAGE_REQ_CODE = 2026;
    
    /**
     * Set by the su probe and read by ShellExecutorTask to choose between starting su and starting
     * sh.
     */
    private volatile boolean isRootAvailable = false;
    /**
     * Refreshed on every capability check from the WRITE_SECURE_SETTINGS grant state.
     */
    private boolean hasSecureSettingsPermission = false;
    /**
     * Holds every non-empty command in entry order, duplicates and "clear" included; the history
     * dialog indexes this list directly.
     */
    private ArrayList<String> commandHistory = new ArrayList<>();
    /**
     * Full terminal transcript; clearing it with setLength(0) empties the screen, because the view
     * is always rebuilt from this buffer.
     */
    private StringBuilder consoleLogs = new StringBuilder();
    
    /**
     * Directory each new shell process starts in and cds into; a command's own cd is carried
     * forward through the marker line read back in ShellExecutorTask.
     */
    private File currentWorkingDirectory;

    private LinearLayout layout_tab;
    private LinearLayout layout_cmd;
    private LinearLayout layout_output;
    private ImageView icon_back;
    private ImageView clear_session;
    private ImageView more;
    private ImageView execute;
    private EditText input_cmd;
    private TextView output;
    private ScrollView scroll_output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell);
        
        layout_tab = findViewById(R.id.layout_tab);
        layout_cmd = findViewById(R.id.layout_cmd);
        layout_output = findViewById(R.id.layout_output);
        icon_back = findViewById(R.id.icon_back);
        clear_session = findViewById(R.id.clear_session);
        more = findViewById(R.id.more);
        execute = findViewById(R.id.execute);
        input_cmd = findViewById(R.id.input_cmd);
        output = findViewById(R.id.output);
        scroll_output = findViewById(R.id.scroll_output);

        // Starts in external storage when that path exists, otherwise in the app's private files
        // directory, so the first command always has some directory to cd into.
        currentWorkingDirectory = Environment.getExternalStorageDirectory();
        if (!currentWorkingDirectory.exists()) {
            currentWorkingDirectory = getFilesDir();
        }

        // Menerapkan font kustom global kerangka 
        FontUtil.applyCustomFont(this, getWindow().getDecorView());

        // Logic runs before events so the root flag is already set when the execute button first
        // becomes usable.
        initializeLogic();
        initializeEvents();
    }

    /**
     * Styles the tab, command and output panels, then runs the root and permission probe before
     * showing the (possibly empty) transcript.
     */
    private void initializeLogic() {
        GradientDrawable tabBg = new GradientDrawable();
        tabBg.setColor(Color.parseColor("#0B0B12"));
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the zeros square off the top and the 25s round only the two bottom
        // corners.
        tabBg.setCornerRadii(new float[]{0, 0, 0, 0, 25, 25, 25, 25});
        layout_tab.setBackground(tabBg);

        GradientDrawable cmdBg = new GradientDrawable();
        cmdBg.setColor(Color.parseColor("#1C1B1E"));
        cmdBg.setCornerRadius(25);
        layout_cmd.setBackground(cmdBg);
        
        input_cmd.setHighlightColor(Color.parseColor("#9E9E9E"));

        // Reuses the same drawable as the command bar, so both panels share one background object
        // and its color and radius.
        layout_output.setBackground(cmdBg);

        // The probe starts an external su process and waits on it, which can take as long as a
        // root grant prompt, so it runs on its own thread; the transcript is shown at once.
        new Thread(this::_checkSystemEnvironmentAndCapabilities).start();
        output.setText(consoleLogs.toString());
    }

    /**
     * Wires the four toolbar buttons; only the execute button touches the shell, and it picks a
     * local handler or a background task from the command text.
     */
    private void initializeEvents() {
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clear_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clearTerminalLogs();
                Toast.makeText(ShellActivity.this, "Session Cleared", Toast.LENGTH_SHORT).show();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _showMoreMenuDialog();
            }
        });

        execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed first, so input of only spaces counts as
                // empty and is dropped without being recorded.
                String cmd = input_cmd.getText().toString().trim();
                if (TextUtils.isEmpty(cmd)) return;

                // The command is recorded and the field cleared before dispatch, so even "clear"
                // and local commands show up in the history dialog.
                commandHistory.add(cmd);
                input_cmd.setText("");

                // "clear" matches in any letter case and returns before the "$ cmd" echo, so the
                // cleared screen holds no trace of it.
                if (cmd.equalsIgnoreCase("clear")) {
                    _clearTerminalLogs();
                    return;
                }

                // Echoes the prompt line first, so for input "ls" the transcript gains "\n$ ls\n"
                // before any output lines that the task appends later.
                consoleLogs.append("\n$ ").append(cmd).append("\n");
                output.setText(consoleLogs.toString());

                if (cmd.equals("nearxy-setup-storage")) {
                    _handleStorageSetupCommand();
                } else if (cmd.equals("nearxy-check-perms")) {
                    // Re-runs the su and permission probe off the main thread to refresh both
                    // flags, and then appends the line that matches what the probe found.
                    new Thread(() -> {
                        _checkSystemEnvironmentAndCapabilities();
                        runOnUiThread(() -> {
                            consoleLogs.append(isRootAvailable ? "[SUCCESS] Nearxy Security Shield: Root access granted.\n"
                                    : "[ERROR] Nearxy Security Shield: Command denied. This device is running in Non-Root mode, cannot execute structural root binaries.\n");
                            output.setText(consoleLogs.toString());
                            _scrollToBottom();
                        });
                    }).start();
                } else {
                    // A new task object is needed for every command, because an AsyncTask instance
                    // can only be executed once.
                    new ShellExecutorTask(cmd).execute();
                }
            }
        });
    }

    /**
     * Empties the buffer and then pushes it to the view; the history list is left as it is.
     */
    private void _clearTerminalLogs() {
        consoleLogs.setLength(0);
        output.setText(consoleLogs.toString());
        input_cmd.setText("");
    }

    /**
     * Sets isRootAvailable from a one-off "su -c id" run: a first output line containing "uid=0"
     * means root; otherwise a zero exit code of su also counts as root.
     */
    private void _checkSystemEnvironmentAndCapabilities() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su -c id");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line != null && line.contains("uid=0")) {
                isRootAvailable = true;
            } else {
                // Only reached when the first line is missing or lacks uid=0; waits for su to end
                // so its exit status can decide.
                int exitCode = process.waitFor();
                isRootAvailable = (exitCode == 0);
            }
        } catch (Exception e) {
            // Any failure, such as su not existing so exec throws, leaves the flag false.
            isRootAvailable = false;
        } finally {
            if (process != null) {
                // Ends the probe process in every case, including after a read that was answered
                // with uid=0 where waitFor was never called.
                process.destroy();
            }
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            hasSecureSettingsPermission = true;
        } else {
            hasSecureSettingsPermission = false;
        }
    }

    /**
     * Handles nearxy-setup-storage by checking all-files access on Android R and above, or the
     * legacy storage permissions below it, and logs each step to the transcript.
     */
    private void _handleStorageSetupCommand() {
        consoleLogs.append("Evaluating storage subsystem parameters...\n");
        // On R and above storage access is a settings-screen grant rather than a runtime dialog,
        // so the user is sent to the system page instead of being asked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                consoleLogs.append("[SUCCESS] All Files Access Permission: GRANTED\n");
            } else {
                consoleLogs.append("[REDIRECT] Launching System Storage Authorization Dashboard...\n");
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // A "package:<name>" URI opens the settings page for this app alone instead of
                    // the list of all apps.
                    intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {
                    // If the app-specific screen can't be started, falls back to the general
                    // all-files-access list, where the user must find the app.
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(intent);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                consoleLogs.append("[SUCCESS] Legacy Write Storage Permission: GRANTED\n");
            } else {
                consoleLogs.append("[REQUEST] Triggering Runtime Permission Dialog...\n");
                // Asks for read and write together; the answer arrives later in
                // onRequestPermissionsResult under STORAGE_REQ_CODE, not in this method.
                ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, STORAGE_REQ_CODE);
            }
        }
        // Done once after both branches, so every message appended above shows up at once.
        output.setText(consoleLogs.toString());
        _scrollToBottom();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQ_CODE) {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides the logged outcome; an
            // empty array, as given when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                consoleLogs.append("[SUCCESS] Callback runtime permission received: GRANTED\n");
            } else {
                consoleLogs.append("[FAILURE] Callback runtime permission received: DENIED\n");
            }
            output.setText(consoleLogs.toString());
            _scrollToBottom();
        }
    }

    /**
     * Builds an options dialog in code; list positions 0, 1 and 2 match the order of the options
     * array and lead to copy, history and help.
     */
    private void _showMoreMenuDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        // Vertical padding is 10 more than horizontal, 30 on the sides and 40 at top and bottom.
        int pad = 30;
        linear.setPadding(pad, pad + 10, pad, pad + 10);
        
        GradientDrawable dialogBg = new GradientDrawable();
        dialogBg.setColor(Color.parseColor("#0B0B12"));
        dialogBg.setCornerRadius(20);
        dialogBg.setStroke(2, Color.parseColor("#2C2C3C"));
        linear.setBackground(dialogBg);

        TextView title = new TextView(this);
        title.setText("Options");
        title.setTextColor(Color.parseColor("#A258FF"));
        title.setTextSize(16);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(20, 10, 20, 30);
        linear.addView(title);

        ListView listView = new ListView(this);
        // A gradient with two equal stops draws a solid divider line, and its one-pixel height is
        // set just after.
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF2C2C3C, 0xFF2C2C3C}));
        listView.setDividerHeight(1);
        
        final String[] options = {"Copy Output", "History Command", "Help / Documentation"};
        // Subclasses the adapter only to restyle each row TextView; simple_list_item_1 rows are
        // TextViews, which makes the cast hold.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(Color.parseColor("#E0E0E0"));
                v.setTextSize(14);
                v.setPadding(20, 35, 20, 35);
                return v;
            }
        };
        listView.setAdapter(adapter);
        linear.addView(listView);

        dialog.setView(linear);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The dialog closes before the chosen action, so the history dialog that may
                // follow does not stack on top of it.
                dialog.dismiss();
                if (pos == 0) {
                    ClipboardManager clipMgr = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the view text, which equals consoleLogs as of the last setText, so
                    // the clipboard gets the whole transcript.
                    ClipData copyClipboard = ClipData.newPlainText("N-Logs", output.getText().toString());
                    if (clipMgr != null) {
                        clipMgr.setPrimaryClip(copyClipboard);
                        Toast.makeText(ShellActivity.this, "Output copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 1) {
                    _showHistoryDialog();
                } else if (pos == 2) {
                    // Help is written into the transcript like command output, so clear removes it
                    // and Copy Output includes it.
                    consoleLogs.append("\n[General]\n" +
                        "help                     Show this help page\n" +
                        "clear                    Clear terminal output\n" +
                        "exit                     Close current shell session\n" +
                        "history                  Show command history\n" +
                        "pwd                      Print current directory\n" +
                        "cd <path>                Change working directory\n" +
                        "ls [path]                List files and folders\n" +
                        "mkdir <dir>              Create directory\n" +
                        "rm < file>                Remove file\n" +
                        "cp <src> <dst>           Copy file\n" +
                        "mv <src> <dst>           Move/Rename file\n" +
                        "cat < file>               Display file contents\n" +
                        "echo <text>              Print text\n" +
                        "touch < file>             Create empty file\n" +
                        "find <path>              Search files\n" +
                        "grep <text> < file>       Search text in file\n" +
                        "sed                      Stream editor\n" +
                        "awk                      Text processing\n\n" +
                        "[Android Commands]\n" +
                        "getprop                  Display Android properties\n" +
                        "setprop                  Set property (Root required)\n" +
                        "settings get             Read Android settings\n" +
                        "settings put             Modify settings (Root required)\n" +
                        "pm                       Package Manager\n" +
                        "cmd                      Android Service Manager\n" +
                        "dumpsys                  Dump system service info\n" +
                        "logcat                   View Android logs\n" +
                        "am                       Activity Manager\n" +
                        "svc                      System services\n\n" +
                        "[Network]\n" +
                        "ping <host>              Ping server\n" +
                        "ip addr                  Show network interfaces\n" +
                        "netstat                  Network connections\n\n" +
                        "[Nearxy Commands]\n" +
                        "nearxy-setup-storage     Initialize storage access\n\n" +
                        "[Root Only]\n" +
                        "su                       Switch to root shell\n" +
                        "mount                    Mount filesystem\n" +
                        "chmod                    Change permissions\n" +
                        "chown                    Change file ownership\n" +
                        "reboot                   Reboot device\n" +
                        "stop/start               Control Android services\n" +
                        "resetprop                Magisk property command\n" +
                        "magisk                   Magisk CLI\n");
                    output.setText(consoleLogs.toString());
                    _scrollToBottom();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows past commands in a list; tapping one puts it back into the input field for editing and
     * does not run it.
     */
    private void _showHistoryDialog() {
        // With no history a toast is shown and no dialog is built, so the list below is never
        // empty.
        if (commandHistory.isEmpty()) {
            Toast.makeText(this, "No history available", Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog historyDialog = new AlertDialog.Builder(this).create();
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(30, 40, 30, 40);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#0B0B12"));
        bg.setCornerRadius(20);
        bg.setStroke(2, Color.parseColor("#2C2C3C"));
        linear.setBackground(bg);

        TextView title = new TextView(this);
        title.setText("Command History");
        title.setTextColor(Color.parseColor("#A258FF"));
        title.setTextSize(16);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(20, 10, 20, 30);
        linear.addView(title);

        ListView listView = new ListView(this);
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF2C2C3C, 0xFF2C2C3C}));
        listView.setDividerHeight(1);

        // The array is a snapshot in the same order as commandHistory, which lets a tapped
        // position index the list directly.
        String[] items = commandHistory.toArray(new String[0]);
        ArrayAdapter<String> histAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(Color.parseColor("#E0E0E0"));
                v.setTextSize(13);
                v.setPadding(20, 30, 20, 30);
                return v;
            }
        };
        listView.setAdapter(histAdapter);
        linear.addView(listView);
        historyDialog.setView(linear);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                historyDialog.dismiss();
                input_cmd.setText(commandHistory.get(pos));
                // Moves the cursor to the end of the restored text so typing continues after it.
                input_cmd.setSelection(input_cmd.getText().length());
            }
        });
        historyDialog.show();
    }

    /**
     * Posted to the view's queue so the scroll runs after the new text has been laid out;
     * scrolling at once would use the old content height.
     */
    private void _scrollToBottom() {
        scroll_output.post(new Runnable() {
            @Override
            public void run() {
                scroll_output.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Runs one command off the main thread: starts a shell, feeds it a script through stdin, and
     * streams each output line to the UI through publishProgress.
     */
    private class ShellExecutorTask extends AsyncTask<Void, String, String> {
        private String command;

        public ShellExecutorTask(String command) {
            this.command = command;
        }

        @Override
        protected String doInBackground(Void... voids) {
            StringBuilder resultOutput = new StringBuilder();
            Process proc = null;
            DataOutputStream shellInput = null;
            BufferedReader shellOutputReader = null;
            BufferedReader shellErrorReader = null;

            try {
                ProcessBuilder procBuilder;
                // With root detected, every command runs inside su, so it has root rights without
                // the user typing su.
                if (isRootAvailable) {
                    procBuilder = new ProcessBuilder("su");
                } else {
                    procBuilder = new ProcessBuilder("sh");
                }

                // The child starts with a copy of this process's environment, and the changes
                // below affect only that child.
                Map<String, String> env = procBuilder.environment();
                env.put("TERM", "xterm-256color");
                env.put("COLUMNS", "80");
                
                String currentPath = env.get("PATH");
                // An empty PATH gets a full default list; a PATH lacking /system/bin gets the
                // usual binary folders added at the end, so "/sbin" becomes
                // "/sbin:/system/bin:/system/xbin:/vendor/bin:/data/local/tmp".
                if (currentPath == null || currentPath.isEmpty()) {
                    env.put("PATH", "/product/bin:/apex/com.android.runtime/bin:/system/bin:/system/xbin:/vendor/bin:/data/local/tmp");
                } else if (!currentPath.contains("/system/bin")) {
                    env.put("PATH", currentPath + ":/system/bin:/system/xbin:/vendor/bin:/data/local/tmp");
                }

                // The start directory is set only if it exists; the cd written below still runs
                // either way.
                if (currentWorkingDirectory != null && currentWorkingDirectory.exists()) {
                    procBuilder.directory(currentWorkingDirectory);
                }

                // Keeps stderr separate so its lines can be tagged [STDERR] in the transcript.
                procBuilder.redirectErrorStream(false);
                proc = procBuilder.start();

                shellInput = new DataOutputStream(proc.getOutputStream());
                
                // The script is cd to the saved directory, the user command, a marker echo of
                // $PWD, then exit; the marker comes after the command so it shows any cd the
                // command made.
                shellInput.writeBytes("cd \"" + currentWorkingDirectory.getAbsolutePath() + "\"\n");
                shellInput.writeBytes(command + "\n");
                // $PWD is left outside the quotes, so the shell expands it when the echo runs.
                shellInput.writeBytes("echo \"__NEARXY_PWD:\"$PWD\n");
                // exit ends the shell, which closes its stdout and lets the read loop below reach
                // end of stream.
                shellInput.writeBytes("exit\n");
                shellInput.flush();

                shellOutputReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                shellErrorReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

                // stderr is drained on its own thread while stdout is read, so a command that
                // fills the stderr pipe can't block; its lines are still shown after all normal
                // output.
                final BufferedReader errorReader = shellErrorReader;
                final List<String> errorLines = new ArrayList<>();
                Thread errorDrain = new Thread(() -> {
                    try {
                        String errorLine;
                        while ((errorLine = errorReader.readLine()) != null) errorLines.add(errorLine);
                    } catch (IOException ignored) {}
                });
                errorDrain.start();

                String line;
                while ((line = shellOutputReader.readLine()) != null) {
                    if (line.startsWith("__NEARXY_PWD:")) {
                        // 13 is the length of "__NEARXY_PWD:", so "__NEARXY_PWD:/sdcard/Download"
                        // yields "/sdcard/Download".
                        String pwdPath = line.substring(13).trim();
                        File updatedDir = new File(pwdPath);
                        // A path that isn't an existing directory is ignored and the previous
                        // directory kept.
                        if (updatedDir.exists() && updatedDir.isDirectory()) {
                            currentWorkingDirectory = updatedDir;
                        }
                    } else {
                        // The newline is added back here, since readLine strips it and the
                        // transcript is built by plain appends.
                        publishProgress(line + "\n");
                    }
                }

                errorDrain.join();
                for (String errorLine : errorLines) {
                    publishProgress("[STDERR] " + errorLine + "\n");
                }

                proc.waitFor();
            } catch (Exception e) {
                // Only failures reach resultOutput; ordinary output goes to the transcript through
                // publishProgress.
                resultOutput.append("[EXECUTION ERROR]: ").append(e.getMessage()).append("\n");
            } finally {
                if (shellInput != null) { try { shellInput.close(); } catch (Exception ignored) {} }
                if (shellOutputReader != null) { try { shellOutputReader.close(); } catch (Exception ignored) {} }
                if (shellErrorReader != null) { try { shellErrorReader.close(); } catch (Exception ignored) {} }
                // Runs after the streams are closed, which ends the shell if it is still alive
                // after an error.
                if (proc != null) { proc.destroy(); }
            }
            return resultOutput.toString();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each publishProgress call passes one string, so only the first element is used.
            String textLine = values[0];
            // Regex untuk membersihkan escape code ANSI
            String cleanText = textLine.replaceAll("\u001B\\[[;\\d]*[A-Za-z]", "");
            
            // The stripped line is appended to the shared buffer on the UI thread, then the full
            // buffer is reassigned to the view and scrolled to the end.
            consoleLogs.append(cleanText);
            output.setText(consoleLogs.toString());
            _scrollToBottom();
        }

        @Override
        protected void onPostExecute(String result) {
            // The result holds only an execution error, which is added to the transcript.
            if (!result.isEmpty()) onProgressUpdate(result);
            // A last scroll after the task ends, so the view rests at the newest output.
            _scrollToBottom();
        }
    }
}
