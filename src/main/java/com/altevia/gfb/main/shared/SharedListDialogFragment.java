/*
 * Bottom-sheet dialog that lists share scenes and dispatches the one the user picks. Builder.build
 * packs SharedParams into arguments through newInstance and shows the dialog; onCreate reads the
 * contract flag, onCreateView sizes the window and may append a contract checkbox, and
 * onViewCreated binds the list and fills it from SharedSceneManager. Tapping an item shows a
 * loading dialog, slides the window away, and on a background executor scales the thumbnail and
 * hands everything to AnnotatedMethodRouter; if dispatch returns false, a toast is shown and the
 * dialog is dismissed on the main thread. The loading dialog is closed in dismissAllowingStateLoss
 * and in onStop.
 */
package com.altevia.gfb.main.shared;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.lib.view.WithClickTextCheckBox;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Converter;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.altevia.gfb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义分享dialog
 */
public class SharedListDialogFragment extends DialogFragment implements Converter, OnItemClickListener {

    /**
     * Shown when an item is tapped; closed by dismissAllowingStateLoss or onStop, whichever runs.
     */
    private LoadingDialog loadingDialog;


    @BindView(R.id.rv_shared_list)
    RecyclerView mRvSharedList;

    /**
     * Set to true from the executor thread when dispatch reports success.
     */
    private boolean shareSucceeded;

    /**
     * Read from arguments in onCreate. It decides whether the contract checkbox exists and whether
     * the window height is the scaled 370 or the scaled 300.
     */
    private boolean showContract;

    /**
     * Non-null only when showContract is true; setupContractText checks the same flag before using
     * it.
     */
    private WithClickTextCheckBox contractCheckBox;

    /**
     * The argument keys written here must match those read in onCreate and onShareItemClick.
     */
    static SharedListDialogFragment newInstance(String sharedType, boolean showContract, SharedParams shareParams) {
        SharedListDialogFragment fragment = new SharedListDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", sharedType);
        args.putParcelable("params", shareParams);
        args.putBoolean("isShowContract", showContract);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(BaseAdapterCompat adapter, Item item, int position) {
        // SceneItem is the only registered row type, so every item arriving here is a SceneItem.
        onShareItemClick(adapter, (SceneItem) item, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; without them, getArguments() returns null and this line throws.
        showContract = getArguments().getBoolean("isShowContract");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the window gets its content, which is why it is called
        // here before the view is returned.
        Window window = this.getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_fragment_shared, parent, false);
        // The checkbox is appended after the inflated layout's existing children.
        addContractCheckBox(view);
        window.setBackgroundDrawableResource(R.drawable.shape_conrner_lr_20px);
        // Width is the screen width minus a scaled 60; height depends on whether the contract row
        // is shown.
        window.setLayout(getResources().getDisplayMetrics().widthPixels - ScreenUtils.scaleWidth(60), ScreenUtils.scaleHeight(showContract ? 370 : 300));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.VerticalAnim);
        return view;
    }

