package com.solvano.lib.config;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.R;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;

import okhttp3.HttpUrl;

/**
 * 环境切换: lists EnvConfig's environments; a tap stores that one with the local server's root
 * typed above the list, and the next call goes there.
 */
@Route(path = "/base/envSettings")
public class EnvSettingsActivity extends AbsActivity {

    private EditText etServerUrl;

    @Override
    protected int layout() {
        return R.layout.activity_env_settings;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this).withBackIcon().setMiddleTitleText("环境切换");
    }

    @Override
    protected void initData() {
        etServerUrl = (EditText) findViewById(R.id.et_server_url);
        etServerUrl.setText(EnvConfig.getServerUrl());
        RadioGroup envGroup = (RadioGroup) findViewById(R.id.rg_envs);
        for (final String env : EnvConfig.ENVIRONMENTS) {
            RadioButton button = new RadioButton(this);
            button.setText(env);
            envGroup.addView(button);
            button.setChecked(env.equals(EnvConfig.getEnv()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(env);
                }
            });
        }
    }

    @Override
    protected void dataBind() {
    }

    private void select(String env) {
        String serverUrl = etServerUrl.getText().toString().trim();
        if (!TextUtils.isEmpty(serverUrl)) {
            if (!serverUrl.endsWith("/")) {
                serverUrl = serverUrl + "/";
            }
            // Parsed as the API client will parse it: http or https with a host.
            if (HttpUrl.parse(serverUrl) == null) {
                toast("服务器地址无效");
                return;
            }
        }
        // An empty root keeps the named hosts rather than an address with no host.
        EnvConfig.select(this, env, TextUtils.isEmpty(serverUrl) ? null : serverUrl);
        toast("已切换到 " + env);
        finish();
    }
}
