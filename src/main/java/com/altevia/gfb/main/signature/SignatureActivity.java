/*
 * Runs the handwritten-signature flow. It loads the cloud config, starts the SysEngine and then
 * the HwrEngine, builds a ReqSignature from the intent or from its own string fields, splits the
 * real name into single characters, and shows SignatureRecogFragment. That fragment calls
 * recognize for each drawn character and then showConfirm with the rendered bitmap. The confirm
 * fragment calls showRecog to sign again, and getSignature and getFlag to submit. A failed engine
 * start shows a dialog that closes the activity, and both engines are released in onDestroy.
 */
package com.altevia.gfb.main.signature;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.main.signature.engine.CloudConfig;
import com.altevia.gfb.main.signature.engine.HwrEngine;
import com.altevia.gfb.main.signature.engine.SysEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 在线电子签名启动页，初始化灵云，如果初始通过则进行签名
 */

@Route(path = "/main/signature")
public class SignatureActivity extends AbsActivity {

    /**
     * The single container that both fragments are added to; only one of them is visible at a
     * time, because each switch hides the other.
     */
    @BindView(R.id.sign_container)
    FrameLayout signContainer;
    /**
     * Singletons fetched in initData and kept for the activity's life, so that recognize and
     * releaseEngines use the same instances that were initialised.
     */
    private SysEngine lingYunManager;
    private CloudConfig lingYunEngine;
    private HwrEngine hwrManager;

    private TitleBuilder titleBuilder;
    private SignatureRecogFragment recogFragment;
    private SignatureConfirmFragment confirmFragment;
    /**
     * One entry per character of the real name. Its length sets how many characters must be
     * recognized and is passed as the character count for the confirm image height.
     */
    private String[] realNames;
    /**
     * Comes from the "flag" extra and defaults to 0; the confirm fragment sends an update when it
     * is 1 and a save otherwise.
     */
    private int flag;
    private ReqSignature signature;

