package com.solvano.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.entity.LivenessResultEvent;
import com.solvano.lib.service.PageLauncher;
import com.solvano.lib.utils.ExtraParser;

import org.greenrobot.eventbus.EventBus;

/**
 * 活体检测: runs the MegLive check and posts its outcome as a LivenessResultEvent, then closes.
 * Success is code "1000" with the detection data, which goes along as the picture content.
 */
@Route(path = "/bioassay/liveness")
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers give no biz token of their own.
        new MegLivenessPageLauncher().open(this, null, new PageLauncher.OpenCallback() {
            @Override
            public void onResult(String data) {
                String deltaData = ExtraParser.getJsonValue(data, "deltaData");
                boolean success = TextUtils.equals(ExtraParser.getJsonValue(data, "code"), "1000") && !TextUtils.isEmpty(deltaData);
                EventBus.getDefault().post(new LivenessResultEvent(success, success ? Base64.decode(deltaData, Base64.NO_WRAP) : null));
                finish();
            }
        });
    }
}
