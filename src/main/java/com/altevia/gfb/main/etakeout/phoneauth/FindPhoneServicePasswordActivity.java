/*
 * Shows three carrier logos in a pager, with the carrier detected from the user's phone number in
 * the middle. The selected page sets currentCarrier and the tip texts. The SMS and call rows act
 * on whichever carrier is current. Carriers builds and caches the page order per carrier id. That
 * same cached list maps both the page views and the selected position to a carrier, so both always
 * agree.
 */
package com.altevia.gfb.main.etakeout.phoneauth;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.main.etakeout.ClecsPageTransformer;
import com.altevia.gfb.main.etakeout.OptionsItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回电信服务密码
 */
public class FindPhoneServicePasswordActivity extends AbsActivity {

    private TitleBuilder titleBuilder;

    /**
     * Phone, detected carrier id and selected carrier are kept so page selection and the click
     * handlers can look them up later.
     */
    private String phoneNumber;
    private int carrierIndex;
    private Carrier currentCarrier;
    private TextView msnTipView;
    private TextView phoneTipView;

    @BindView(R.id.vp_clecs)
    ViewPager mVpClecsPage;
    @BindView(R.id.rl_send_msn)
    OptionsItemView mTivMsn;
    @BindView(R.id.rl_call_phone)
    OptionsItemView mTivPhone;

    @Override
    protected int layout() {
        return R.layout.fragment_find_service_password;
    }

    @Override
    protected void initData() {
        msnTipView = mTivMsn.getSubTitle();
        phoneTipView = mTivPhone.getSubTitle();

        phoneNumber = UserInfoManager.getInstance().getPhone();
        // The detected id must be one of the ids Carriers knows, since getCarriers swaps that
        // carrier into the middle and cannot place an id it does not find.
        carrierIndex = Validator.getMobileCarrier(phoneNumber);
        CarrierPagerAdapter carrierAdapter = new CarrierPagerAdapter(buildCarrierViews(carrierIndex));
        mVpClecsPage.setAdapter(carrierAdapter);
        // A limit of 3 covers the two neighbours of any page among three, so no logo page is torn
        // down while scrolling.
        mVpClecsPage.setOffscreenPageLimit(3);
        mVpClecsPage.setPageTransformer(false, new ClecsPageTransformer());
        // Page 1 is the middle slot getCarriers reserved for the user's carrier. The direct call
        // to onClecsPageSelected sets currentCarrier and the tips before any click can read them.
        mVpClecsPage.setCurrentItem(1);
        onClecsPageSelected(1);
    }

    private List<ImageView> buildCarrierViews(int carrierIndex) {
        List<Carrier> carriers = Carriers.getCarriers(carrierIndex);
        List<ImageView> carrierViews = new ArrayList<>(carriers.size());
        for (Carrier c : carriers) {
            // Inflated against the pager for its layout params but not attached; the adapter adds
            // each view when the pager asks for it.
            ImageView iv = (ImageView) getActivityContext().getLayoutInflater()
                    .inflate(R.layout.layout_clecs_img, mVpClecsPage, false);
            // The tag carries the carrier so the adapter can pick the icon without knowing the
            // carrier list.
            iv.setTag(c);
            carrierViews.add(iv);
        }
        return carrierViews;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .withHeadMsg()
                .setMiddleTitleText("服务密码找回")
                .withServiceHelp();
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.rl_send_msn)
    void sendMsn() {
        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the carrier's service
        // number, with the carrier's text prefilled as the body; the user still sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + currentCarrier.servicePhone));
        intent.putExtra("sms_body", currentCarrier.smsText);
        startActivity(intent);
    }

