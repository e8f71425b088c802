/*
 * Lets a user apply to return (refund) or exchange goods from one order. The order arrives as an
 * argument and its lines are listed with a checkbox and quantity editor each. Every change to the
 * selection or a quantity calls dataBind, which recomputes the refund figure shown for returns. An
 * InputNotNullWatcher tied to the commit button checks the chosen reason, a positive amount and at
 * least one attached image. Images are picked or shot, encoded to base64 off the main thread and
 * collected in imagePaths. Commit asks the presenter to upload the photos; its onPhotoUploaded
 * callback then submits the selected goods, and onReturnSubmitted ends the flow.
 */
package com.solvano.shopping.orders;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.SpannableBuilder;
import com.solvano.lib.view.AddImageView;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.RadioDialog;
import com.solvano.lib.view.SubTextView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.dialogs.ActionSheetDialog;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.req.ReqAfterSaleReturn;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the View side of AfterSaleContract; the presenter calls back into onPhotoUploaded and
 * onReturnSubmitted.
 */
public class AfterSaleApplyFragment extends AbsFragment implements AfterSaleContract.View {

    @BindView(R2.id.tv_top_tips)
    TextView mTopTips;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R2.id.cb_check_all)
    CheckBox mCheckAll;
    @BindView(R2.id.rl_amount_layout)
    View mAmountLayout;
    @BindView(R2.id.tv_refund_amount)
    TextView mTvAmount;
    @BindView(R2.id.tv_refund_amount_detailed)
    TextView mTvAmountDetailed;
    @BindView(R2.id.stv_after_sale_reason)
    SubTextView mTvReason;
    @BindView(R2.id.et_explain)
    EditText mDesc;
    @BindView(R2.id.ll_add_image_parent)
    LinearLayout mAddImageParent;
    @BindView(R2.id.tv_count_down)
    TextView mCountDown;
    @BindView(R2.id.btn_commit)
    Button mCommit;
    @BindView(R2.id.tv_order_no)
    TextView mTvOrderNo;
    /**
     * True for a return (refund), false for an exchange; read from the arguments in initTitleBar
     * and used by every later step.
     */
    private boolean isSaleReturn;
    private List<RespMyShopOder.OrderDetailInfoListBean> orderDetailList;
    /**
     * Order lines the user has chosen; membership is tested with contains/remove, so it relies on
     * the beans' equals.
     */
    private List<RespMyShopOder.OrderDetailInfoListBean> selectedList;
    public RespMyShopOder.OrderInfoListBean orderInfo;
    private boolean isJdOrder;
    private List<String> reasonList;
    /**
     * Reason code sent as "RR0" + reasonIndex. Returns use the dialog position directly; exchanges
     * are offset by 2, so picking position 1 gives 3 and "RR03".
     */
    private int reasonIndex;
    /**
     * Refund amount computed in dataBind; the amount validator requires it to be above zero and it
     * is submitted as a string.
     */
    private double totalAmount;

    /**
     * Evaluates the registered validators plus the image flag to drive the commit button.
     */
    private InputNotNullWatcher inputWatcher;
    /**
     * Image slot the user last tapped; onImagePicked fills this one.
     */
    private AddImageView currentImageView;
    /**
     * Pool of image slots not currently attached to mAddImageParent; slots are moved in from the
     * head and returned to the tail.
     */
    private List<AddImageView> imageViews = new ArrayList<>();
    /**
     * Number of image slots declared in the layout, fixed by initImageViews.
     */
    private int imageCount;
    private ActionSheetDialog actionSheetDialog;
    /**
     * Holds base64-encoded images, not file paths, kept in the same order as the filled slots so
     * removeImage can drop entries by child index.
     */
    private List<String> imagePaths = new ArrayList<>();

    private TitleBuilder titleBuilder;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The "isSaleRetrun" key must be spelled the same here and in initTitleBar, or the flag reads
     * as false.
     */
    public static AfterSaleApplyFragment newInstance(boolean isSaleReturn, RespMyShopOder.OrderInfoListBean o) {
        AfterSaleApplyFragment fragment = new AfterSaleApplyFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSaleRetrun", isSaleReturn);
        args.putParcelable("orderInfo", o);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_after_sale_detailed;
    }

    @Override
    protected void initTitleBar() {
        // Sets isSaleReturn, which initData, the validators and the submit call all read
        // afterwards.
        isSaleReturn = getArguments().getBoolean("isSaleRetrun");
        titleBuilder = new TitleBuilder(getView()).setMiddleTitleText(isSaleReturn ? "我要退货" : "我要换货")
                .withHeadMsg().withBackIcon();
    }

    /**
     * Wires the presenter to the shop API and the shared user info; kept separate from
     * createPresenter so it can be overridden.
     */
    protected AfterSaleContract.Presenter newPresenter() {
        return new AfterSalePresenter(this, ApiProvider.shopApi(), UserInfoManager.getInstance());
    }

    @Override
    protected void initData() {
        selectedList = new ArrayList<>();
        orderInfo = getArguments().getParcelable("orderInfo");
        orderDetailList = orderInfo.getOrderDetailInfoList();
        isJdOrder = orderInfo.isJdOrder();
        mTvOrderNo.setText(String.format("订单编号：%s", orderInfo.getOrderId()));
        // With more than one line the user must pick goods; a single line is preselected and the
        // select-all box is hidden.
        if (orderDetailList.size() > 1) {
            mTopTips.setText(isSaleReturn ? "请选择需要退货的商品" : "请选择需要换货的商品");
            mCheckAll.setVisibility(View.VISIBLE);
        } else {
            mTopTips.setText(isSaleReturn ? "需要退货的商品" : "需要换货的商品");
            mCheckAll.setVisibility(View.GONE);
            selectedList.addAll(orderDetailList);
        }
        mTvReason.setSubText(isSaleReturn ? "请选择退货原因" : "请选择换货原因");
        mTvReason.setText(isSaleReturn ? "退货原因" : "换货原因");
        mDesc.setHint(isSaleReturn ? "请输入退货说明" : "请输入换货说明");
        // The refund amount only means something for returns, so the block is hidden for
        // exchanges.
        mAmountLayout.setVisibility(isSaleReturn ? View.VISIBLE : View.GONE);

        // Caps the explanation at 200 characters; the watcher below then only needs to render
        // counts up to 200.
        mDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Renders a counter such as "15/200", styling the range from the slash to the end.
                int length = s.length();
                if (length <= 200) {
                    String value = length + "/200";
                    SpannableString spannableString = SpannableBuilder.create(value)
                            .setStrikeRange(value.indexOf("/"), value.length(), 18)
                            .setColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030))
                            .build();
                    mCountDown.setText(spannableString);
                }
            }
        });
        inputWatcher = new InputNotNullWatcher(mCommit);
        // The reason counts as chosen once the subtext no longer contains the "please select"
        // prompt set above.
        inputWatcher.watchEdit(mTvReason, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView editText) {
                return !mTvReason.getSubText().contains("请选择");
            }
        });
        // Returns without a positive amount cannot be committed; the check reads the field, not
        // the view text.
        inputWatcher.watchEdit(mTvAmount, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView editText) {
                return totalAmount > 0;
            }
        });

        reasonList = new ArrayList<>();
        // Returns always use the JD reason array. A JD exchange is fixed to reasonIndex 2 with a
        // "quality problem" subtext, and its right-hand drawable is removed; selectReason returns
        // early for it, so its reasonList stays empty.
        if (isSaleReturn) {
            reasonList.addAll(Arrays.asList(getResources().getStringArray(R.array.shopping_return_goods_reason_jd)));
        } else {
            if (isJdOrder) {
                reasonIndex = 2;
                Drawable[] compoundDrawables = mTvReason.getCompoundDrawables();
                mTvReason.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
                mTvReason.setSubText("质量问题");
            } else {
                reasonList.addAll(Arrays.asList(getResources().getStringArray(R.array.shopping_return_goods_reason)));
            }
        }

        initImageViews();

        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        // One view type bound to OrderDetailInfoListBean; bindItem runs on every (re)bind of a
        // recycled holder, so all state is taken from the bean and selectedList.
        final BaseAdapterCompat adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.shopping_item_recyclerview_after_sale_apply, RespMyShopOder.OrderDetailInfoListBean.class, new SimpleConverter() {
            @Override
            public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
                bindItem(adapter, holder, (RespMyShopOder.OrderDetailInfoListBean) item, position);
            }

            public void bindItem(BaseAdapterCompat adapter, BaseViewHolderCompat holder, final RespMyShopOder.OrderDetailInfoListBean goods, int position) {
                final CheckBox checkBox = (CheckBox) holder.getView(R.id.chk_select);
                ImageView goodsLogo = (ImageView) holder.getView(R.id.riv_goods_img);
                TextView goodsName = (TextView) holder.getView(R.id.tv_goods_name);
                TextView goodsType = (TextView) holder.getView(R.id.tv_goods_type);
                TextView goodsPrice = (TextView) holder.getView(R.id.tv_goods_price);
                TextView goodsCount = (TextView) holder.getView(R.id.tv_goods_count);
                TextView tvRetrunDesc = (TextView) holder.getView(R.id.tv_return_desc);
                View layoutEdit = holder.getView(R.id.layout_edit);
                final TextView tvSubtract = (TextView) holder.getView(R.id.tv_subtract);
                TextView tvAdd = (TextView) holder.getView(R.id.tv_add);
                final EditText editCount = (EditText) holder.getView(R.id.et_goods_count);

                // Checkboxes appear only when there is a choice to make, matching the hidden
                // select-all box for single-line orders.
                checkBox.setVisibility(orderDetailList.size() > 1 ? View.VISIBLE : View.GONE);
                // Derived from selectedList, so recycled rows and notifyDataSetChanged after
                // select-all show the right state.
                checkBox.setChecked(selectedList.contains(goods));

                RequestManager mGlideRequestManager = Glide.with(getActivityContext());
                mGlideRequestManager.load(goods.getGoodsLogoUrlNEw()).placeholder(R.drawable.place_holder_card).into(goodsLogo);

                goodsName.setText(goods.getGoodsName());
                goodsType.setText(goods.getGoodsSkuAttr());
                goodsPrice.setText(String.format("¥%s", ConvertUtils.toSmartAmount(goods.getGoodsPrice()).text));

                goodsCount.setText(String.format("x%s", goods.getBuyNum()));
                // A line bought once cannot be partially returned, so the quantity editor and its
                // hint are hidden.
                tvRetrunDesc.setVisibility(goods.getBuyNum() == 1 ? View.GONE : View.VISIBLE);
                layoutEdit.setVisibility(goods.getBuyNum() == 1 ? View.GONE : View.VISIBLE);

                // The box toggles itself before the click fires, so isChecked already holds the
                // new state here.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkBox.isChecked()) {
                            selectedList.add(goods);
                        } else {
                            selectedList.remove(goods);
                        }
                        dataBind();
                    }
                });

                // Lowers the quantity but never below 1; setText fires the row's watcher, which
                // recomputes the totals.
                tvSubtract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods.cNum -= 1;
                        if (goods.cNum <= 0) {
                            goods.cNum = 1;
                        }
                        editCount.setText(String.valueOf(goods.cNum));
                        editCount.setSelection(String.valueOf(goods.cNum).length());
                    }
                });

                // Raises the quantity but never above what was bought; e.g. with buyNum 3 and cNum
                // 3, a tap keeps it at 3.
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods.cNum += 1;
                        if (goods.cNum > goods.getBuyNum()) {
                            goods.cNum = goods.getBuyNum();
                        }
                        editCount.setText(String.valueOf(goods.cNum));
                        editCount.setSelection(String.valueOf(goods.cNum).length());
                    }
                });

                // One watcher per EditText, stored in its plain tag and reused on rebind so
                // watchers do not pile up on recycled views.
                TextWatcher textWatcher = (TextWatcher) editCount.getTag();
                if (textWatcher == null) {
                    editCount.setTag(textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the bean from the keyed tag, not a captured variable, because
                            // the same watcher serves whatever line the recycled view now shows.
                            RespMyShopOder.OrderDetailInfoListBean goods = (RespMyShopOder.OrderDetailInfoListBean) editCount.getTag(R.id.et_goods_count);
                            String text = s.toString();
                            // An empty field is left alone while typing; the focus listener below
                            // restores 1 when focus leaves.
                            if (!TextUtils.isEmpty(text)) {
                                int num = Integer.parseInt(text);
                                // Clamps typed values into 1..buyNum; e.g. buyNum 3 and input 5
                                // sets "3", which re-enters this watcher with a valid value.
                                if (num == 0) {
                                    editCount.setText("1");
                                    goods.cNum = 1;
                                } else if (num > goods.getBuyNum()) {
                                    editCount.setText(String.valueOf(goods.getBuyNum()));
                                    goods.cNum = goods.getBuyNum();
                                } else {
                                    goods.cNum = num;
                                }
                                editCount.setSelection(editCount.getText().length());
                                dataBind();
                            }
                        }
                    });
                }
                // Points the shared watcher at the bean for this position before any text is set.
                editCount.setTag(R.id.et_goods_count, goods);
                // Detaches the watcher while showing the stored quantity, so binding does not
                // clamp, move the cursor or call dataBind.
                editCount.removeTextChangedListener(textWatcher);
                editCount.setText(String.valueOf(goods.cNum));
                editCount.addTextChangedListener(textWatcher);
                // Restores 1 if the user leaves the field empty, since empty input never updated
                // cNum in the watcher.
                editCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = editCount.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                editCount.setText("1");
                                goods.cNum = 1;
                            }
                        }
                    }
                });
            }
        });
        adapter.set(orderDetailList);

        mRecyclerview.setAdapter(adapter);

        // Checking adds each missing line without duplicating; unchecking clears all. Rows are
        // redrawn and totals recomputed.
        mCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckAll.isChecked()) {
                    for (RespMyShopOder.OrderDetailInfoListBean o : orderDetailList) {
                        if (!selectedList.contains(o)) {
                            selectedList.add(o);
                        }
                    }
                } else {
                    selectedList.clear();
                }
                adapter.notifyDataSetChanged();
                dataBind();
            }
        });
    }

    @Override
    protected void dataBind() {
        mCheckAll.setChecked(!selectedList.isEmpty() && selectedList.size() == orderDetailList.size());
        if (!selectedList.isEmpty()) {
            totalAmount = 0;
            double total = 0;
            // When every line is selected at full quantity the order-level amount and discounts
            // are used as they stand.
            if (isAllFullQuantity()) {
                total = orderInfo.getDisCountAmt() + orderInfo.getCouponAmt();
                totalAmount = orderInfo.getOrderAmt();
            } else {
                for (RespMyShopOder.OrderDetailInfoListBean o : selectedList) {
                    // A full-quantity line subtracts its line discounts once, e.g. price 50, qty
                    // 4, line discount 10, coupon 6 gives 184 and 16 excluded.
                    if (o.cNum == o.getBuyNum()) {
                        totalAmount += o.getGoodsPrice() * o.cNum
                                - o.getOrderDetailDisCountAmt()
                                - o.getOrderDetailCouponDisCountAmt();
                        total += o.getOrderDetailDisCountAmt()
                                + o.getOrderDetailCouponDisCountAmt();
                    } else {
                        // A partial quantity uses per-unit discounts, e.g. price 50, discount 5,
                        // coupon 3, cNum 2 gives (50-5-3)*2 = 84 and 16 excluded.
                        totalAmount += (o.getGoodsPrice() - o.getDisCountAmt() - o.getCouponAmt()) * o.cNum;
                        total += (o.getDisCountAmt() + o.getCouponAmt()) * o.cNum;
                    }
                }
            }
            mTvAmount.setText(String.format("¥%s", ConvertUtils.toSmartAmount(totalAmount).text));
            // With no discount only the postage note is shown.
            if (total == 0) {
                mTvAmountDetailed.setText("含发货邮费￥0.00");
            } else {
                mTvAmountDetailed.setText(String.format("含发货邮费¥0.00，不含优惠金额¥%s",
                        ConvertUtils.toSmartAmount(total).text));
            }
        } else {
            totalAmount = 0;
            mTvAmount.setText("￥0.00");
            mTvAmountDetailed.setText("含发货邮费￥0.00");
        }
    }

    /**
     * True only when select-all is checked and every selected line has cNum equal to buyNum; an
     * unchecked box or empty list gives false. dataBind updates the box first, so the check
     * matches the current selection.
     */
    private boolean isAllFullQuantity() {
        if (mCheckAll.isChecked()) {
            int size = selectedList.size();
            for (int i = 0; i < size; i++) {
                RespMyShopOder.OrderDetailInfoListBean temp = selectedList.get(i);
                if (temp.cNum != temp.getBuyNum()) {
                    return false;
                } else {
                    if (i == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the title bar receiver and the watcher's listeners before the base teardown.
        titleBuilder.unregisterMessageReceiver();
        inputWatcher.removeTextChangedListener();
        super.onDestroy();
    }

    @OnClick(R2.id.stv_after_sale_reason)
    void selectReason(View v) {
        // A JD exchange has its reason fixed in initData, so the dialog is not offered.
        if (isJdOrder && !isSaleReturn) {
            return;
        }
        // Taking focus here moves it off any quantity field, triggering its empty-field reset,
        // before the keyboard is hidden.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        hideSoftInput();
        DialogUtils.showRadioDialog(getActivityContext(),
                String.format("请选择%s原因", isSaleReturn ? "退货" : "换货"),
                reasonList, isSaleReturn || reasonIndex < 2 ? reasonIndex : reasonIndex - 2, new RadioDialog.OnItemSelecedListener() {
                    @Override
                    public void onItemSelected(int position, String name) {
                        mTvReason.setSubText(name);
                        if (isSaleReturn) {
                            reasonIndex = position;
                        } else if (isJdOrder) {
                            reasonIndex = 2;
                        } else {
                            reasonIndex = position + 2;
                        }
                        // Re-runs the validators so the commit button reflects the new reason.
                        inputWatcher.notifyFlagChanged();
                    }
                });
    }

    /**
     * Photos go up first; the submission itself happens in onPhotoUploaded once the presenter
     * reports success.
     */
    @OnClick(R2.id.btn_commit)
    void commitApply(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        hideSoftInput();
        // Joins the encoded images with a trailing comma each, e.g. two images give "a,b,"; none
        // give an empty string.
        StringBuilder images = new StringBuilder();
        for (String s : imagePaths) {
            images.append(s + ",");
        }
        ((AfterSaleContract.Presenter) presenter).uploadSalePhoto(orderInfo.getOrderId(), images.toString());
    }

    /**
     * Sends each selected line's stock id and chosen quantity, the amount from the last dataBind,
     * "0" for return or "1" for exchange, the reason code, the explanation and the image count.
     */
    @Override
    public void onPhotoUploaded() {
        List<ReqAfterSaleReturn.ReturngoodsInfoBean> goodsList = new ArrayList<>();
        for (RespMyShopOder.OrderDetailInfoListBean o : selectedList) {
            goodsList.add(new ReqAfterSaleReturn.ReturngoodsInfoBean(
                    String.valueOf(o.getGoodsStockId()),
                    String.valueOf(o.cNum)));
        }
        ((AfterSaleContract.Presenter) presenter).submitAfterSaleReturn(orderInfo.getOrderId(), String.valueOf(totalAmount),
                isSaleReturn ? "0" : "1", "RR0" + reasonIndex, mDesc.getText().toString(),
                goodsList, String.valueOf(imagePaths.size()));
    }

    @Override
    public void onReturnSubmitted() {
        // The dialog is not cancelable, so the user must acknowledge it; the button opens the
        // order list with argument 4.
        DialogUtils.showMessageDialog(getActivityContext(), "提交成功",
                "您的申请已提交\n稍后将有客服人员与您进行联系。", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyOrderActivity.start(getActivityContext(), 4);
                    }
                }).setCancelable(false);
    }

    /**
     * Collects the slots declared in the layout, wires each one, then detaches them all and shows
     * only the first, so slots appear one at a time as images are added.
     */
    private void initImageViews() {
        this.imageCount = mAddImageParent.getChildCount();
        for (int i = 0; i < imageCount; i++) {
            AddImageView view = (AddImageView) mAddImageParent.getChildAt(i);
            view.setClearClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage((AddImageView) v);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentImageView = (AddImageView) v;
                    if (actionSheetDialog == null) {
                        // Built once and reused; index 1 opens the gallery, any other index the
                        // camera.
                        actionSheetDialog = ActionSheetDialog.newInstance(new String[]{"拍照", "从手机相册选择"}, new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onActionClick(int actionSheetIndex) {
                                if (actionSheetIndex == 1) {
                                    openGalleryWithPermission();
                                } else {
                                    openCameraWithPermission();
                                }
                            }
                        });
                    }
                    actionSheetDialog.show(getChildFragmentManager(), actionSheetDialog.getClass().getName());
                }
            });
            imageViews.add(view);
        }
        mAddImageParent.removeAllViews();
        addNextImageView();
    }

    /**
     * Moves the next pooled slot into view if any remain; the commit state is refreshed either
     * way.
     */
    private void addNextImageView() {
        if (!imageViews.isEmpty()) {
            mAddImageParent.addView(imageViews.get(0));
            imageViews.remove(0);
        }
        updateCommitState();
    }

    /**
     * Drops the image at the slot's position among the children, relying on imagePaths matching
     * slot order.
     */
    private void removeImage(AddImageView view) {
        int index = mAddImageParent.indexOfChild(view);
        imagePaths.remove(index);

        int count = mAddImageParent.getChildCount();
        // Only a slot before the last child is detached and pooled. When every slot was filled,
        // e.g. 3 of 3, removing one leaves 2 images, so a fresh empty slot is shown.
        if (index < count - 1) {
            mAddImageParent.removeView(view);
            imageViews.add(view);
            if (count == imageCount && imagePaths.size() == imageCount - 1) {
                addNextImageView();
            }
        }
        updateCommitState();
    }

    /**
     * At least one image is required: the agree flag is set only while imagePaths is non-empty.
     */
    private void updateCommitState() {
        inputWatcher.setAgree(!imagePaths.isEmpty());
        inputWatcher.notifyFlagChanged();
    }

    /**
     * Shows the picked image in the tapped slot and reveals the next empty one.
     */
    private void onImagePicked(String path) {
        if (currentImageView != null) {
            currentImageView.setImage(path);
            addNextImageView();
        }
    }

    /**
     * Opens the camera route with request code 11; its result returns with code 40002 and is
     * handled in onActivityResult.
     */
    private void openCameraWithPermission() {
        PermissionRequest.getInstance()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        ARouter.getInstance()
                                .build("/main/camera")
                                .withString("type", "0")
                                .navigation(getActivityContext(), 11);
                    }
                }).request(getActivityContext());
    }

    /**
     * Uses request code 10, which onActivityResult treats as a gallery pick.
     */
    private void openGalleryWithPermission() {
        PermissionRequest.getInstance()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
                        startActivityForResult(wrapperIntent, 10);
                    }
                }).request(getActivityContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the image is decoded and base64-encoded on a worker thread, then the
        // slot is updated on the UI thread.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            final String path = ConvertUtils.getPathFromUri(data.getData(), getActivityContext());
            loading();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.loadBitmapFile(path);
                    String base64 = BitmapUtils.bitmapToCompressedBase64(bitmap, 100);
                    // Appended on the worker thread before onImagePicked runs on the UI thread, so
                    // the slot and its entry line up.
                    imagePaths.add(base64);
                    AfterSaleApplyFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disLoading();
                            onImagePicked(path);
                        }
                    });
                }
            });
        } else if (requestCode == 11 && resultCode == 40002 && data != null) {
            // Camera result: the path and orientation come as extras from the camera screen.
            final String imgPath = data.getStringExtra("ImgPath");
            final int orientation = data.getIntExtra("orientation", 0);
            loading();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;

                    try {
                        // Combines the reported orientation with the EXIF rotation, e.g.
                        // orientation 450 and EXIF 90 give 90 + 90 = 180 degrees.
                        int degree = orientation - 360;
                        degree += BitmapUtils.getExifRotation(imgPath);
                        Bitmap rotateBitmap = BitmapUtils.loadBitmapFile(imgPath);
                        bitmap = BitmapUtils.rotateBitmap(degree, rotateBitmap);

                        // The rotated image is written as a JPEG named by timestamp under the app
                        // files directory, then reloaded for encoding.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File outputDir = new File(AfterSaleApplyFragment.this.getActivity().getFilesDir() + "/vmoney/image/");
                        if (!outputDir.exists()) outputDir.mkdirs();
                        final File file = new File(outputDir, fileName);
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            // Closed in finally so the stream is released even if compress throws.
                            out.close();
                        }
                        Bitmap compressionBitmap = BitmapUtils.loadBitmapFile(file.getAbsolutePath());
                        String base64 = BitmapUtils.bitmapToCompressedBase64(compressionBitmap, 100);
                        imagePaths.add(base64);

                        AfterSaleApplyFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disLoading();
                                onImagePicked(file.getAbsolutePath());
                            }
                        });
                    } catch (IOException e) {
                        // On an I/O failure no image is added and loading is not dismissed here.
                        e.printStackTrace();
                    } finally {
                        // Frees the rotated bitmap's memory once it has been written and encoded,
                        // or if a step failed.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // 回收bitmap空间
                            bitmap.recycle();
                        }
                    }
                }
            });
        }
    }
}
