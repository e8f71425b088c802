/*
 * Binds one recommended Goods to a list row. It loads the image with Glide behind a small
 * placeholder, sets the name and subtitle, and fills two price lines from string resource
 * templates rendered as HTML. Tapping the row opens GoodsDetailsActivityJd with that goods.
 */
package com.solvano.shopping.shopcart.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GoodsRecommendConverter extends SimpleConverter {

    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        Goods goods = (Goods) item;
        bindGoods(adapter, holder, goods, position);
    }

    public void bindGoods(BaseAdapterCompat adapter, final BaseViewHolderCompat holder, final Goods goods, int position) {
        ImageView iv = holder.getView(R.id.iv_goods_img);
        TextView titleView = holder.getView(R.id.tv_goods_title);
        TextView subtitleView = holder.getView(R.id.tv_goods_subtitle);
        TextView downPaymentView = holder.getView(R.id.tv_goods_price);
        TextView sellingPriceView =  holder.getView(R.id.tv_goods_down_payment);

        // Glide ties the load to the image view's context, and the placeholder shows until the
        // image arrives.
        Glide.with(iv.getContext()).load(goods.productImg).placeholder(R.drawable.place_holder_small).into(iv);

        titleView.setText(goods.name);

        subtitleView.setText(goods.subTitle);

        ConvertUtils.Amount downPayment = goods.downPayment;
        ConvertUtils.Amount sellingPrice = goods.price;

        // The down payment is written into the view with id tv_goods_down_payment and the selling
        // price into tv_goods_price. Each uses its own template, formatted with the amount text
        // and parsed as HTML.
        sellingPriceView.setText(Html.fromHtml(String.format(downPaymentView.getResources().getString(R.string.shopping_fragment_recommend_goods_down_payment), downPayment.text)));
        downPaymentView.setText(Html.fromHtml(String.format(downPaymentView.getResources().getString(R.string.shopping_fragment_recommend_goods_selling_price), sellingPrice.text)));

        // A new listener is set on each bind, replacing the one for the goods this recycled row
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                GoodsDetailsActivityJd.launch(holder.itemView.getContext(), goods);
            }
        });
    }
}
