/*
 * Binds a goods item to a recycler row. It loads the image with Glide, sets the title, subtitle
 * and a down-payment line built from the price, and toggles the row divider. A row click opens
 * either the goods web page or the native details screen. GoodsImageTarget is a Glide target that
 * sets a drawable and scale type on an ImageView it holds only weakly.
 */
package com.solvano.shopping.goods;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

public class GoodsConverter extends SimpleConverter{
    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        // The cast assumes the adapter gives this converter only Goods items; any other Item type
        // throws ClassCastException.
        bindGoods(adapter,holder, (Goods) item, position);
    }

    public void bindGoods(BaseAdapterCompat adapter, final BaseViewHolderCompat holder, final Goods goods, int position) {
        updateDivider(holder, position);

        ImageView goodsImage = holder.getView(R.id.iv_goods_img);
        TextView goodsTitle = holder.getView(R.id.tv_goods_title);
        TextView goodsSubTitle = holder.getView(R.id.tv_goods_subtitle);

        // Loading into the view replaces any earlier Glide request on it, so a recycled row does
        // not end up showing a previous item's image.
        Glide.with(goodsImage.getContext())
                .load(goods.productImg)
                .placeholder(R.drawable.place_holder_small)
                .into(goodsImage);

        goodsTitle.setText(goods.name);
        goodsSubTitle.setText(goods.subTitle);

        TextView downPayment = holder.getView(R.id.tv_goods_down_payment);
        ConvertUtils.Amount price = goods.price;
        // The price text is put into a string resource and rendered as HTML, so markup in the
        // resource can style the amount.
        downPayment.setText(Html.fromHtml(String.format(downPayment.getResources().getString(R.string.shopping_fragment_recommend_goods_down_payment), price.text)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before handling it.
                VdsAgent.onClick(this, v);
                // A non-empty goodsUrl wins and opens the web browser route, with the goods name
                // as title. Otherwise the details screen opens only when the goods has an id, and
                // a click with neither does nothing.
                if(!TextUtils.isEmpty(goods.goodsUrl)){
                    ARouter.getInstance()
                            .build("/web/browser")
                            .withString("url", goods.goodsUrl)
                            .withString("title",goods.name)
                            .withString("pluginTag","appModel")
                            .withBoolean("errTooManyRedirects", true)
                            .navigation();
                }else {
                    if (!TextUtils.isEmpty(goods.id)) {
                        GoodsDetailsActivityJd.launch(holder.itemView.getContext(), goods);
                    }
                }
            }
        });
    }

    /**
     * Hides the divider for position 2 and shows it everywhere else. Both states are set because
     * rows are reused. Layouts with no divider view are skipped.
     */
    private void updateDivider(BaseViewHolderCompat holder, int position) {
        View divider = holder.getView(R.id.divider);
        if(divider == null) return;
        divider.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
    }


    public static class GoodsImageTarget extends SimpleTarget<GlideDrawable> {
        /**
         * The weak reference lets the ImageView be collected while a load is pending; showImage
         * then does nothing.
         */
        private WeakReference<ImageView> imageRef;
        private ImageView.ScaleType scaleType;

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            showImage(resource, glideAnimation);
        }

        public GoodsImageTarget(ImageView imageView, ImageView.ScaleType type) {
            super();
            imageRef = new WeakReference<>(imageView);
            scaleType = type;
        }

        public void showImage(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
            ImageView imageView = imageRef.get();
            if (imageView != null) {
                imageView.setScaleType(scaleType);
                imageView.setImageDrawable(bitmap);
            }
        }
    }
}
