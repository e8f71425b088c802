/*
 * Bottom-sheet debug panel for one Weex bundle. It edits a dev-server ip, port and path, toggles
 * remote debugging and a URL flag, reloads the engine, or finishes the host activity. The
 * constructor loads the three values from preferences and builds the bundle URL. show() inflates
 * and wires the views on first use, then refreshes them from current state on every call. Text
 * edits rebuild url live, and dismissal writes ip, port and path back to preferences. The two
 * switch flags are static, so they are shared by all instances for the life of the process.
 */
package com.solvano.weex.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.SwitchButton;
import com.solvano.weex.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXEnvironment;

public class WeexDebugDialog implements SwitchButton.OnCheckedChangeListener {

    /**
     * Static, so toggles outlive a single dialog object; they return to false only when the
     * process restarts.
     */
    private static boolean debugEnabled = false;
    private static boolean connUrlEnabled = false;

    private TextView baseInfoView;
    private TextView urlView;
    private EditText ipInput;
    private EditText portInput;
    private EditText pathInput;
    private View deleteView;
    private SwitchButton debugSwitch;
    private SwitchButton connUrlSwitch;
    private SelectableItemView refreshItem;
    private SelectableItemView finishItem;
    private Dialog dialog;
    private Context context;

    private String bundleName;
    private String url;
    private String ip;
    private String port;
    private String path;

    public WeexDebugDialog(Context context, String bundleName) {
        this.context = context;
        this.bundleName = bundleName;

        ip = PrefsHelper.getInstance().getString("weex_debug_ip", null);
        port = PrefsHelper.getInstance().getString("weex_debug_port","8080");
        path = PrefsHelper.getInstance().getString("weex_debug_path", "dist");
        url = String.format("http://%s:%s/%s/%s", ip, port, path, bundleName + ".weex.js");
    }

    public void show(String baseInfo) {
        // Views and listeners are built once per instance; later calls reuse them and only reload
        // the values below.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_Design_BottomSheetDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.weex_dialog_debug, null);
            dialog.setContentView(contentView);
            baseInfoView = (TextView) contentView.findViewById(R.id.tv_base_info);
            ipInput = (EditText) contentView.findViewById(R.id.et_ip);
            portInput = (EditText) contentView.findViewById(R.id.et_port);
            pathInput = (EditText) contentView.findViewById(R.id.et_path);
            deleteView = contentView.findViewById(R.id.v_delete);
            debugSwitch = (SwitchButton) contentView.findViewById(R.id.sb_debug);
            connUrlSwitch = (SwitchButton) contentView.findViewById(R.id.sb_conn_url);
            refreshItem = (SelectableItemView) contentView.findViewById(R.id.siv_refresh);
            finishItem = (SelectableItemView) contentView.findViewById(R.id.siv_finish);
            urlView = (TextView) contentView.findViewById(R.id.tv_url);

            debugSwitch.setOnCheckedChangeListener(this);
            connUrlSwitch.setOnCheckedChangeListener(this);


            // Clearing the field fires its TextWatcher, which sets path to an empty string and
            // rebuilds the URL.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    pathInput.setText("");
                }
            });

            refreshItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Reloads the engine without changing any debug setting, then closes the
                    // panel.
                    WXSDKEngine.reload();
                    dialog.dismiss();
                }
            });

            finishItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Only an AbsActivity context can be finished; with any other context the tap
                    // does nothing.
                    if (context instanceof AbsActivity) {
                        ((AbsActivity) context).finish();
                    }
                }
            });

            ipInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Each keystroke updates the field and the URL at once; nothing is saved until
                    // the dialog is dismissed.
                    ip = s.toString();
                    updateUrl();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            portInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    port = s.toString();
                    updateUrl();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            pathInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    path = s.toString();
                    updateUrl();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Saving here covers every way the dialog closes, including the dismiss() calls in the
            // switch handlers and the refresh item.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PrefsHelper.getInstance().putString("weex_debug_ip", ip);
                    PrefsHelper.getInstance().putString("weex_debug_port", port);
                    PrefsHelper.getInstance().putString("weex_debug_path", path);
                }
            });
        }

        // Setting the inputs fires their TextWatchers, which reassign the same fields and rebuild
        // url before the explicit updateUrl below.
        baseInfoView.setText(baseInfo);
        ipInput.setText(ip);
        portInput.setText(port);
        pathInput.setText(path);
        updateUrl();
        // The switches are synced to the static flags, so a new instance shows toggles made in an
        // earlier one.
        debugSwitch.setChecked(debugEnabled);
        connUrlSwitch.setChecked(connUrlEnabled);

        // Window settings run only when the dialog goes from hidden to visible. They set bottom
        // gravity, a width of index 0 of getScreenSize, 0.48 dim, a transparent background and the
        // vertical animation.
        if (!dialog.isShowing()) {
            Dialog shownDialog = dialog;
            shownDialog.show();
            // VdsAgent is told about the show only when its class check for Dialog.show passes.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) shownDialog);
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils2.getScreenSize(context, false)[0];
            layoutParams.dimAmount = 0.48f;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(com.solvano.lib.R.style.VerticalAnim);
        }
    }

    private void updateUrl() {
        url = String.format("http://%s:%s/%s/%s", ip, port, path, bundleName + ".weex.js");
        urlView.setText(url);
    }

    /**
     * The proxy uses the current ip but always port 8088, whatever the port field holds. Both
     * values are static on WXEnvironment, so they apply to the whole engine before it reloads and
     * the panel closes.
     */
    private void applyDebugSettings() {
        WXEnvironment.sDebugServerConnectable = debugEnabled;
        WXEnvironment.sRemoteDebugProxyUrl = String.format("ws://%s:8088/debugProxy/native", ip);
        WXSDKEngine.reload();
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        // Only the two switches register this listener, so any id other than sb_debug is the URL
        // switch. Either branch dismisses the dialog, which saves ip, port and path.
        if (switchButton.getId() == R.id.sb_debug) {
            debugEnabled = checked;
            applyDebugSettings();
        } else {
            connUrlEnabled = checked;
            WXSDKEngine.reload();
            dialog.dismiss();
        }
    }

    /**
     * Reads the static flag, so it reflects toggles made in any instance.
     */
    public boolean isConnUrlEnabled() {
        return connUrlEnabled;
    }

    /**
     * Returns the URL as last built, either from preferences at construction or from edits since.
     */
    public String getUrl() {
        return url;
    }
}