    @OnClick(R.id.rl_call_phone)
    void callPhone(View view) {
        // ACTION_CALL dials without a confirmation step and needs CALL_PHONE, so the call starts
        // only from the allowed callback. A denied request does nothing here.
        PermissionRequest.getInstance().setPermissions(Manifest.permission.CALL_PHONE).setCallback(new PermissionCallbackAdapter() {
            @Override
            public void onAllowed() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentCarrier.servicePhone));
                startActivity(intent);
            }
        }).request(FindPhoneServicePasswordActivity.this);

    }

    @OnPageChange(callback = OnPageChange.Callback.PAGE_SCROLLED, value = R.id.vp_clecs)
    void onClecsPageChange() {
        // On releases before KITKAT the pager's parent is invalidated on every scroll step,
        // forcing it to redraw while pages move.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            ((ViewGroup) mVpClecsPage.getParent()).invalidate();
        }
    }

    @OnPageChange(R.id.vp_clecs)
    void onClecsPageSelected(int position) {
        // Uses the same cached list that ordered the page views, so position 1 is always the
        // detected carrier. The format arguments follow each string's order: name, SMS text,
        // number, or name, number.
        currentCarrier = Carriers.getCarriers(carrierIndex).get(position);
        msnTipView.setText(Html.fromHtml(String.format(getString(R.string.find_services_pwd_msn_tips),
                currentCarrier.name, currentCarrier.smsText, currentCarrier.servicePhone)));
        phoneTipView.setText(Html.fromHtml(String.format(getString(R.string.find_services_pwd_phone_tips),
                currentCarrier.name, currentCarrier.servicePhone)));
    }

    /**
     * Holds one prebuilt view per carrier and hands the same instances back to the pager each
     * time.
     */
    private static class CarrierPagerAdapter extends PagerAdapter {

        private List<ImageView> views;

        public CarrierPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = views.get(position);
            Carrier c = (Carrier) imageView.getTag();
            // A view can have only one parent, so a reused view is detached from any earlier
            // container before being added again.
            ViewParent vp = imageView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(imageView);
            }
            imageView.setImageResource(c.iconRes);
            container.addView(imageView);
            return imageView;
        }

        /**
         * Pages are left in the container; with all three kept offscreen and the detach step in
         * instantiateItem, a view added again does not end up with two parents.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    /**
     * carrierId uses the same numbering as the ids listed in the comment below and is what
     * indexOfCarrier matches on.
     */
    private static class Carrier {
        int iconRes;
        String name;
        String smsText;
        String servicePhone;
        int carrierId;

        public Carrier(int iconRes, int carrierId, String name, String smsText, String servicePhone) {
            this.iconRes = iconRes;
            this.name = name;
            this.smsText = smsText;
            this.servicePhone = servicePhone;
            this.carrierId = carrierId;
        }
    }

    private static class Carriers {

        // 0:移动，1:联通；2:电信
        private static final Carrier telecom = new Carrier(R.mipmap.china_telecom,
                2, "中国电信", "mmcz", "10001");
        private static final Carrier mobile = new Carrier(R.mipmap.china_mobile,
                0, "中国移动", "czmm", "10086");
        private static final Carrier unicom = new Carrier(R.mipmap.china_unicom,
                1, "中国联通", "mmcz", "10010");

        /**
         * Base order is ids 2, 0, 1; each cached list starts as a copy of it.
         */
        private static final List<Carrier> carriers = new ArrayList<>(3);

        /**
         * One reordered list per carrier id. Repeat calls return the same list instance, which
         * keeps the view order and the position lookup consistent.
         */
        private static final Map<Integer, List<Carrier>> carrierCache = new HashMap<>(3);

        static {
            carriers.add(telecom);
            carriers.add(mobile);
            carriers.add(unicom);
        }

        // Moves the given carrier to the middle page and caches the resulting list
        static List<Carrier> getCarriers(int carrierId) {
            List<Carrier> cs = carrierCache.get(carrierId);
            if (cs == null) {
                cs = new ArrayList<>(carriers);
                int i = indexOfCarrier(cs, carrierId);
                // Example: for id 1 the base list 2, 0, 1 has it at index 2, and swapping indexes
                // 2 and 1 gives 2, 1, 0. For id 0 the index is already 1, and the swap leaves the
                // list unchanged.
                Collections.swap(cs, i, 1);
                carrierCache.put(carrierId, cs);
            }
            return cs;
        }

        /**
         * Linear search by carrierId; returns -1 when no carrier has that id.
         */
        private static int indexOfCarrier(List<Carrier> carriers, int carrierId) {
            int cnt = carriers.size();
            for (int i = 0; i < cnt; i++) {
                if (carriers.get(i).carrierId == carrierId) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the page listeners stops them from calling into this activity after
        // destruction, and the title bar's message receiver is released alongside.
        mVpClecsPage.clearOnPageChangeListeners();
        titleBuilder.unregisterMessageReceiver();
    }
}