    /**
     * These strings are used only when no "signature" parcelable extra is given; title also sets
     * the title bar text.
     */
    String title;
    String token;
    String realName;
    String customerId;
    String signatureType;
    String desc;
    String mobile;
    String userId;
    String signature64;
    String sltAccountId;
    String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so its fields are already filled for anything the
        // base class calls while the activity is being created.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layout() {
        return R.layout.activity_signature;
    }

    @Override
    protected void initTitleBar() {
        // A null or empty title falls back to the default text.
        titleBuilder = new TitleBuilder(this)
                .setMiddleTitleText(TextUtils.isEmpty(title) ? "在线签署" : title)
                .withBackIcon();
    }

    @Override
    protected void initData() {
        // The config must be loaded before initLingYun, because both engine inits read from it.
        lingYunEngine = CloudConfig.getInstance();
        lingYunEngine.load(this);
        lingYunManager = SysEngine.getInstance();
        hwrManager = HwrEngine.getInstance();
        initLingYun();

        // Engine failures do not stop the rest of this method; the error dialog ends the activity
        // once it is dismissed or cancelled.
        flag = getIntent().getIntExtra("flag", 0);
        signature = getIntent().getParcelableExtra("signature");

        // With no parcelable extra, the request is built from the activity's own string fields.
        if (signature == null) {
            signature = new ReqSignature();
            signature.setToken(token);
            signature.setRealName(realName);
            signature.setCustomerId(customerId);
            signature.setSignatureType(signatureType);
            signature.setDesc(desc);
            signature.setMobile(mobile);
            signature.setSignature64(signature64);
            signature.setSltAccountId(sltAccountId);
            signature.setUserId(userId);
            signature.setProductType(productType);
        }

        // Without a real name there is nothing to sign, so the activity closes; this also
        // guarantees that realNames is never empty.
        if (TextUtils.isEmpty(signature.getRealName())) {
            finish();
            return;
        }

        //将姓名拆分为单个文字
        String[] ss = signature.getRealName().split("");
        // On some Java versions split("") yields a leading empty string, so empty parts are
        // dropped; for "AB" the list becomes ["A", "B"] either way.
        List<String> s = new ArrayList<>();
        for (String str : ss) {
            if (str.length() > 0) {
                s.add(str);
            }
        }
        realNames = new String[s.size()];
        realNames = s.toArray(realNames);

        // After the activity is recreated, the FragmentManager restores fragments by tag, so they
        // are looked up before any new one is added.
        recogFragment = (SignatureRecogFragment) getSupportFragmentManager().findFragmentByTag("recog");
        confirmFragment = (SignatureConfirmFragment) getSupportFragmentManager().findFragmentByTag("confirm");
        // Only the recognition fragment is added here; the confirm fragment is added later by
        // showConfirm.
        if (recogFragment == null) {
            recogFragment = SignatureRecogFragment.newInstance(realNames);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sign_container, recogFragment, "recog")
                    .commit();
        }

    }

    private void initLingYun() {
        // An error code of 0 means success. The HWR engine is started only after the system engine
        // succeeds, and any other code is shown to the user.
        int errorCode = lingYunManager.init(getApplicationContext(), lingYunEngine);
        if (errorCode == 0) {
            initHwr();
            CommonUtils.logCaller(getClass(), "灵云初始化成功");
        } else {
            showErrorDialog(errorCode);
            CommonUtils.logCaller(getClass(), "灵云初始化成功失败");
        }
    }

    private void initHwr() {
        // Uses the HWR section of the same loaded config that recognize later passes in.
        int errorCode = hwrManager.init(getApplicationContext(), lingYunEngine.getHwrConfig());
        if (errorCode == 0) {
            CommonUtils.logCaller(getClass(), "HWR初始化成功");
            hwrManager.init(this, lingYunEngine.getHwrConfig());
        } else {
            CommonUtils.logCaller(getClass(), "HWR初始化失败");
            showErrorDialog(errorCode);
        }
    }

    private void showErrorDialog(int errorCode) {
        // The error code is formatted into service_error_tip. Both the button and a cancel finish
        // the activity, so the flow never continues after a failed init.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(String.format(getString(R.string.service_error_tip), String.valueOf(errorCode)))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the click to the GrowingIO agent before handling it.
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void dataBind() {

    }

    /**
     * Read by the confirm fragment to choose between an update and a save.
     */
    public int getFlag() {
        return flag;
    }

    /**
     * 进行文字识别
     *
     * @return 识别结果
     */
    public String[] recognize(short[] hwrElemData) {
        // Returns candidate strings from the HWR engine using the config it was initialised with;
        // the caller accepts a stroke when any candidate equals the expected character.
        return hwrManager.recognize(hwrElemData, lingYunEngine.getHwrConfig());
    }

    /**
     * 显示确认图片，隐藏输入的field
     */
    public void showConfirm(Bitmap bitmap) {
        // The first call creates the fragment with the bitmap as an argument. Later calls reuse it
        // and push the new bitmap directly, because arguments only take effect when the fragment
        // is created.
        if (confirmFragment == null) {
            confirmFragment = SignatureConfirmFragment.newInstance(bitmap, realNames.length);
            getSupportFragmentManager().beginTransaction()
                    .hide(recogFragment)
                    .add(R.id.sign_container, confirmFragment, "confirm")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(recogFragment)
                    .show(confirmFragment)
                    .commit();
            confirmFragment.showSignedBitmap(bitmap, realNames.length);
        }
    }

    /**
     * 重新签名
     */
    public void showRecog() {
        // Reached from the confirm fragment's reset button, so by then confirmFragment has already
        // been created by showConfirm.
        getSupportFragmentManager().beginTransaction()
                .hide(confirmFragment)
                .show(recogFragment)
                .commit();
    }

    /**
     * 返回签名请求参数
     */
    public ReqSignature getSignature() {
        // Returns the shared request object; the confirm fragment writes signature64 into this
        // same instance before submitting it.
        return signature;
    }

    @Override
    protected void onDestroy() {
        // The engines are released before super.onDestroy so they are freed while the activity is
        // still being torn down.
        releaseEngines();
        super.onDestroy();
    }

    /**
     * 释放识别引擎
     */
    private void releaseEngines() {
        // The null checks cover an activity destroyed before initData assigned the engines.
        if (hwrManager != null) {
            hwrManager.release();
        }
        if (lingYunManager != null) {
            lingYunManager.release();
        }
    }

}
