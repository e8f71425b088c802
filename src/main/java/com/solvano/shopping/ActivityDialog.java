/*
 * Shows a popup dialog that holds a swipeable banner of campaigns passed in as a parcelable list.
 * The dialog has a transparent background and does not close on an outside touch. newInstance
 * resolves the route through ARouter with the list as its argument. onViewCreated binds the views,
 * turns the list into Banner items and hands them to BannerView, whose bind callback loads each
 * image with rounded corners and wires its click. A click goes to openActivity: for a logged-in
 * user it routes to a weex page or an in-app browser and dismisses, and for a logged-out user it
 * starts one-key login and leaves the dialog open.
 */
package com.solvano.shopping;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.glide.RoundedBitmapTarget;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.lib.view.viewpagerhelper.BannerView;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespPopResult;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The path must match the string newInstance builds, because ARouter finds this class by it.
 */
@Route(path = "/shopping/activitys")
public class ActivityDialog extends DialogFragment {

    /**
     * Filled by ActivityDialog_ViewBinding during ButterKnife.bind, so it is null before
     * onViewCreated and again after unbind.
     */
    @BindView(R2.id.activity_banner) BannerView mBannerView;

    /**
     * Rebuilt from the arguments on each onViewCreated by loadBanners; the BannerView bind
     * callback receives the Banner objects held here.
     */
    private List<Banner> banners;

    /**
     * Casts the object that ARouter returns for a fragment route; the list is stored in the
     * arguments under activityConfList, which loadBanners reads back.
     */
    public static ActivityDialog newInstance(ArrayList<RespPopResult.PopupConfBean> popups) {
        return (ActivityDialog) ARouter.getInstance()
                .build("/shopping/activitys")
                .withParcelableArrayList("activityConfList", popups)
                .navigation();
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, which builds the dialog from whatever
        // style is set at that point.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own drawing shows around the
            // banner.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_dialog_fragment_activity, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must come before setEntities, which reads the banners list that this call fills.
        loadBanners();

        mBannerView.setLayout(R.layout.shopping_banner_item);
        mBannerView.getIndicatorView().setIndicatorDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.activity_indicator));
        mBannerView.getIndicatorView().setSelectedIndicatorDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.activity_indicator_select));
        int size = banners.size();
        // One banner gives a second argument of 3; two or more give 5, and an empty list also
        // gives 5.
        mBannerView.setEntities(banners, size == 1 ? 3 : 5);
        mBannerView.setOnBindBannerDataListener(new BannerView.OnBindBannerDataListener() {
            @Override public void onBind(View view, Object data) {
                bindBanner(view, (Banner) data);
            }

            public void bindBanner(View itemView, final Banner banner) {
                // Assumes the root view of shopping_banner_item is an ImageView.
                ImageView imageView = ConvertUtils.cast(itemView, ImageView.class);
                Glide.with(imageView.getContext())
                        .load(banner.getImage()).asBitmap()
                        .placeholder(R.drawable.place_holder_card)
                        .into(new RoundedBitmapTarget(imageView, 16));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO agent before the click is handled.
                        VdsAgent.onClick(this, v);
                        openActivity(banner.getActivityUrl(), banner.getTitle(), banner.getProductId());
                    }
                });
            }
        });
    }

    /**
     * Needs the activityConfList argument set by newInstance and builds one Banner per config, in
     * list order.
     */
    private void loadBanners() {
        banners = new ArrayList<>();
        ArrayList<RespPopResult.PopupConfBean> beanList = getArguments().getParcelableArrayList("activityConfList");
        for (RespPopResult.PopupConfBean bean : beanList) {
            Banner banner = new Banner();
            banner.setImage(bean.getPictureUrl());
            banner.setActivityUrl(bean.getContentLink());
            banner.setProductId(bean.getProductId());
            // A null or empty popup name falls back to the tab_home_title string, so every banner
            // carries a title for the browser page.
            String title = TextUtils.isEmpty(bean.getPopupName()) ? getString(R.string.tab_home_title) : bean.getPopupName();
            banner.setTitle(title);
            banners.add(banner);
        }
    }

    /**
     * Bound to the close button by the view binding, which debounces rapid taps.
     */
    @OnClick(R2.id.iv_close) void close() {
        dismiss();
    }

    void openActivity(String activityUrl, String title, String productId) {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            if(activityUrl.startsWith("weex://ajqhapp")){
                // Only URLs that contain both '?' and '&' are parsed and opened; any other weex
                // URL opens nothing and then falls through to dismiss.
                if(activityUrl.contains("?")&&activityUrl.contains("&")) {
                    // splits[1] is the text between the first '?' and any second '?'.
                    String[] splits = activityUrl.split("\\?");
                    String[] проперти = splits[1].split("&");
                    HashMap<String, String> parameters = new HashMap<>();
                    for (String it : проперти) {
                        // Without a limit, split drops a trailing empty value, so 'k=' gives one
                        // element and k maps to an empty string. For example, '?router=a&jsId=b'
                        // yields {router=a, jsId=b}.
                        String[] keyValue = it.split("=");
                        parameters.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                    // The router and jsId values are passed as url and jsId, and a missing key
                    // gives null. The whole map, including those two keys, is also passed as
                    // params.
                    ARouter.getInstance()
                            .build("/weex/common")
                            .withString("url", parameters.get("router"))
                            .withString("jsId", parameters.get("jsId"))
                            .withSerializable("params", parameters)
                            .navigation(getActivity());
                }
            }else {
                ARouter.getInstance()
                        .build("/web/browser")
                        .withString("pluginTag", "appModel")
                        .withString("title", title)
                        .withString("url", activityUrl)
                        .withBoolean("fixedTitle", true)
                        .navigation(getActivity());
                // Records the popup click with source HOMEPOP; neither callback acts on the
                // outcome, so the call is fire-and-forget.
                Map<String, String> params = new HashMap<>();
                params.put("productId", productId);
                params.put("customerId", UserInfoManager.getInstance().getUserId());
                params.put("source", "HOMEPOP");
                ApiProvider.ajqhApi().saveEvent(params).enqueue(new Callback<GFBResponse<Void>>() {
                    @Override
                    public void onResponse(Call<GFBResponse<Void>> call, Response<GFBResponse<Void>> response) {
                    }

                    @Override
                    public void onFailure(Call<GFBResponse<Void>> call, Throwable t) {
                    }
                });
            }
            // Reached from both logged-in branches; the logged-out branch below does not dismiss.
            dismiss();
        } else {
            // The route resolves to a service object; the instanceof check also rejects null, so a
            // route that resolves to nothing does nothing.
            Object object = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (object != null && object instanceof AuthService) {
                AuthService authService = (AuthService) object;
                authService.authenticate(getContext(), null, null, null);
            }
        }
    }
}
