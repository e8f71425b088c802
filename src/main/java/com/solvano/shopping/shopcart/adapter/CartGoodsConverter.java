/*
 * Binds one shopping-cart goods row in a recycler adapter: it switches the row between normal and
 * edit layout, shows a merchant-promotion or unavailable-goods header, sets price and
 * purchase-limit text, and wires the row's click handlers. The adapter calls convert for each
 * item, which casts it and delegates to bindGoodsView. The editMode flag and the two listeners are
 * shared state set through the setters and read again when a click fires. The plus and minus
 * buttons change the item's edit count directly, capped at stock, and a count that would drop to
 * zero goes to the remove listener instead of being stored.
 */
package com.solvano.shopping.shopcart.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.SpannableBuilder;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.SwipeItemLayout;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.ResqShopCartInfo.GoodsInfoInCartList;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.bumptech.glide.Glide;

public class CartGoodsConverter extends SimpleConverter {
    private int grayColor;
    private int redColor;
    private int yellowColor;
    /**
     * Receives taps from the swipe delete, select box, header row, header checkbox, header right
     * text, count field and spec text; while it is null those taps do nothing.
     */
    private OnItemClickListener2<GoodsInfoInCartList> childClickListener;
    private OnGoodsRemoveListener removeListener;
    /**
     * Read at bind time and again inside click handlers, so the handlers see a change at once,
     * while visible rows show the new layout only after they are bound again.
     */
    private boolean editMode;
    private Drawable arrowDrawable;
    /**
     * 12dp converted to pixels in the constructor and used as the header row's horizontal padding.
     */
    private int padding;
    private Drawable gestureOpenDrawable;
    private Context context;

