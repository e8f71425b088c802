/*
 * Handles one scan result passed in as the scanResult argument, in a fragment with no layout. A
 * URL on the backup base URL that carries activityId is parsed into query parameters and sent to
 * the presenter to claim a coupon. Any other URL is opened with an ACTION_VIEW intent, and plain
 * text is shown as a toast. Every path except a successful claim posts ScanReset on EventBus and
 * then destroys the view on a later pass of the handler's looper. A successful claim opens the
 * coupon page and finishes the host activity.
 */
package com.solvano.shopping.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.entity.ScanReset;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.utils.ActivityInjector;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/shopping/scancoupon")
public class ShopScanHandlerFragment extends AbsFragment implements ScanContract.ScanView {

    private String scanResult;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanResult = getArguments().getString("scanResult");
        if (Validator.isUrl(scanResult)) {
            Uri uri = Uri.parse(scanResult);
            if (scanResult.startsWith(ApiConfig.getEspappBackupUrl())
                    && scanResult.contains("activityId=")) {
                // With "?activityId=7" this gives {activityId=7}. With "?activityId=7&x=1" it
                // gives {activityId=7, x=1}. A pair without a value maps to "".
                String query = scanResult.split("\\?")[1];
                String[] parameters;
                Map<String, String> params = new HashMap<>();
                if (query.contains("&")) {
                    parameters = query.split("&");
                    for (String it : parameters) {
                        // The limit of -1 keeps a trailing empty value, so 'k=' splits into two
                        // parts.
                        String[] keyValue = it.split("=", -1);
                        params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                } else {
                    // With no '&', the whole query is treated as one pair.
                    parameters = query.split("=", -1);
                    params.put(parameters[0], parameters.length > 1 ? parameters[1] : "");
                }
                ((ScanContract.ScanPresenter) presenter).submitScan(params);
                // Returns before openScanUri; this path ends in showCouponResult once the request
                // completes.
                return;
            }

            openScanUri(uri);
        } else {
            ActivityInjector.showToast(scanResult, Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new ScanReset());
            // Posting delays destroyView until after onCreate has returned.
            handler.post(new Runnable() {
                @Override public void run() {
                    destroyView();
                }
            });
        }
    }

    private void openScanUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent starts only if some app can handle the URI; ScanReset and the teardown follow
        // either way.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        EventBus.getDefault().post(new ScanReset());
        handler.post(new Runnable() {
            @Override public void run() {
                destroyView();
            }
        });
    }

    protected ScanContract.ScanPresenter newPresenter() {
        return new ScanPresenterImpl(this);
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void showCouponResult(boolean result) {
        if (result) {
            ActivityInjector.showToast("领取成功", Toast.LENGTH_SHORT);
            // The /web/helper route resolves to an object, and only a PageNavigator receives the
            // bundle with uid and token.
            Object object = ARouter.getInstance().build("/web/helper").navigation();
            if (object instanceof PageNavigator) {
                PageNavigator pageNavigator = (PageNavigator) object;
                Bundle bundle = new Bundle();
                bundle.putString("userId", UserInfoManager.getInstance().getUid());
                bundle.putString("token", UserInfoManager.getInstance().getToken());
                pageNavigator.startShowCoupon(getActivityContext(), bundle);
            }
            // Finishes the host activity rather than only this fragment's view, and posts no
            // ScanReset.
            getActivity().finish();
        } else {
            // Uses the same teardown as the other paths that do not end in a claim.
            EventBus.getDefault().post(new ScanReset());
            handler.post(new Runnable() {
                @Override public void run() {
                    destroyView();
                }
            });
        }
    }
}
