/*
 * Shows the query form for one city and submits it. newInstance packs the city level and the form
 * description into arguments. initData unpacks them, gives the city to the presenter, draws the
 * form and immediately requests fresh query data, which switches the adapter's verify mode.
 * Submitting reads each row's EditText in order and passes the values to submitForm, and a result
 * opens ReservedResultFragment. InputNotNullWatcher watches the row inputs to control the submit
 * button. Its fields are rebound after the first layout pass and the first data change, because
 * the inputs exist only as ListView children.
 */
package com.altevia.gfb.main.reserved;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.WithClickTextCheckBox;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.data.remote.model.resp.RespReservedToken;
import com.altevia.gfb.entities.ReservedResult;

import java.util.List;

public class ReservedQueryFragment extends AbsFragment<ReservedContract.ReservedPresenter>
        implements ReservedContract.ReservedView {

    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.lv_reserved_inputs)
    ListView mLvInputs;
    @BindView(R.id.btn_next_step)
    TextView mBtnSubmit;
    @BindView(R.id.tcb_contract)
    WithClickTextCheckBox mTcbContract;
    private ReservedFormAdapter adapter;
    private InputNotNullWatcher watcher;
    private RespCities.CitiesLevelResp cityLevel;
    private TitleBuilder titleBuilder;
    private RespReserved.Result formResult;

    @Override
    protected ReservedContract.ReservedPresenter createPresenter() {
        return newPresenter();
    }

    public static ReservedQueryFragment newInstance(RespCities.CitiesLevelResp level,RespReserved.Result formResult) {
        ReservedQueryFragment fragment = new ReservedQueryFragment();
        Bundle data = new Bundle();
        data.putSerializable("cityLevelBean", level);
        data.putSerializable("formResult", formResult);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_reserved_query;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView()).withBackIcon().withHeadMsg().setMiddleTitleText("公积金查询");
    }

    @Override
    protected void initData() {
        watcher = new InputNotNullWatcher(mBtnSubmit);
        watcher.setAgree(true);
        Bundle data = getArguments();
        cityLevel = (RespCities.CitiesLevelResp) data.getSerializable("cityLevelBean");
        // The presenter keeps the city level for its later calls.
        presenter.saveCityLevel(cityLevel);
        formResult = (RespReserved.Result) data.getSerializable("formResult");
        // showQueryForm must run before loadReservedData, because loadReservedData calls
        // adapter.setVerifyMode and the adapter is created only in showQueryForm.
        showQueryForm(formResult);
        loadReservedData("HF");
    }

    protected ReservedContract.ReservedPresenter newPresenter() {
        return new ReservedPresenterImpl(ApiProvider2.getReservedApi(), this);
    }

    @Override
    protected void dataBind() {
        mTvAddress.setText(String.format("%s公积金", cityLevel.getCityName()));
        mTcbContract.setText(Html.fromHtml(getString(R.string.reserved_tips)));
        mTcbContract.setOnTextClickListener(new WithClickTextCheckBox.OnTextClickListener() {
            @Override public void onTextClick(View view) {
                Bundle bundle = new Bundle();
                // This cast requires the host activity to be ReservedHostActivity, which holds
                // userName.
                bundle.putString("userName", ((ReservedHostActivity) getActivity()).userName);
                // The route is resolved through ARouter; the contract page opens only when the
                // result is a PageNavigator, and otherwise the tap does nothing.
                Object navigator = ARouter.getInstance().build("/web/helper").navigation();
                if (navigator!=null&&navigator instanceof PageNavigator) {
                    ((PageNavigator)navigator).startWithdrawCashContract(getActivityContext(),bundle);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher's text listeners and the title bar's receiver created in
        // initTitleBar.
        watcher.removeTextChangedListener();
        titleBuilder.unregisterMessageReceiver();
    }

    @OnClick(R.id.tv_address)
    void toSelectCity() {
        // Opens city selection with request code 2; onFragmentResult ignores the code and data and
        // just reloads.
        startForResult(CitiesFragment.newInstance(), 2);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Reloads with the current cityLevel whatever the result was; the returned bundle is not
        // read.
        loadReservedData("HF");
    }

    @OnClick(R.id.btn_next_step)
    void doQueryReserved() {
        hideSoftInput();
        ReservedPresenterImpl presenter = (ReservedPresenterImpl) this.presenter;
        // Submitting is silently skipped until the presenter reports its token ready.
        if (!presenter.isTokenReady()) return;
        int count = mLvInputs.getChildCount();
        String[] inputs = new String[count];
        for (int i = 0; i < count; i++) {
            // Each row is a LinearLayout whose second child is the EditText, and values are kept
            // in row order so they line up with the form params by index.
            LinearLayout item = (LinearLayout) mLvInputs.getChildAt(i);
            EditText etInput = (EditText) item.getChildAt(1);
            String inputText = etInput.getText().toString();
            inputs[i] = inputText;
        }

        presenter.submitForm(formResult,inputs, "HF",cityLevel.getCityCode());
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showCities(List<RespCities> citiesList) {

    }

    @Override
    public void showQueryForm(RespReserved.Result formResult) {
        // Only the first form setting's params are used as input rows.
        List<RespReserved.RespFormParam> inputs = formResult.getFormSettings().get(0).getFormParams();
        // The first call builds the adapter, a one-shot data observer and a one-shot layout
        // listener. Later calls only replace the adapter's data.
        if (adapter == null) {
            adapter = new ReservedFormAdapter(getActivity(), inputs, new ReservedFormAdapter.VerifyCodeCallback() {
                @Override public RespReservedToken getToken() {
                    // The adapter fetches the current token from the presenter each time it asks,
                    // rather than holding a copy.
                    return ((ReservedPresenterImpl) presenter).getToken();
                }

                @Override public void onRefreshClick(View view) {
                    loadReservedData("HF");
                }
            });
            registerAdapterObserver();
            mLvInputs.setAdapter(adapter);
            addLayoutListener();
        } else {
            adapter.setData(inputs);
        }
    }

    @Override
    public void hideProgress() {
        if (adapter != null) {
            // The adapter gets mode 0 here, 1 on an error of type 0, and 2 when loadReservedData
            // starts a request.
            adapter.setVerifyMode(0, mLvInputs);
        }
    }

    @Override
    public void showResult(ReservedResult result) {
        startForResult(ReservedResultFragment.newInstanceShowReserved(result), 2);
    }

    @Override
    public void showError(int type, String errorInfo) {
        // Every error is toasted first; type 0 also switches verify mode to 1, and type 2 triggers
        // a reload.
        ToastUtils2.showLongToast(errorInfo);
        switch (type) {
            case 0:
                if (adapter != null) {
                    adapter.setVerifyMode(1, mLvInputs);
                }
                break;
            case 2:
                loadReservedData("HF");
                break;
        }
    }

    private void loadReservedData(String socialType) {
        // Needs the adapter to exist, so this must run after showQueryForm.
        adapter.setVerifyMode(2, mLvInputs);
        presenter.queryReserved(socialType,cityLevel.getCityCode());
    }

    private void addLayoutListener() {
        mLvInputs.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // The method was renamed at JELLY_BEAN, and the older name is used below
                        // that level. Either way, the listener removes itself so it runs once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mLvInputs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else //noinspection deprecation
                            mLvInputs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // After the first layout pass the rows exist as ListView children, so
                        // their EditTexts can be watched.
                        bindInputWatchers();
                    }
                });
    }

    private void registerAdapterObserver() {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                // The observer removes itself, so only the first data change rebinds the watchers.
                adapter.unregisterDataSetObserver(this);
                bindInputWatchers();
            }
        });
    }

    private void bindInputWatchers() {
        // Clears the previously watched fields so rebinding does not keep EditTexts from earlier
        // rows.
        watcher.clearEdiText();
        int count = mLvInputs.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) mLvInputs.getChildAt(i);
            EditText etInput = (EditText) item.getChildAt(1);
            watcher.watchEdit(etInput);
        }
    }

}