    public interface OnGoodsRemoveListener {
        void onRemove(GoodsInfoInCartList goods, int position);
    }

    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        // Any item that is not a GoodsInfoInCartList makes this cast throw ClassCastException.
        bindGoodsView(adapter, holder, (GoodsInfoInCartList) item, position);
    }

    public CartGoodsConverter(Context context) {
        // Drawables and colours are resolved once here, so each bind reuses them instead of
        // looking up resources per row.
        padding = CommonUtils.dpToPx(context, 12.0F);
        arrowDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_arrow_right_new);
        gestureOpenDrawable = ContextCompat.getDrawable(context, R.mipmap.gesture_open);
        redColor = ContextCompat.getColor(context, R.color.common_red);
        yellowColor = ContextCompat.getColor(context, R.color.common_yellow);
        grayColor = ContextCompat.getColor(context, R.color.font_ff7e7e7e);
        // Kept for the Glide image loads and for launching the details screen from a row tap.
        this.context = context;
    }

    public void bindGoodsView(final BaseAdapterCompat adapter, final BaseViewHolderCompat holder,
                              final GoodsInfoInCartList goods, final int position) {

        SwipeItemLayout swipe = holder.getView(R.id.swipe_layout);
        View swipeDelete = holder.getView(R.id.swipe_delete);

        CheckBox chkSelect = holder.getView(R.id.chk_select);
        ImageView rivGoodsImg = holder.getView(R.id.riv_goods_img);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvGoodsType = holder.getView(R.id.tv_goods_type);
        TextView tvGoodsPrice = holder.getView(R.id.tv_goods_price);
        TextView tvGoodsCount = holder.getView(R.id.tv_goods_count);
        final EditText countEditText = holder.getView(R.id.et_goods_count);
        View layoutEdit = holder.getView(R.id.layout_edit);

        TextView tvGoodsOut = holder.getView(R.id.tv_goods_out);
        View rlMerchantTitle = holder.getView(R.id.rl_top_title);
        TextView tvFullCut = holder.getView(R.id.tv_full_cut);
        TextView tvTitleContent = holder.getView(R.id.tv_title_content);
        TextView tvTitleRight = holder.getView(R.id.tv_right_text);

        CheckBox cbTitle = holder.getView(R.id.cb_title);

        View buttonReduce = holder.getView(R.id.tv_subtract);
        View buttonAdd = holder.getView(R.id.tv_add);

        TextView tvLimitGoodsHint = holder.getView(R.id.tv_restrictions);

        // Only available goods get the edit layout: the count editor shows in edit mode, and the
        // name becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        boolean isOut = goods.isUnavailability();
        layoutEdit.setVisibility((editMode && !isOut) ? View.VISIBLE : View.GONE);
        tvGoodsName.setVisibility((editMode && !isOut) ? View.INVISIBLE : View.VISIBLE);
        chkSelect.setEnabled(editMode ||!isOut);
        // Edit mode shows the separate edit selection and leaves the box enabled even for
        // unavailable goods; outside edit mode unavailable goods always show unchecked, whatever
        // their stored selection.
        chkSelect.setChecked(editMode ? goods.isEditSelect : (isOut ? false : goods.isSelected()));

        tvGoodsOut.setVisibility(isOut ? View.VISIBLE : View.GONE);
        tvGoodsCount.setVisibility((editMode && !goods.isUnavailability()) ? View.INVISIBLE : View.VISIBLE);
        tvGoodsType.setClickable(editMode && !goods.isUnavailability());

        // Only editable rows get the open indicator beside the spec text; every other row clears
        // it, since a recycled row may still carry it.
        if (editMode && !goods.isUnavailability()) {
            tvGoodsType.setCompoundDrawablesWithIntrinsicBounds(null, null, gestureOpenDrawable, null);
        } else {
            tvGoodsType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        String logoUrl = goods.getGoodsLogoUrlNew();
        Glide.with(context)
                .load(logoUrl)
                .asBitmap()
                .placeholder(R.drawable.place_holder_small)
                .into(rivGoodsImg);
        tvGoodsType.setText(goods.getGoodsSkuAttr());
        tvGoodsCount.setText("x" + goods.getEditGoodsNum());

        /*编辑框内的数量与界面上显示的数量保持一致。*/
        countEditText.setText(String.valueOf(goods.getEditGoodsNum()));

        // && binds tighter than ||, so the header shows when this item starts a merchant block
        // with a promotion that has non-empty config text, or whenever it starts the unavailable
        // block; for example, isUnavailabilityStart alone is enough even when isActivity is false.
        boolean showTitle = goods.isMerchantStart() && goods.isActivity() &&
                !TextUtils.isEmpty(goods.getActivityCfg()) || goods.isUnavailabilityStart();
        rlMerchantTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvFullCut.setVisibility(goods.isUnavailabilityStart() ? View.GONE : View.VISIBLE);
        // The header that starts the unavailable block uses its own label and a red right-hand
        // action; for other headers the right text is empty in edit mode.
        tvTitleContent.setText(goods.isUnavailabilityStart() ? "失效商品" : goods.getActivityCfg());
        tvTitleRight.setText(goods.isUnavailabilityStart() ? "清空失效商品" : (editMode ? "" : "继续买"));
        tvTitleRight.setTextColor(goods.isUnavailabilityStart() ? redColor : grayColor);
        cbTitle.setVisibility(goods.isUnavailability() ? View.GONE : View.VISIBLE);
        cbTitle.setChecked(goods.isMerchantSelectedAll());

        // Unavailable rows hide the header checkbox, so left padding takes the place it would have
        // filled.
        if (goods.isUnavailability()) {
            rlMerchantTitle.setPadding(padding, 0, padding, 0);
        } else {
            rlMerchantTitle.setPadding(0, 0, padding, 0);
        }

        // The arrow shows only beside the continue-shopping text; passing nulls removes it in
        // every other case.
        if (!goods.isUnavailabilityStart() && !editMode) {
            tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        } else {
            tvTitleRight.setCompoundDrawables(null, null, null, null);
        }

        // Limited goods show the per-person limit, style the first three characters of the name
        // (the tag before the space) in yellow, and use the limit price instead of the selected
        // price.
        if (goods.isLimit()) {
            tvLimitGoodsHint.setText(String.format("每人限购%s件", goods.getLimitNum()));
            tvLimitGoodsHint.setVisibility(View.VISIBLE);
            tvGoodsName.setText(SpannableBuilder.create("限时购 " + goods.getGoodsName())
                    .setStrikeRange(0, 3, 18).setColor(yellowColor).build());
            tvGoodsPrice.setText("¥" + ConvertUtils.toSmartAmount(goods.getGoodsLimitPrice()).text);
        } else {
            tvLimitGoodsHint.setVisibility(View.GONE);
            tvGoodsName.setText(goods.getGoodsName());
            tvGoodsPrice.setText("¥" + ConvertUtils.toSmartAmount(goods.getGoodsSelectedPrice()).text);
        }

        // All six views call the same listener with the same goods and position, so the receiver
        // can tell them apart only by the view passed in.
        attachChildClick(swipeDelete, goods, position);
        attachChildClick(chkSelect, goods, position);
        attachChildClick(tvTitleRight, goods, position);
        attachChildClick(cbTitle, goods, position);
        attachChildClick(rlMerchantTitle, goods, position);
        attachChildClick(countEditText, goods, position);

        buttonReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read from the text field, not from goods, so a typed value
                // counts; empty text does nothing. Example: field "3" stores and shows 2, while
                // field "1" gives 0 and calls the remove listener, leaving the stored count as it
                // was.
                String s = countEditText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    int action = ConvertUtils.parseInt(s) - 1;
                    if (action <= 0) {
                        if (removeListener != null) {
                            removeListener.onRemove(goods, position);
                        }
                    } else {
                        goods.setEditGoodsNum(action);
                        countEditText.setText(String.valueOf(action));
                        countEditText.setSelection(countEditText.getText().length());
                    }
                }
            }
        });
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = countEditText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    int action = ConvertUtils.parseInt(s) + 1;
                    // Example: stock 5 and field "5" give 6, which is above stock, so a toast
                    // shows and the count is held at 5. setSelection puts the cursor back at the
                    // end after each setText.
                    if (action > goods.getStockCurrAmt()) {
                        ToastUtils2.showToast("哎呀,库存不够了");
                        goods.setEditGoodsNum(goods.getStockCurrAmt());
                        countEditText.setText(String.valueOf(goods.getStockCurrAmt()));
                        countEditText.setSelection(countEditText.getText().length());
                    } else {
                        goods.setEditGoodsNum(action);
                        countEditText.setText(String.valueOf(action));
                        countEditText.setSelection(countEditText.getText().length());
                    }
                }
            }
        });
        tvGoodsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec tap is forwarded only while the count field holds text.
                String s = countEditText.getText().toString();
                if (!TextUtils.isEmpty(s) && childClickListener != null) {
                    childClickListener.onItemClick(v, goods, position);
                }
            }
        });
        swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens the details screen only outside edit mode and only for available
                // goods, passing a Goods that carries just the id and source.
                if (!editMode && !goods.isUnavailability()) {
                    Goods targetGoods = new Goods();
                    targetGoods.id = String.valueOf(goods.getGoodsId());
                    targetGoods.source = goods.getGoodsSource();
                    GoodsDetailsActivityJd.launch(context, targetGoods);
                }
            }
        });
    }

    /**
     * Setting the listener replaces any earlier one, so rebinding a recycled row does not stack
     * handlers; childClickListener is read at tap time, so setting it after binding still takes
     * effect.
     */
    private void attachChildClick(View view, final GoodsInfoInCartList goods, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onItemClick(v, goods, position);
                }
            }
        });
    }

    /**
     * Only stores the flag; rows show the new mode when they are next bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setChildClickListener(OnItemClickListener2<GoodsInfoInCartList> childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setRemoveListener(OnGoodsRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
