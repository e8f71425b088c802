/*
 * Shows shopping-cart entries in a RecyclerView, one row per entry, and each row can also show a
 * merchant or invalid-goods title bar above the goods. onBindViewHolder derives every widget's
 * state from the entry and the adapter-wide editMode flag. The ViewHolder turns taps and count
 * edits back into changes on that same entry object and into listener calls. The quantity field
 * carries its entry as a tag and has one TextWatcher per holder, which bind detaches before
 * filling the field and reattaches afterward.
 */
package com.solvano.shopping.shopcart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.SwipeItemLayout;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.ResqShopCartInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 购物车
 */
public class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position; holders change entries in place through setEditGoodsNum, so whoever owns
     * this list sees edited counts directly.
     */
    private List<ResqShopCartInfo.GoodsInfoInCartList> items;

    private Context context;

    /**
     * Handed to each holder once in onCreateViewHolder, so a holder keeps the listeners the
     * adapter held when it was created.
     */
    private OnItemClickListener itemClickListener;
    private OnDeleteListener deleteListener;
    private OnSwipeClickListener swipeClickListener;

    /**
     * Right-side drawables for goods type (edit) and title action text (arrow); the colors tint
     * the title action text, and rightPadding pads the title bar.
     */
    private Drawable arrowDrawable;
    private Drawable editDrawable;
    private int unavailableColor, normalTextColor, rightPadding;

    /**
     * When true, available rows show the quantity editor instead of the name and count, and their
     * row checkbox reflects isEditSelect rather than isSelected.
     */
    private boolean editMode;

    public ShopCartAdapter(Context context, List<ResqShopCartInfo.GoodsInfoInCartList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.shopping_item_recyclerview_shop_cart, parent, false));
        // Null listeners are allowed; the holder checks each one before calling it.
        holder.setItemClickListener(itemClickListener);
        holder.setDeleteListener(deleteListener);
        holder.setSwipeClickListener(swipeClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vhs, int position) {
        final ViewHolder holder = ConvertUtils.cast(vhs, ViewHolder.class);
        final ResqShopCartInfo.GoodsInfoInCartList item = items.get(position);
        final boolean unavailability = item.isUnavailability();
        // The tag is how the shared watcher and focus listener find the entry this recycled row
        // now shows, so it must be set before the text changes below.
        holder.editGoodsCount.setTag(item);
        // Detached first so that filling the field for this entry does not run afterTextChanged,
        // which would write into the entry or clamp it with a toast.
        holder.editGoodsCount.removeTextChangedListener(holder.getTextWatcher());
        // The editor and the name swap places only for available goods in edit mode; INVISIBLE on
        // the name keeps its space so the row does not reflow.
        holder.layoutEdit.setVisibility(editMode && !unavailability ? View.VISIBLE : View.GONE);
        holder.goodsName.setVisibility(editMode && !unavailability ? View.INVISIBLE : View.VISIBLE);
        //不可用的商品不能operate
        holder.chkSelect.setEnabled(editMode || !unavailability);
        // Three sources: isEditSelect in edit mode, otherwise false for unavailable goods,
        // otherwise isSelected; for example, editMode false with an unavailable item gives
        // unchecked whatever isSelected holds.
        holder.chkSelect.setChecked(editMode ? item.isEditSelect : unavailability ? false
                : item.isSelected());
        holder.goodsOut.setVisibility(unavailability ? View.VISIBLE : View.GONE);

        holder.goodsCount.setVisibility(editMode && !item.isUnavailability() ? View.INVISIBLE : View.VISIBLE);
        holder.goodsType.setClickable(editMode && !item.isUnavailability());
        if (editMode && !item.isUnavailability()) {
            holder.goodsType.setCompoundDrawablesWithIntrinsicBounds(null, null, editDrawable, null);
        } else {
            holder.goodsType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        String goodsLogoUrlNew = item.getGoodsLogoUrlNew();
        //商品图片
        Glide.with(context).load(goodsLogoUrlNew).asBitmap().placeholder(R.drawable.place_holder_small).into(holder.goodsImg);
        //商品名称
        holder.goodsName.setText(item.getGoodsName());
        //商品类性
        holder.goodsType.setText(item.getGoodsSkuAttr());
        //商品价格
        holder.goodsPrice.setText("¥" + ConvertUtils.toSmartAmount(item.getGoodsSelectedPrice()).text);
        //商品数量
        holder.goodsCount.setText("x" + item.getEditGoodsNum());
        // The text is set while the watcher is off, and then the watcher is added back, so only
        // user edits and the holder's own setText calls update the entry.
        holder.editGoodsCount.setText(String.valueOf(item.getEditGoodsNum()));
        holder.editGoodsCount.addTextChangedListener(holder.getTextWatcher());

        /*满减部分*/
        //商家满减或失效商品栏(显示,隐藏)
        holder.mTitleView.setVisibility(((item.isMerchantStart() && item.isActivity() && !TextUtils.isEmpty(item.getActivityCfg())) || item.isUnavailabilityStart()) ? View.VISIBLE : View.GONE);

        //失效栏全部满减角标
        holder.mTitleFullCut.setVisibility(item.isUnavailabilityStart() ? View.GONE : View.VISIBLE);
        //商家活动内容
        holder.mTitleContent.setText(item.isUnavailabilityStart() ? "失效商品" : item.getActivityCfg());

        //是否编辑状态
        holder.mTitleRigthText.setText(item.isUnavailabilityStart() ? "清空失效商品" : editMode ? "" : "继续买");
        // Only the invalid-goods header uses unavailableColor; every other header uses
        // normalTextColor.
        holder.mTitleRigthText.setTextColor(item.isUnavailabilityStart() ? unavailableColor : normalTextColor);
        //商家勾选
        holder.mTitleCheckbox.setVisibility(!item.isUnavailability() ? View.VISIBLE : View.GONE);
        // Checked exactly when isMerchantSelectedAll is true.
        holder.mTitleCheckbox.setChecked(!item.isMerchantSelectedAll() ? false : true);
        // Unavailable rows, whose merchant checkbox is hidden, get rightPadding on both sides;
        // available rows get it only on the right.
        if (item.isUnavailability()) {
            holder.mTitleView.setPadding(rightPadding, 0, rightPadding, 0);
        } else {
            holder.mTitleView.setPadding(0, 0, rightPadding, 0);
        }
        // The arrow shows only on a non-invalid header outside edit mode; otherwise every compound
        // drawable is cleared.
        if (!item.isUnavailabilityStart() && !editMode) {
            holder.mTitleRigthText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        } else {
            holder.mTitleRigthText.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        // There is no null check, so the constructor must be given a list.
        return items.size();
    }

    /**
     * Holds one row's views and listeners; the views are filled by ButterKnife.bind in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener itemClickListener;
        private OnDeleteListener deleteListener;
        private OnSwipeClickListener swipeClickListener;

        @BindView(R.id.chk_select) CheckBox chkSelect;
        @BindView(R.id.et_goods_count) EditText editGoodsCount;            //编辑数量
        @BindView(R.id.riv_goods_img) ImageView goodsImg;              //商品图标
        @BindView(R.id.cb_title) CheckBox mTitleCheckbox;    //商家活动标题栏
        @BindView(R.id.layout_edit) View layoutEdit;                  //编辑数量
        @BindView(R.id.rl_top_title) View mTitleView;                        //商家活动标题栏
        @BindView(R.id.swipe_delete) View swipeDelete;                  //侧滑删除
        @BindView(R.id.swipe_layout) SwipeItemLayout swipeItemLayout;         //侧滑
        @BindView(R2.id.tv_goods_count) TextView goodsCount;            //商品数量（非编辑)
        @BindView(R2.id.tv_goods_name) TextView goodsName;             //商品名称
        @BindView(R2.id.tv_goods_out) TextView goodsOut;               //商品无货
        @BindView(R2.id.tv_goods_price) TextView goodsPrice;            //商品价格
        @BindView(R2.id.tv_goods_type) TextView goodsType;             //商品规格
        @BindView(R2.id.tv_full_cut) TextView mTitleFullCut;           //满减部分
        @BindView(R2.id.tv_right_text) TextView mTitleRigthText;        //商家活动标题栏
        @BindView(R2.id.tv_title_content) TextView mTitleContent;
        /**
         * All nine ids share this handler. Subtract and add change the quantity field first, and
         * goods type returns early when that field is empty. Every path that does not return ends
         * by passing the view and position to itemClickListener.
         */
        @OnClick({R2.id.tv_subtract, R2.id.swipe_delete, R2.id.cb_title, R2.id.tv_right_text,
                R2.id.tv_goods_type, R2.id.chk_select, R2.id.et_goods_count, R2.id.tv_add, R2.id.rl_top_title})
        public void onClick(View v) {
            int count;
            if (v.getId() == R.id.tv_subtract) {
                // Parsed with Integer.valueOf, so the field is expected to hold digits; an empty
                // field skips the change but still falls through to itemClickListener.
                String num = editGoodsCount.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    count = Integer.valueOf(num) - 1;
                    // Going from 1 to 0 asks deleteListener to remove the row instead of writing
                    // 0; for example, "1" gives onDelete(position), and "3" gives "2". In both
                    // cases itemClickListener is still called afterward.
                    if (count == 0) {
                        if (deleteListener != null) {
                            deleteListener.onDelete(getLayoutPosition());
                        }
                    } else {
                        // The watcher attached in bind sees this setText and stores the new count
                        // in the entry; the cursor then moves to the end.
                        editGoodsCount.setText(String.valueOf(count));
                        editGoodsCount.setSelection(editGoodsCount.getText().length());
                    }
                }
            } else if (v.getId() == R.id.tv_add) {
                String num = editGoodsCount.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    // There is no upper bound here; the watcher clamps to getStockCurrAmt, so with
                    // a stock of 5, "5" becomes "6" and is then reset to "5" with a toast.
                    count = Integer.valueOf(num) + 1;
                    editGoodsCount.setText(String.valueOf(count));
                    editGoodsCount.setSelection(editGoodsCount.getText().length());
                }
            } else if (v.getId() == R.id.tv_goods_type) {
                String text = editGoodsCount.getText().toString();
                if (TextUtils.isEmpty(text)) return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }

        }

        /**
         * One watcher per holder, built in the constructor, so bind can remove and re-add the very
         * same instance.
         */
        private TextWatcher textWatcher;

        public void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public void setDeleteListener(OnDeleteListener listener) {
            this.deleteListener = listener;
        }

        public void setSwipeClickListener(OnSwipeClickListener swipeClickListener) {
            this.swipeClickListener = swipeClickListener;
        }

        /**
         * bind must run first, because the lines below use swipeItemLayout and editGoodsCount,
         * which are null until then.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // swipeClickListener is read at click time, so the listener set just after
            // construction is the one used.
            swipeItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeClickListener != null) {
                        swipeClickListener.onSwipeClick(getLayoutPosition());
                    }
                }
            });
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The entry comes from the tag set in onBindViewHolder, so edits land on
                    // whichever entry the row currently shows.
                    ResqShopCartInfo.GoodsInfoInCartList obj = (ResqShopCartInfo.GoodsInfoInCartList) editGoodsCount.getTag();
                    if (!TextUtils.isEmpty(s.toString())) {
                        int num = Integer.valueOf(s.toString());
                        // Over stock, both the entry and the text are reset to the stock amount;
                        // that setText re-enters this method with the stock value.
                        if (num > obj.getStockCurrAmt()) {
                            ToastUtils2.showToast("哎呀,库存不够了");
                            obj.setEditGoodsNum(obj.getStockCurrAmt());
                            editGoodsCount.setText(String.valueOf(obj.getStockCurrAmt()));
                            editGoodsCount.setSelection(editGoodsCount.getText().length());
                        } else if (num > 0) {
                            obj.setEditGoodsNum(num);
                        } else {
                            // For zero or below, the text becomes "1", and the reentrant call then
                            // handles "1" like any typed value.
                            editGoodsCount.setText("1");
                            editGoodsCount.setSelection(editGoodsCount.getText().length());
                            ToastUtils2.showToast("商品购买数量不能为0哦");
                        }
                    } else {
                        // An empty field falls back to goodsNum in the entry but leaves the text
                        // empty, so the user can clear it and retype; the focus listener refills
                        // the text later.
                        obj.setEditGoodsNum(obj.getGoodsNum());
                    }
                }
            };
            // On losing focus, an empty or zero field restores goodsNum in both the entry and the
            // text; that setText also passes through the watcher when it is attached.
            editGoodsCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String num = editGoodsCount.getText().toString();
                        ResqShopCartInfo.GoodsInfoInCartList obj = (ResqShopCartInfo.GoodsInfoInCartList) editGoodsCount.getTag();
                        if (TextUtils.isEmpty(num) || Integer.valueOf(num) == 0) {
                            obj.setEditGoodsNum(obj.getGoodsNum());
                            editGoodsCount.setText(String.valueOf(obj.getGoodsNum()));
                        }
                    }
                }
            });
        }

        /**
         * Used by onBindViewHolder to detach and reattach the watcher around its own setText.
         */
        public TextWatcher getTextWatcher() {
            return textWatcher;
        }
    }

    /**
     * single click listener for item views
     */
    public interface OnItemClickListener {
        /**
         * Called from onClick for every bound click that is not cut short, with the clicked view
         * and the holder's layout position.
         */
        void onItemClick(View view, int position);
    }

    /**
     * listen for delete
     */
    public interface OnDeleteListener {
        /**
         * Called when subtract would take the quantity from 1 to 0.
         */
        void onDelete(int position);
    }

    /**
     * swipe click listener
     */
    public interface OnSwipeClickListener {
        /**
         * Called with the layout position when the swipe layout itself is clicked.
         */
        void onSwipeClick(int position);
    }
}