    private void addContractCheckBox(LinearLayout parent) {
        if (showContract) {
            contractCheckBox = (WithClickTextCheckBox) inflateContractView(parent);
            parent.addView(contractCheckBox);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mRvSharedList through SharedListDialogFragment_ViewBinding; it must run before the
        // adapter is set on it.
        ButterKnife.bind(this, view);
        // onCreateView runs before onViewCreated, so contractCheckBox already exists here when
        // showContract is true.
        setupContractText();
        BaseAdapterCompat adapter = new BaseAdapterCompat();

        // The single row layout serves as the view type, the binder (this, as Converter) and the
        // click target (this, as OnItemClickListener).
        adapter.registerViewType(R.layout.item_shared_item, SceneItem.class);
        adapter.addDataBinder(R.layout.item_shared_item, this);
        adapter.addOnItemClickListener(R.layout.item_shared_item, this);
        mRvSharedList.setAdapter(adapter);
        SharedSceneManager.getInstance().loadScenes(new SceneMapListener() {
            @Override
            public void onSceneMapLoaded(Map<String, SceneItem> sceneItemMap) {
                // Replaces the list with the map's values, in the order the map iterates them.
                adapter.set(new ArrayList<SceneItem>(sceneItemMap.values()));
            }
        });
    }

    private View inflateContractView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_contract, parent, false);
    }

    private void setupContractText() {
        if (showContract) {
            contractCheckBox.setText(Html.fromHtml(getString(R.string.withdraw_cash_tips).replace("相关", "")));
            contractCheckBox.setOnTextClickListener(new WithClickTextCheckBox.OnTextClickListener() {

                @Override
                public void onTextClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", UserInfoManager.getInstance().getUid());
                    // The /web/helper route resolves to an object; the contract page opens with
                    // the current uid only if that object is a PageNavigator.
                    Object object = ARouter.getInstance().build("/web/helper").navigation();
                    if (object != null && object instanceof PageNavigator) {
                        PageNavigator helper = (PageNavigator) object;
                        helper.startSharedContract(getActivity(), bundle);
                    }
                }
            });
        }
    }

    /**
     * Reads type and params from the arguments Bundle, hides the window right away, and runs the
     * dispatch off the main thread.
     */
    public void onShareItemClick(BaseAdapterCompat adapter, SceneItem item, int position) {
        loadingDialog = LoadingDialog.show(getActivity());
        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        ShareTarget target = item.getTarget();
        String text = item.getText();
        SharedParams params = bundle.getParcelable("params");
        hideDialogWindow();
        TaskExecutor.getInstance().execute(() -> {
            Bitmap thumbnail = params.getThumbnail();
            if (thumbnail != null) {
                // Replaces the thumbnail in this same SharedParams instance with a 100 × 100
                // scaled copy before dispatch.
                params.setThumbnail(BitmapUtils.scaleBitmap(thumbnail, 100, 100));
            }
            boolean dispatchResult = AnnotatedMethodRouter.getInstance().dispatch(type, text, target, getActivity(), params);
            // On failure, the toast and dismissal are posted to the main thread, since this code
            // runs on the executor. Dismissing also closes the loading dialog.
            if (!dispatchResult) {
                MainThreadPoster.getInstance().post(() -> {
                    ActivityInjector.showToast("抱歉，您尚未安装微信客户端。", Toast.LENGTH_SHORT);
                    dismissAllowingStateLoss();
                });
            } else {
                // On success, nothing is dismissed here; the hidden dialog stays attached, and the
                // loading dialog closes when the fragment stops.
                shareSucceeded = true;
            }
        });
    }


    /**
     * Sets the row's icon from the item's drawable resource id and its label from the item's text.
     */
    public void bindItemView(BaseAdapterCompat adapter, BaseViewHolderCompat holder, SceneItem item, int position) {
        ImageView mIvSharedIcon = (ImageView) holder.getView(R.id.iv_shared_icon);
        TextView mTvSharedName = (TextView) holder.getView(R.id.tv_shared_name);
        mIvSharedIcon.setImageResource(item.getIcon());
        mTvSharedName.setText(item.getText());
    }


    public void bindItemViewWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, SceneItem item, int position, List<Object> payloads) {

    }

    /**
     * Called by the adapter for each row; it forwards to bindItemView.
     */
    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        bindItemView(adapter, holder, (SceneItem) item, position);
    }

    @Override
    public void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position, List payloads) {
        bindItemViewWithPayloads(adapter, holder, (SceneItem) item, position, payloads);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Closes the loading dialog before the fragment dismisses, so the failure path leaves neither
     * one on screen.
     */
    @Override
    public void dismissAllowingStateLoss() {
        LoadingDialog.dismiss(loadingDialog);
        super.dismissAllowingStateLoss();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Also closes the loading dialog when the fragment stops, for example when another app
        // comes to the front during sharing.
        LoadingDialog.dismiss(loadingDialog);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the dim and slides the decor view down by twice its height, then sets it to GONE.
     * For example, a 400 px window moves 800 px. The dialog itself stays attached; it is hidden,
     * not dismissed.
     */
    private void hideDialogWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            final View decorView = window.getDecorView();
            decorView.animate().translationY(decorView.getHeight() * 2).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    decorView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * extraInfo, miniProgramId and scene have no setters, so build always passes null, null and 0
     * for them.
     */
    public static class Builder {
        private String title;
        private String content;
        private String link;
        private String extraInfo;
        private Bitmap thumbnail;
        private FragmentActivity activity;
        private String shareType;
        private String miniProgramId;
        private int scene;
        private boolean showContract;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setShowContract(boolean showContract) {
            this.showContract = showContract;
            return this;
        }

        public Builder setType(String type) {
            this.shareType = type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Builds SharedParams, creates the fragment, and shows it at once on the activity's
         * support FragmentManager, tagged with the class name; the returned fragment is already
         * showing.
         */
        public SharedListDialogFragment build() {
            SharedParams shareParams = new SharedParams();
            shareParams.setContent(content);
            shareParams.setExtraInfo(extraInfo);
            shareParams.setThumbnail(thumbnail);
            shareParams.setTitle(title);
            shareParams.setLink(link);
            shareParams.setMiniProgramId(miniProgramId);
            shareParams.setScene(scene);
            SharedListDialogFragment dialogFragment = SharedListDialogFragment.newInstance(shareType, showContract, shareParams);
            String tag = dialogFragment.getClass().getName();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialogFragment.show(fragmentManager, tag);
            return dialogFragment;
        }
    }

}
