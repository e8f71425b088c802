/*
 * Shows the current user's exclusive QR code and a share action. initData encodes a link, made
 * from the espapp base URL and the user id, into the QR image and loads the user's head photo as a
 * circle. The share button opens a SharedListDialogFragment carrying the same link, so the two
 * must be built the same way.
 */
package com.altevia.gfb.main.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.CircleTransformation;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.main.mine.MyMessage;
import com.altevia.gfb.main.shared.SharedListDialogFragment;
import com.altevia.zxing.QrCodeUtils;

/**
 * 专属码界面
 */
public class ExclusiveFragment extends AbsFragment{

    @BindView(R.id.iv_zxing)
    ImageView myZxing;
    @BindView(R.id.iv_head)
    ImageView myPhoto;

    @Override
    protected void initTitleBar() {
        // Back finishes the whole host activity rather than only leaving this fragment.
        new TitleBuilder(rootView).withBackIcon().setMiddleTitleText("专属码").setLeftIconListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getActivity().finish();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.fragment_exclusive;
    }

    @Override
    protected void initData() {
        CommonUtils.logCaller(getClass(), "init");
        // The query follows the # marker, so userId is part of the hash route rather than a server
        // query; for example a base of B and a uid of 42 give B#/Ajqhweixingshare?userId=42.
        String url = String.format("%s?userId=%s", ApiConfig.getEspappUrl()+ "#/Ajqhweixingshare", UserInfoManager.getInstance().getUid());
        QrCodeUtils.showQrCode(myZxing, url);

        // A local head photo file wins; the photo is fetched remotely only when no file exists at
        // the stored path.
        if (CommonUtils.fileExists(UserInfoManager.getInstance().getHeadPhotoPath())) {
            Glide.with(this).load(UserInfoManager.getInstance().getHeadPhotoPath()).dontAnimate().transform(new BitmapTransformation[]{new CircleTransformation(getActivity())}).into(myPhoto);
        } else {
            // Disk caching is off, so a changed remote head photo is not served from an old
            // disk-cached copy.
            Glide.with(this).load(MyMessage.buildHeadUrl("head")).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().transform(new BitmapTransformation[]{new CircleTransformation(getActivity(), 3)}).into(myPhoto);
        }
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.btn_shared)
    void shared() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shared_yellow_bg);

        // The link repeats the one encoded in initData; change both together so the shared link
        // and the QR code point to the same place.
        new SharedListDialogFragment.Builder(getActivity())
                .setType("sharedWeb")
                .setTitle("这么好的产品，怎能不分享你！")
                .setThumbnail(bitmap)
                .setContent("额度高达5万元，能借能花，更有海量名品分期特惠等你领回家！")
                .setShowContract(true)
                .setLink(String.format("%s?userId=%s", ApiConfig.getEspappUrl() + "#/Ajqhweixingshare", UserInfoManager.getInstance().getUid()))
                .build();
    }
}
