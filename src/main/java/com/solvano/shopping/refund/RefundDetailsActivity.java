/*
 * Shows the state of one order's refund, loaded by order id. start puts the id into the intent.
 * initData builds a ReqRefundInfo from that id and the current user id and asks the presenter to
 * load the details, which arrive in showDetails. showDetails picks a status fragment, fills the
 * goods list and a formatted description, and scrolls back to the top. requestCancelRefund sends
 * the same kind of request to cancel, and onCancelSuccess posts an OrderRefresh for
 * OrderDetailsActivity and closes the screen.
 */
package com.solvano.shopping.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;
import com.solvano.shopping.entites.OrderRefresh;
import com.solvano.shopping.orders.DividerItemDecoration2;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;
import com.solvano.shopping.refund.adapter.RefundApplyAdapter;
import com.solvano.shopping.refund.fragment.RefundAgreeFragment;
import com.solvano.shopping.refund.fragment.RefundProcessingFragment;
import com.altevia.gfb.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundDetailsActivity extends AbsActivity implements RefundDetailsContract.RefundDetailsView {
    @Override
    protected LifecyclePresenter createPresenter() {
        // Delegates to buildPresenter, whose RefundDetailsPresenterApi type the casts of presenter
        // in this class depend on.
        return buildPresenter();
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, RefundDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
    @SuppressWarnings("unused")
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @SuppressWarnings("unused")
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_desc)
    TextView desc;
    /**
     * Kept from initData so requestCancelRefund can rebuild the request later.
     */
    private String orderId;
    private TitleBuilder titleBar;

    protected RefundDetailsContract.RefundDetailsPresenterApi buildPresenter() {
        return new RefundDetailsPresenter(this);
    }

    @Override
    protected void initTitleBar() {
        titleBar = new TitleBuilder(this).withBackIcon().setMiddleTitleText("退款详情").withHeadMsg();
    }

    @Override
    protected int layout() {
        return com.solvano.shopping.R.layout.shopping_activity_refund_details;
    }

    @Override
    protected void initData() {

        orderId = getIntent().getStringExtra("orderId");

        ReqRefundInfo req = new ReqRefundInfo();
        req.setOrderId(orderId);
        req.setUserId(UserInfoManager.getInstance().getUid());
        ((RefundDetailsContract.RefundDetailsPresenterApi) presenter).loadRefundDetails(req);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the title bar's message receiver set up by withHeadMsg in initTitleBar.
        titleBar.unregisterMessageReceiver();
        super.onDestroy();
    }

    @Override
    public void showDetails(RespRefundDetailsInfo details) {
        // Status 1 loads RefundProcessingFragment and status 2 or 4 loads RefundAgreeFragment; any
        // other status loads no fragment, but the list and description below are still filled.
        if (details.getCashRefundDto().getStatus() == 1) {
            loadRootFragment(com.solvano.shopping.R.id.layout_refund_details_container,
                    RefundProcessingFragment.newInstance(details));
        } else if (details.getCashRefundDto().getStatus() == 2 || details.getCashRefundDto().getStatus() == 4) {
            loadRootFragment(com.solvano.shopping.R.id.layout_refund_details_container,
                    RefundAgreeFragment.newInstance(details));
        }
        List<RespMyShopOder.OrderDetailInfoListBean> dataList = details.getGoodsInfoInOrderList();
        // Nested scrolling is off so the goods list scrolls with the outer NestedScrollView.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 decoration = new DividerItemDecoration2(getActivityContext(), LinearLayoutManager.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Leaves out the divider after the last row by comparing the position with the
                // adapter's item count.
                if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                }
            }
        };
        decoration.setDivider(ContextCompat.getDrawable(this, com.solvano.shopping.R.drawable.divider_ver_margin77));
        recyclerview.addItemDecoration(decoration);
        RefundApplyAdapter adapter = new RefundApplyAdapter(this, dataList);
        recyclerview.setAdapter(adapter);
        // Posted so the scroll runs after the new fragment and list have been laid out; scrolling
        // at once could be undone by that layout.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // The format arguments fill the string resource in this order: order id, reason, memo,
        // formatted amount, creation date, so its placeholders must follow the same order.
        String descText = String.format(getString(com.solvano.shopping.R.string.shopping_refund_details_desc),
                details.getCashRefundDto().getOrderId(),
                details.getCashRefundDto().getReason(),
                details.getCashRefundDto().getMemo(),
                ConvertUtils.toSmartAmount(details.getCashRefundDto().getAmt()).text,
                details.getCashRefundDto().getCreateDateStr());
        desc.setText(descText);
    }

    @Override
    public void onCancelSuccess() {
        OrderRefresh orderRefresh = new OrderRefresh();
        orderRefresh.setActivityName(OrderDetailsActivity.class.getName());
        EventBus.getDefault().post(orderRefresh);
        finish();
    }

    /**
     * The request reuses orderId and the current user id; the presenter reports success back
     * through onCancelSuccess.
     */
    public void requestCancelRefund() {
        ReqRefundInfo info = new ReqRefundInfo();
        info.setOrderId(orderId);
        info.setUserId(UserInfoManager.getInstance().getUid());
        ((RefundDetailsContract.RefundDetailsPresenterApi) presenter).cancelRefund(info);
    }
}
