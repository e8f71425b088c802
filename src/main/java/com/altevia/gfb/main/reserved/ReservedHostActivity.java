/*
 * Hosts the reserved-query screens. It reads the "userName" intent extra into a public field that
 * fragments reach through their activity, and loads ReservedQueryStartFragment as the root
 * fragment.
 */
package com.altevia.gfb.main.reserved;

import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;
import com.altevia.gfb.R;

public class ReservedHostActivity extends AbsActivity {

    public String userName;

    @Override
    protected int layout() {
        return R.layout.activity_host;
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

        userName = getIntent().getStringExtra("userName");
        // On recreation the fragment manager restores the existing fragments, so loading the root
        // again would add a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.ll_reserved_host, ReservedQueryStartFragment.newInstance());
        }
    }
}
