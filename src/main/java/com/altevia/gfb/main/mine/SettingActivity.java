/*
 * Hosts a settings screen whose content is a SettingsFragment built from the RespMineInfo in the
 * launching Intent. newIntent puts that object under the extra key this activity reads back.
 */
package com.altevia.gfb.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.more.SettingsFragment;

public class SettingActivity extends AbsActivity {

    public static Intent newIntent(Context context, RespMineInfo mineInfo) {
        return new Intent(context, SettingActivity.class).putExtra("info", mineInfo);
    }

    @Override
    protected int layout() {
        // No layout resource is given here; the screen's content is the fragment placed into
        // android.R.id.content in onCreate.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the Intent has no "info" extra, getSerializableExtra returns null and the fragment is
        // created with null.
        loadRootFragment(android.R.id.content,
                SettingsFragment.newInstance((RespMineInfo) getIntent().getSerializableExtra("info")));
    }

}
