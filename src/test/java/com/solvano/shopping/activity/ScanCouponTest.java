/*
 * Tests claiming a coupon by QR scan with no camera involved. openScan walks from the home
 * screen's shop tab to ZxingActivity and waits for its ScanningFragment to be resumed.
 * scanCouponOf then hands that fragment a decoded QR result built as the app's coupon link. A
 * first claim must toast success and finish the scan screen. When the same activity's coupon was
 * already claimed through the API, the refusal toast shows and the screen stays open.
 */
package com.solvano.shopping.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.altevia.gfb.main.common.ScanningFragment;
import com.altevia.gfb.main.common.ZxingActivity;
import com.altevia.gfb.main.home.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.data.req.ReqReceiveDiscountCoupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A coupon's QR code scanned from the shop tab's scan icon (/main/scan handing the result to
 * /shopping/scancoupon). The camera's decoding is what the test stands in for.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ScanCouponTest extends ShopTestBase {

    /** The scan screen opened from the shop tab, with the camera allowed. */
    private ScanningFragment openScan() throws Exception {
        // The camera permission is granted before ZxingActivity is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, com.altevia.gfb.R.id.tab_shopping);
        // 搜索商品 shows once the shop tab's page is up, and only then is the title's left icon tapped
        // to start the scanner.
        waitUntil(() -> shows(main, "搜索商品"));
        tap(main, R.id.title_left);
        final ZxingActivity scan = next(ZxingActivity.class);
        // Waits for the fragment to be resumed, not merely added, before a scan result is
        // delivered to it.
        waitUntil(() -> scanning(scan) != null && scanning(scan).isResumed());
        return scanning(scan);
    }

    private static void scanCouponOf(ScanningFragment scanning, String activityId) {
        // The code is the backup base URL followed by the coupon scan path; for example, activity
        // A1 gives that base plus appweb/coupon/scan?activityId=A1.
        String code = ApiConfig.getEspappBackupUrl() + "appweb/coupon/scan?activityId=" + activityId;
        // The Result carries no raw bytes and no result points; the trailing null and 1f are
        // passed straight to onScanResult.
        scanning.onScanResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null, 1f);
    }

    @Test
    public void scannedCouponIsClaimed() throws Exception {
        login(10000);
        ScanningFragment scanning = openScan();
        scanCouponOf(scanning, "A1");
        waitUntil(() -> "领取成功".equals(toast()) && scanning.getActivity().isFinishing());
    }

    @Test
    public void couponClaimedBeforeIsRefused() throws Exception {
        login(10000);
        ReqReceiveDiscountCoupon claim = new ReqReceiveDiscountCoupon();
        claim.setUserId(UserInfoManager.getInstance().getUid());
        claim.setActivityId("A1");
        claim.setCouponId("1");
        // The response is not checked; this call only makes coupon 1 of A1 already claimed before
        // the scan.
        shopApi().receiveDiscountCoupon(claim).execute();
        ScanningFragment scanning = openScan();
        scanCouponOf(scanning, "A1");
        waitUntil(() -> "您已领取过该优惠券".equals(toast()));
        // Unlike a successful claim, a refused one must leave the scan screen open.
        assertFalse(scanning.getActivity().isFinishing());
    }

    /**
     * Answers the first ScanningFragment among the activity's fragments, or null while none has
     * been added.
     */
    private static ScanningFragment scanning(ZxingActivity scan) {
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanningFragment) {
                return (ScanningFragment) f;
            }
        }
        return null;
    }
}
