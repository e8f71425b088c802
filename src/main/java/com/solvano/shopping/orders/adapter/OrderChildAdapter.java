/*
 * Lists the goods lines of one order, showing the image, name, attribute text, unit price and
 * quantity for each OrderDetailInfoListBean. Rows are inflated from shopping_item_order_child, and
 * a tap on a row reports its layout position to the OnChildClickListener if one is set. The items
 * list is stored as passed, so its owner can refill it in place and call notifyDataSetChanged,
 * which is how OrderAdapter.ViewHolder uses it.
 */
package com.solvano.shopping.orders.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.transformation.RoundedCornersTransformation;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class OrderChildAdapter extends RecyclerView.Adapter<OrderChildAdapter.ViewHolder> {
    private Context                                         context;
    private List<RespMyShopOder.OrderDetailInfoListBean>    items;
    private LayoutInflater                                  inflater;
    private OnChildClickListener                            listener;
    /**
     * Corner radius for goods images: 5 dp converted to pixels once in the constructor and reused
     * for every row.
     */
    private int                                             imageRadius;

    public interface OnChildClickListener {
        void onChildClick(int position);
    }

    @Override
    public OrderChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderChildAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public OrderChildAdapter(Context context, List<RespMyShopOder.OrderDetailInfoListBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        imageRadius = CommonUtils.dpToPx(context, 5.0F);
    }

    public OrderChildAdapter.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.shopping_item_order_child, parent, false));
        // The listener is attached once per created holder and reads holder.getLayoutPosition() at
        // tap time, so it stays correct after the holder is rebound to another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // listener is read at tap time, so a listener set after the rows exist still takes
                // effect.
                if (listener != null) {
                    listener.onChildClick(holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public void bindItem(OrderChildAdapter.ViewHolder holder, int position) {
        RespMyShopOder.OrderDetailInfoListBean item = items.get(position);
        // Glide loads the image asynchronously into goodsImg, showing place_holder_card until the
        // image arrives and rounding its corners by imageRadius. Loading into a recycled ImageView
        // replaces its earlier request.
        Glide.with(context).load(item.getGoodsLogoUrlNEw())
                .bitmapTransform(new RoundedCornersTransformation(context, imageRadius, 0))
                .placeholder(R.drawable.place_holder_card)
                .into(holder.goodsImg);
        holder.goodsName.setText(item.getGoodsName());
        holder.goodsType.setText(item.getGoodsSkuAttr());
        // Uses the same toSmartAmount formatting as the order total, prefixed with ¥.
        holder.price.setText("¥ " + ConvertUtils.toSmartAmount(item.getGoodsPrice()).text);
        // The quantity is shown with an x prefix; for example, a buy count of 3 becomes "x3".
        holder.shopNum.setText("x" + item.getBuyNum());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods_img)
        ImageView           goodsImg;
        @BindView(R.id.tv_goods_name)
        TextView            goodsName;
        @BindView(R.id.tv_goods_type)
        TextView            goodsType;
        @BindView(R.id.tv_price)
        TextView            price;
        @BindView(R.id.tv_shop_num)
        TextView            shopNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
