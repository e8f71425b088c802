package com.altevia.gfb.main.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.executor.MainThreadPoster;

/**
 * Scheme链接
 */
public class CustomSchemeActivity extends AbsActivity {
    @Override
    protected int layout() {
        // Supplies 0 as the layout id; every path in onCreate ends by forwarding the link and
        // finishing.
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
        // The routing runs as a 1500 ms delayed runnable on the main-thread poster, and
        // getIntent() is read inside it rather than at creation.
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String host = uri.getHost();
                    String query = uri.getQuery();
                    // TextUtils.equals treats a null host as unequal to both literals, so such a
                    // URI falls through to startMainActivity.
                    if (TextUtils.equals(host, "h5")) {
                        String linkUrl = uri.getQueryParameter("pUrl");
                        String productId = uri.getQueryParameter("pId");
                        String linkTitle = uri.getQueryParameter("pTitle");
                        ARouter.getInstance()
                                .build("/main/home")
                                .withString("LinkUrl", linkUrl)
                                .withString("LinkTitle", linkTitle)
                                .withString("productId", productId)
                                .withString("source", "externalH5").navigation();
                        finish();
                    } else if (TextUtils.equals(host, "weex")) {
                        String weexUrl = "weex://ajqhapp?" + query;
                        ARouter.getInstance()
                                .build("/main/home")
                                .withString("LinkUrl", weexUrl).navigation();
                        finish();
                    } else {
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
            }
        }, 1500L);
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
