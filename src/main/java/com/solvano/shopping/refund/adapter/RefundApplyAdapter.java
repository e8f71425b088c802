/*
 * Shows the goods lines of an order in a RecyclerView, one row per OrderDetailInfoListBean.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate to the public
 * createItemViewHolder and bindItemViewHolder. The first inflates the order-goods row and binds
 * its views through ButterKnife, and the second fills them from the bean at that position. The
 * list is kept by reference, and getItemCount reads its current size.
 */
package com.solvano.shopping.refund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.bumptech.glide.Glide;

import java.util.List;

public class RefundApplyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RespMyShopOder.OrderDetailInfoListBean> orderItems;

    public RefundApplyAdapter (Context context,List<RespMyShopOder.OrderDetailInfoListBean> items){
        this.orderItems = items;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because every holder here comes from createItemViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.shopping_item_order_goods,parent,false));
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        RespMyShopOder.OrderDetailInfoListBean bean = orderItems.get(position);
        // Glide shows the placeholder drawable until the goods logo has loaded.
        Glide.with(context).load(bean.getGoodsLogoUrlNEw()).placeholder(R.drawable.place_holder_card).into(holder.goodsImg);
        holder.goodsName.setText(bean.getGoodsName());
        holder.tvShopType.setText(bean.getGoodsSkuAttr());
        // The price text comes from ConvertUtils.toSmartAmount and is prefixed with the yuan sign.
        holder.tvPrice.setText("¥"+ConvertUtils.toSmartAmount(bean.getGoodsPrice()).text);
        // The quantity is shown as "x" followed by the buy count, for example "x2" for two items.
        holder.tvShopNum.setText("x"+bean.getBuyNum());
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.iv_goods_img)
        ImageView goodsImg;
        @BindView(R2.id.tv_goods_name)
        TextView goodsName;
        @BindView(R2.id.tv_goods_type)
        TextView tvShopType;
        @BindView(R2.id.tv_shop_num)
        TextView tvShopNum;
        @BindView(R2.id.tv_price)
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
