/*
 * Shows the goods of one limited-time sale slot as a pull-to-refresh list, and lets the user open
 * a goods page or ask for a reminder before the sale starts. A refresh calls the presenter's
 * loadGoods with limitBuyId, and the presenter answers through showGoods or onRefreshNeeded. A
 * reminder request records the row in selectedPosition before calling setRemind. onRemindSet can
 * then rewrite that row's button through a partial update carrying the "updateButtonState"
 * payload, which GoodsConverter handles without rebinding the whole row.
 */
package com.solvano.shopping.goods.limitedTime;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.base.RunWhenReady;
import com.solvano.lib.base.adapter.ArgumentsAware;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.CommonDialog;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.recyclerview.decration.CommonItemDecoration;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseGoods;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/shopping/limitedTimePurchaseContent")
public class LimitedTimePurchaseContentFragment
        extends RefreshFragment<LimitedTimePurchaseContract.GoodsPresenter>
        implements LimitedTimePurchaseContract.GoodsView,ArgumentsAware {

    /**
     * Sale slot id, set from the "id" argument by ARouter injection or by applyArguments, and sent
     * with every loadGoods call.
     */
    @Autowired(name = "id")
    String limitBuyId;

    @BindView(R2.id.rv_list)
    RecyclerView mRvContent;
    private BaseAdapterCompat adapter;
    /**
     * Adapter position of the row whose reminder dialog was last confirmed with a valid number; it
     * stays -1 until then. onRemindSet reads it to find the row to change.
     */
    private int selectedPosition;
    /**
     * Wraps an auto refresh of the refresh layout; onViewCreated and setUserVisibleHint report
     * view creation and visibility to it.
     */
    private RunWhenReady autoRefreshHelper;

    /**
     * Resolves the fragment through its ARouter path with limitBuyId as the "id" string, and casts
     * the navigation result to this type.
     */
    public static LimitedTimePurchaseContentFragment newInstance(String limitBuyId){
        return (LimitedTimePurchaseContentFragment)
        ARouter.getInstance().build("/shopping/limitedTimePurchaseContent")
                .withString("id",limitBuyId).navigation();
    }

    public LimitedTimePurchaseContentFragment() {
        selectedPosition = -1;
        autoRefreshHelper = new RunWhenReady(new Runnable() {
            @Override
            public void run() {
                getRefreshLayout().autoRefresh();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoRefreshHelper.markStarted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        autoRefreshHelper.setVisible(isVisibleToUser);
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.view_recycler;
    }

    @Override
    protected boolean shouldRemoveTitleBar(View parent) {
        return true;
    }

    @Override
    protected LimitedTimePurchaseContract.GoodsPresenter createPresenter() {
        return new GoodsPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Rows are LimitedTimePurchaseGoods items bound by GoodsConverter into the
        // shopping_item_limited_time_purchase_content layout.
        adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.shopping_item_limited_time_purchase_content,
                RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods.class,
                new GoodsConverter());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        mRvContent.setLayoutManager(layoutManager);
        CommonItemDecoration decoration = new CommonItemDecoration(getActivityContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.common_divider_hor_margin_left_135dp));
        // This decoration draws at the top of each item with a transparent 0dp divider by default.
        // Its overrider swaps in the shopping_divider_ver_common_height_12dp drawable for adapter
        // position 0 only, leaving a gap above the first row.
        CommonItemDecoration decoration2 = new CommonItemDecoration(getActivityContext(), LinearLayoutManager.VERTICAL);
        decoration2.setDividerGravity(Gravity.TOP);
        decoration2.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shape_transparent_divider_0dp));
        decoration2.setOverrider(new FinalOverrider(){
            @Override
            public void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,@Nullable SparseArrayCompat<Drawable> dividers) {
                if(parent.getChildAdapterPosition(view)==0){
                    dividers.put(0,ContextCompat.getDrawable(getActivityContext(), R.drawable.shopping_divider_ver_common_height_12dp));
                }
            }
        });
        // RecyclerView applies decorations in the order they are added, so the top spacing is
        // applied before the row dividers.
        mRvContent.addItemDecoration(decoration2);
        mRvContent.addItemDecoration(decoration);
        mRvContent.setAdapter(adapter);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void loading() {
        // loading and disLoading drive the refresh layout's spinner, so request progress shows as
        // the pull-to-refresh indicator.
        getRefreshLayout().setRefreshing(true);
    }

    @Override
    public void disLoading() {
        getRefreshLayout().setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Every pull or auto refresh reloads the slot named by limitBuyId, which is passed through
        // as is even when null.
        presenter.loadGoods(limitBuyId);
    }

    @Override
    public void showGoods(List<RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods> goodsList) {
        adapter.set(goodsList);
    }

    @Override
    public void onRemindSet() {
        // Reached only after the setRemind request succeeds. The row at selectedPosition is
        // changed in place: status 0 disables its button, and the new label matches neither branch
        // of the button click handler, so a second tap does nothing.
        toast("设置成功");
        RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods goods =
                (RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods)
                        adapter.itemList.get(selectedPosition);
        goods.setButtonStatus(0);
        goods.setButtonDesc("已设置提醒");
        // The payload string is the command bindPayload checks for; with it, only the button's
        // enabled state and label are rebound.
        adapter.update(goods,selectedPosition,"updateButtonState");
    }

    @Override
    public void onRefreshNeeded() {
        // A false refresh flag from the server ends here: the list is left untouched, and a
        // RefreshTabEvent is posted on the default EventBus for its subscribers.
        EventBus.getDefault().post(new LimitedTimePurchaseActivity.RefreshTabEvent());
    }

    @Override
    public void applyArguments(Bundle bundle) {
        // Takes the slot id from the "id" key, the same key as the route argument; the next
        // refresh uses it.
        limitBuyId = bundle.getString("id");
    }

    /**
     * Binds LimitedTimePurchaseGoods rows: full binds go through bindItem, and partial binds with
     * payloads go through bindPayload.
     */
    private class GoodsConverter extends SimpleConverter{
        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
            bindItem(adapter,holder,(RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods) item, position);
        }

        @Override
        public void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position, List payloads) {
            bindPayload(adapter,holder,(RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods) item,position,payloads);
        }

        public void bindItem(BaseAdapterCompat adapter, final BaseViewHolderCompat holder, final RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods goods, final int position){

            // Both prices are amounts rendered by ConvertUtils.toSmartAmount and inserted into the
            // format strings of their string resources.
            holder.setText(R.id.tv_original_price,
                    String.format(
                            getString(R.string.shopping_fragment_limited_purchase_goods_origin_price),
                            ConvertUtils.toSmartAmount(goods.getMarketPrice()).text));

            holder.setText(R.id.tv_limited_purchase_price,
                    String.format(getString(R.string.shopping_fragment_limited_purchase_goods_price),
                            ConvertUtils.toSmartAmount(goods.getActivityPrice()).text));

            holder.setText(R.id.tv_goods_name,goods.getGoodsName());
            holder.setText(R.id.tv_goods_desc,goods.getGoodsTitle());

            // The button is enabled only when buttonStatus is 1; any other status, including the 0
            // set by onRemindSet, disables it.
            holder.setEnable(R.id.btn_state,
                    goods.getButtonStatus() == 1);
            holder.setText(R.id.btn_state,goods.getButtonDesc());

            ImageView imageView = holder.getView(R.id.iv_goods_img);
            RequestManager request = Glide.with(getActivityContext());
            request.load(goods.getGoodsUrl())
                .placeholder(R.mipmap.place_holder_small)
                .error(R.mipmap.place_holder_small)
                .into(imageView);

            // The label is read once here to decide whether the row is clickable; bindButtonClick
            // reads it again at click time.
            final String buttonText = goods.getButtonDesc();

            bindButtonClick(holder, goods, position);

            // For the 已抢光 and 已下架 labels the row listener is cleared rather than skipped, because
            // a recycled holder may still carry the listener of the row it showed before.
            if(TextUtils.equals(buttonText,"已抢光") || TextUtils.equals(buttonText,"已下架")) holder.itemView.setOnClickListener(null);
            else holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openGoodsDetail(goods);
                }
            });
        }

        public void bindPayload(BaseAdapterCompat adapter, BaseViewHolderCompat holder,
                                RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods goods, int position, List<Object> payloads){
            // Only the first payload is examined, and it must be a String; any other command
            // leaves the row unchanged.
            String command = (String) payloads.get(0);
            if(TextUtils.equals(command,"updateButtonState")){
                holder.setEnable(R.id.btn_state,
                        goods.getButtonStatus() == 1);
                holder.setText(R.id.btn_state,goods.getButtonDesc());
            }
        }

        private void openGoodsDetail(RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods goods) {
            // The detail page gets a Goods holding only the goods id taken from this item.
            Goods goods2 = new Goods();
            goods2.id = goods.getGoodsId();
            GoodsDetailsActivityJd.launch(getActivityContext(), goods2);
        }

        private void bindButtonClick(final BaseViewHolderCompat holder, final RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods goods, final int position) {
            holder.setOnClickListener(R.id.btn_state, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reading the label at click time, not at bind time, lets the in-place change
                    // made by onRemindSet take effect without rebinding the listener.
                    final String buttonText = goods.getButtonDesc();
                    // 立即抢购 opens the goods page and 抢购提醒 starts the reminder flow; any other
                    // label, such as 已设置提醒, is ignored.
                    if(TextUtils.equals("立即抢购",buttonText)){
                        openGoodsDetail(goods);
                    }
                    //预约立即提醒
                    else if(TextUtils.equals("抢购提醒",buttonText)){
                        // Logged-out users are sent to the service at /main/onekeylogin instead of
                        // the dialog, and the tap is dropped if that path does not resolve to an
                        // AuthService. The reminder is not resumed here after login, so the user
                        // has to tap again.
                        if(!UserInfoManager.getInstance().isLoggedIn()) {
                            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
                            if(service == null || !(service instanceof AuthService))
                                return;
                            Map<String,Object> extra = new HashMap<>();
                            extra.put("goback",true);
                            ((AuthService)service).authenticate(getActivityContext(),extra,null,null);
                        }else{
                            // The stored phone, masked by ConvertUtils.maskIdCard, is the dialog's
                            // starting text.
                            String mobileNo = ConvertUtils.maskIdCard(UserInfoManager.getInstance().getPhone());
                            EditText editor = DialogUtils.showInputDialog(getActivityContext(), "抢购提醒",
                                    "请留下您手机号码，商品开抢前\n小安会第一时间通知您的哟",
                                     mobileNo, new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            CommonDialog dialog1 = (CommonDialog)dialog;
                                            String mobileNo = dialog1.getEditor().getText().toString();
                                            // the prefilled number is masked, so use the stored one
                                            if(mobileNo.contains("**"))
                                                mobileNo = UserInfoManager.getInstance().getPhone();
                                            // Only a number accepted by Validator.isMobileNumber
                                            // is sent. selectedPosition is set just before the
                                            // request so that onRemindSet updates this row. A
                                            // rejected number shows a toast, and dismiss is not
                                            // called.
                                            if(Validator.isMobileNumber(mobileNo)){
                                                selectedPosition = position;
                                                // goods.getId(), not getGoodsId(), is what setRemind
                                                // sends as the limited-time SKU id.
                                                presenter.setRemind(mobileNo,goods.getId());
                                                InputUtils.hideSoftInput(getActivity());
                                                dialog.dismiss();
                                            }else{
                                                toast("手机号输入有误，请重新输入");
                                            }
                                        }
                                    }).getEditor();

                            // Set after the dialog has been filled, so the 11-character cap
                            // applies to edits made from now on.
                            editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            editor.setHint("请输入您的手机号码");
                            editor.addTextChangedListener(new InputNotNullWatcher(null,null){
                                @Override
                                public void afterTextChanged(Editable s) {
                                    super.afterTextChanged(s);
                                    // deleting from the masked number clears it entirely
                                    if(isDelete() && s.toString().contains("**")){
                                        s.clear();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
