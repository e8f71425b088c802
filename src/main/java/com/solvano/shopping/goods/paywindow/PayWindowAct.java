/*
 * Hosts the payment flow for a list of order ids passed in through createIntent. initData hands
 * the ids to the PayInitPresenter, which answers with showPayEntity or onPayError. A loaded entity
 * is stored for child fragments to read through getPayEntity, and a SelectPayFragment is shown.
 * onRestart repeats the load once after setRestartPending(true).
 */
package com.solvano.shopping.goods.paywindow;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.R;
import com.solvano.shopping.orders.MyOrderActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class PayWindowAct extends AbsActivity implements PayInitContract.PayInitView {

    private PayEntity payEntity;
    private SelectPayFragment selectPayFragment;
    private List<String> orderIds;
    private boolean restartPending;
    @Override protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static Intent createIntent(Context context, ArrayList<String> orderIds) {
        Intent intent = new Intent(context, PayWindowAct.class);
        // The ArrayList goes in as a Serializable extra under "orderId", which initData reads back
        // with the same key.
        intent.putExtra("orderId", orderIds);
        return intent;
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_pay_window;
    }

    protected PayInitContract.PayInitPresenter newPresenter() {
        return new PayInitPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Stretches the window to the full screen width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getIntent().getSerializableExtra("orderId") != null) {
            orderIds = (List<String>) getIntent().getSerializableExtra("orderId");
            ((PayInitContract.PayInitPresenter) presenter).initPayment(orderIds);
        } else {
            // Without order ids there is nothing to load, so the activity closes.
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartPending) {
            // The flag is cleared first, so one restart reloads the payment only once.
            restartPending = false;
            ((PayInitContract.PayInitPresenter) presenter).initPayment(orderIds);
        }
    }


    @Override
    protected void dataBind() {

    }

    private void showPayFragment() {
        // Only pay scenes "1", "2" and "3" show a payment fragment; any other value, including
        // null, leaves the container empty.
        if (!"1".equals(payEntity.payScene) && !"2".equals(payEntity.payScene) && !"3".equals(payEntity.payScene)) {
            return;
        }
        // The first load adds SelectPayFragment as the root of layout_container; later loads, such
        // as after a restart, call reload on it instead.
        if (selectPayFragment == null) {
            selectPayFragment = new SelectPayFragment();
            loadRootFragment(R.id.layout_container, selectPayFragment);
        } else {
            selectPayFragment.reload();
        }
    }

    /**
     * Returns null until showPayEntity has run.
     */
    public PayEntity getPayEntity() {
        return payEntity;
    }

    public void goToOrders() {
        MyOrderActivity.start(this, 1);
        finish();
    }

    @Override
    public void showPayEntity(PayEntity payEntity) {
        this.payEntity = payEntity;
        showPayFragment();
    }

    @Override public void onPayError() {
        finish();
    }

    public void setRestartPending(boolean restartPending) {
        this.restartPending = restartPending;
    }

    public void loadFragment(SupportFragment fragment) {
        loadRootFragment(R.id.layout_container, fragment);
    }
}
