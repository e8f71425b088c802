/*
 * Lets the user fill in and submit a refund request for one order, then reacts to the result.
 * start, createIntent and startWithContent put the isModify flag, the order bean and an optional
 * reason/memo pair into the intent. initData reads them and fills the amount, goods list and hint
 * text. It then either pre-fills the form from the content array or, when modifying, asks the
 * presenter to load the stored refund info, which comes back through showRefundInfo.
 * commitRefundApply hands reason and memo to the presenter, and the results arrive in
 * onApplySuccess or showApplyResult; a global layout listener hides the confirm button while the
 * soft keyboard is up.
 */
package com.solvano.shopping.refund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.view.RadioDialog;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.R;
import com.solvano.shopping.data.req.ReqRefundApply;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespRefundInfo;
import com.solvano.shopping.entites.ActivityFinish;
import com.solvano.shopping.entites.OrderRefresh;
import com.solvano.shopping.orders.DividerItemDecoration2;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;
import com.solvano.shopping.refund.adapter.RefundApplyAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundApplyActivity extends AbsActivity implements
		RefundApplyContract.RefundApplyView {

	@Override
	protected LifecyclePresenter createPresenter() {
		// Delegates to the protected buildPresenter hook, so a subclass can supply another
		// RefundApplyPresenterApi; the casts of presenter in this class rely on that type.
		return buildPresenter();
	}

	/**
	 * @param isModify 是否是修改申请
	 */
	public static void start(Context from, boolean isModify, RespMyShopOder.OrderInfoListBean orderBean) {
		// Launches directly, unlike the two intent builders, which return the Intent for the
		// caller to start or use for a result.
		from.startActivity(createIntent(from, isModify, orderBean));
	}
	public static Intent createIntent(Context from, boolean isModify, RespMyShopOder.OrderInfoListBean orderBean) {
		Intent i = new Intent(from, RefundApplyActivity.class);
    	// The extra keys "isModify" and "bean" must match the reads in initData, where a missing
    	// flag defaults to false.
    	i.putExtra("isModify", isModify);
		i.putExtra("bean", orderBean);
		return i;
	}
	public static Intent startWithContent(Context from, boolean isModify, RespMyShopOder.OrderInfoListBean orderBean
			, String[] content) {
		Intent i = createIntent(from, isModify, orderBean);
		// initData reads content[0] as the refund reason and content[1] as the memo, so the array
		// needs at least two elements.
		i.putExtra("content", content);
		return i;
	}

	protected RefundApplyContract.RefundApplyPresenterApi buildPresenter() {
		return new RefundPresenter(this);
	}

	@SuppressWarnings("unused")
	@BindView(R.id.btn_confirm) Button btnConfirm;
	@SuppressWarnings("unused")
	@BindView(R.id.layout_container) View layoutContainer;
	@SuppressWarnings("unused")
	@BindView(R.id.tv_refund_amount_detailed) TextView mRefundDetailed;
	@SuppressWarnings("unused")
	@BindView(R.id.et_explain) EditText etExplain;
	@SuppressWarnings("unused")
	@BindView(R.id.recyclerview) RecyclerView recyclerview;
	@SuppressWarnings("unused")
	@BindView(R.id.tv_refund_amount) TextView tvRefundAmount;
	@SuppressWarnings("unused")
	@BindView(R.id.tv_refund_reason) TextView tvRefundReason;
	@SuppressWarnings("unused")
	@BindView(R.id.tv_count_down) TextView countDownText;
	@SuppressWarnings("unused")
	@BindView(R.id.scrollview) NestedScrollView scrollview;

	private RespMyShopOder.OrderInfoListBean orderBean;
	private boolean isModify;

	private TitleBuilder titleBuilder;
	@Override
	protected void initTitleBar() {
		// Kept in a field so initData can switch the title in modify mode and onDestroy can
		// unregister its message receiver.
		titleBuilder = new TitleBuilder(this).withBackIcon().setMiddleTitleText("退款申请").withHeadMsg();
	}

	@Override
	protected int layout() {
		return R.layout.shopping_activity_refund_apply;
	}

	@Override
	protected void initData() {
		// Registration lets finishSelf receive ActivityFinish events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// The root content view is used by dataBind to attach keyboardListener and by onDestroy to
		// remove it.
		contentView = findViewById(android.R.id.content);
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (isModify) {
			titleBuilder.setMiddleTitleText("修改申请");
		}
		// orderBean is dereferenced below without a null check, so every launcher must supply the
		// "bean" extra.
		orderBean = getIntent().getParcelableExtra("bean");
		String[] content = getIntent().getStringArrayExtra("content");
		// Shows the counter for an empty memo before any text is typed.
		showCountDown("0/200");


		tvRefundAmount.setText("¥ " + ConvertUtils.toSmartAmount(orderBean.getOrderAmt()).text);

		final List<RespMyShopOder.OrderDetailInfoListBean> dataList = orderBean.getOrderDetailInfoList();
		// Nested scrolling is turned off so the list moves together with the enclosing
		// NestedScrollView instead of scrolling on its own.
		recyclerview.setNestedScrollingEnabled(false);
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration2 decoration = new DividerItemDecoration2(getActivityContext(), LinearLayoutManager.VERTICAL) {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				// Skips the divider after the last row. The index is compared with the adapter's
				// item count, not with the number of attached child views.
				if (itemPosition != parent.getAdapter().getItemCount() - 1) {
					super.getItemOffsets(outRect, itemPosition, parent);
				}
			}
		};
		decoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider_ver_margin77));
		recyclerview.addItemDecoration(decoration);
		final RefundApplyAdapter adapter = new RefundApplyAdapter(this, dataList);
		recyclerview.setAdapter(adapter);

		// The 200-character cap matches the denominator shown by the counter.
		etExplain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		etExplain.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For a 37-character memo the counter becomes "37/200".
				int lenth = s.length();
				if (lenth <= 200) {
					String countDown = lenth + "/200";
					showCountDown(countDown);
				}
			}
		});
		etExplain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					etExplain.getParent().requestDisallowInterceptTouchEvent(true);// 屏蔽父控件触摸事件
				}
				// Returning false leaves the touch to the EditText's own handling; only the
				// parent's interception is changed.
				return false;
			}
		});

		// Content passed in the intent takes priority, so when both content and isModify are
		// present no network load is made.
		if (content != null) {
			tvRefundReason.setText(TextUtils.isEmpty(content[0]) ? "" : content[0]);
			etExplain.setText(TextUtils.isEmpty(content[1]) ? "" : content[1]);
			// Puts the caret after the pre-filled memo.
			etExplain.setSelection(etExplain.getText().toString().length());
		} else if (isModify) {
			// 修改申请时，需要请求已有的退款信息
			ReqRefundInfo req = new ReqRefundInfo();
			req.setOrderId(orderBean.getOrderId());
			req.setUserId(UserInfoManager.getInstance().getUid());
			((RefundApplyContract.RefundApplyPresenterApi) presenter).loadRefundInfo(req);
		}
		// The sum is inserted with two decimals, e.g. 5.0 + 3.5 shows "8.50". Postage is always
		// shown as 0.00.
		double disCountAmt = orderBean.getDisCountAmt();
		double couponAmt = orderBean.getCouponAmt();
		String hintStr = "";
		// A zero or negative total falls back to the shorter hint without a discount amount.
		if(disCountAmt + couponAmt > 0){
			hintStr = String.format(Locale.US, "含发货邮费¥%s，不含优惠金额¥%.2f", "0.00", disCountAmt + couponAmt);
		}else{
			hintStr = "含发货邮费¥0.00";
		}
		mRefundDetailed.setText(hintStr);
	}

	@Override
	protected void dataBind() {
		// 监听键盘显示或者隐藏
		screenHeight = ScreenUtils2.getScreenSize(this, false)[1];
		contentView.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) keyboardListener);
	}

	private int screenHeight;
	@OnClick(R.id.layout_refund_reason)
	void selectRefundReason(View view) {
		// Hides the keyboard before the dialog opens.
		InputUtils.hideSoftInput(view);
		// Passes the current reason as the preselected item; choosing an entry overwrites the
		// reason text.
		DialogUtils.showRadioDialog(getActivityContext(), "请选择退款原因",
				getResources().getStringArray(R.array.shopping_refund_reason),
				tvRefundReason.getText().toString(),
				new RadioDialog.OnItemSelecedListener() {
					@Override
					public void onItemSelected(int i, String modeName) {
						tvRefundReason.setText(modeName);
					}
				});
	}
	@OnClick({R.id.btn_confirm})
    void commitRefundApply() {
        // Only the reason is required; an empty memo is sent as an empty string.
        if (tvRefundReason.getText().toString().length() == 0) {
            toast("您还没有选择退款原因哦");
            return;
        }
        ReqRefundApply req = new ReqRefundApply();
        req.setOrderId(orderBean.getOrderId());
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setReason(tvRefundReason.getText().toString());
        req.setMemo(etExplain.getText().toString());
        ((RefundApplyContract.RefundApplyPresenterApi) presenter).submitApply(req);
    }

	private Rect visibleFrame = new Rect();
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener(){

		@Override
		public void onGlobalLayout() {
			//获取当前可见区域
			getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
			// With screenHeight 1920 and a visible bottom of 1000, diffHeight is 920, which is
			// above 640, so the keyboard counts as shown.
			int diffHeight = screenHeight - (visibleFrame.bottom );
			if(diffHeight > (screenHeight / 3 )){
				// The keyboardShown flag makes visibility change only on a transition, not on
				// every layout pass.
				if (!keyboardShown) {
					keyboardShown = true;
					// 键盘弹起，隐藏按钮
					btnConfirm.setVisibility(View.GONE);
				}
			}else{
				if(keyboardShown){
					keyboardShown = false;
					// 键盘收起，显示按钮
					btnConfirm.postDelayed(new Runnable() {
						@Override
						public void run() {
							btnConfirm.setVisibility(View.VISIBLE);
						}
					}, 50);
				}
			}
		}
	};
	private boolean keyboardShown;
	private View contentView;

	@Override
	protected void onDestroy() {
		titleBuilder.unregisterMessageReceiver();
		EventBus.getDefault().unregister(this);
		// API 16 added removeOnGlobalLayoutListener; older versions only have
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		}else
			contentView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
		super.onDestroy();
	}

	@Override
	public void onApplySuccess() {
		// Opens the details screen for the same order before this one finishes.
		RefundDetailsActivity.start(this, orderBean.getOrderId());
        if (isModify) {
            // In modify mode the caller gets RESULT_OK; a new application instead posts an
            // OrderRefresh naming OrderDetailsActivity.
            setResult(RESULT_OK);
        } else {
            // 申请成功后通过eventbus通知刷新订单数据
			OrderRefresh orderRefresh = new OrderRefresh();
			orderRefresh.setActivityName(OrderDetailsActivity.class.getName());
            EventBus.getDefault().post(orderRefresh);
        }
        finish();
	}

	@Override
	public void showApplyResult(String msg) {
		// An empty message shows nothing; confirming the dialog posts an OrderRefresh with
		// countDownRefresh set and closes the screen.
		if(!TextUtils.isEmpty(msg)){
			DialogUtils.showConfirmDialog(getActivityContext(), null, msg, "我知道了",
					new DialogInterface.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(DialogInterface dialogInterface, int i) {
							VdsAgent.onClick(this, dialogInterface, i);
							OrderRefresh orderRefresh = new OrderRefresh();
							orderRefresh.setCountDownRefresh(true);
							EventBus.getDefault().post(orderRefresh);
							finish();
						}
					}, false);
		}
	}

	private void showCountDown(String countDown) {
		SpannableString spannableString = new SpannableString(countDown);
		// Colours from the slash to the end, so in "37/200" only "/200" gets the colour; the typed
		// count keeps the default.
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030)),
				countDown.indexOf("/"), countDown.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		countDownText.setText(spannableString);
	}

	@Override
	public void showRefundInfo(RespRefundInfo respRefundInfo) {
		// A null or empty reason or memo clears the field.
		tvRefundReason.setText(TextUtils.isEmpty(respRefundInfo.getReason()) ? "" : respRefundInfo.getReason());
		etExplain.setText(TextUtils.isEmpty(respRefundInfo.getMemo()) ? "" : respRefundInfo.getMemo());
		etExplain.setSelection(etExplain.getText().toString().length());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void finishSelf(ActivityFinish finish){
		List<String> list = finish.getActivityNames();
		// Closes only when the event's name list contains this class; a null list is ignored.
		if(list != null && list.contains(RefundApplyActivity.class.getName())){
			finish();
		}
	}
}
