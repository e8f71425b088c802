/*
 * Shows the coupon list as a full-width sheet pinned to the bottom of the screen, with a fixed
 * height from resources and a vertical animation. The dialog is built through its ARouter route,
 * which puts goodsId and skuId into the arguments. onCreate injects them, and onViewCreated passes
 * them to a child DiscountCouponFragment placed in fl_container. The dismiss button is wired to
 * dismiss() through ButterKnife.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.R;

@Route(path = "/shopping/discountCouponDialog")
public class DiscountCouponDialog extends DialogFragment {
    String goodsId;
    String skuId;

    public static DiscountCouponDialog newInstance(String goodsId, String skuId) {
        return (DiscountCouponDialog) ARouter.getInstance()
                .build("/shopping/discountCouponDialog")
                .withString("goodsId", goodsId)
                .withString("skuId", skuId)
                .navigation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate and before onViewCreated reads goodsId and skuId, which
        // stay null until then.
        ARouter.getInstance().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to come before super.onCreateDialog, because the dialog is built with the
        // theme that setStyle stores.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dimension is truncated to whole pixels, and the width always fills the parent.
            float height = getResources().getDimension(R.dimen.shopping_dialog_discount_coupon_height);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.VerticalAnim;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_dialog_discount_title, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager restores the fragment it already held, so adding only
        // when the container is empty keeps a second list from stacking on top.
        if (fm.findFragmentById(R.id.fl_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fl_container, DiscountCouponFragment.newInstance(goodsId, skuId))
                    .commit();
        }
    }

    @Override
    @OnClick(R.id.ib_dismiss)
    public void dismiss() {
        super.dismiss();
    }
}
