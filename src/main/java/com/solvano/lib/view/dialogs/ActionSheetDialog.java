/*
 * Shows a bottom sheet of full-width text buttons, one for each string passed to newInstance, plus
 * a cancel button from the layout. newInstance puts the strings in the fragment arguments and
 * keeps the click listener in a field. onCreateView styles the dialog window and inflates the
 * layout, and onViewCreated then binds the views and builds the buttons inside itemParent. Tapping
 * a button reports its index to OnActionClickListener and dismisses the sheet. The cancel button
 * runs OnActionCancelListener, if one is set, and dismisses.
 */
package com.solvano.lib.view.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.weex.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActionSheetDialog extends DialogFragment{
    /**
     * Filled by ButterKnife.bind in onViewCreated and null until then, so buttons can only be
     * added after binding.
     */
    @BindView(R.id.ll_item_parent)
    LinearLayout itemParent;
    /**
     * Root of the inflated layout, returned as the fragment's view.
     */
    private LinearLayout linearLayout;
    private OnActionClickListener mListener;
    private OnActionCancelListener mActionCancelListener;

    /**
     * 构建dialog 传入参数
     * @param items 显示内容
     * @param listener click回调
     * @return 创建的dialog
     */
    public static ActionSheetDialog newInstance(String[] items, OnActionClickListener listener){
        // The items go into the arguments bundle under "items", the same key onViewCreated reads.
        // The listener is only set on this instance.
        ActionSheetDialog fragment = new ActionSheetDialog();
        Bundle bundle=new Bundle();
        bundle.putStringArray("items",items);
        fragment.setArguments(bundle);
        fragment.setOnActionClickListener(listener);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which is why it comes here,
        // ahead of returning the view.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        linearLayout = (LinearLayout)inflater.inflate(com.solvano.lib.R.layout.fragment_dialog_action_sheet,container,false);
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding, together with the screen-wide width below, lets the sheet
        // reach both screen edges. Gravity BOTTOM anchors it to the bottom of the screen.
        window.getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width= getResources().getDisplayMetrics().widthPixels;
        // Dims the activity behind to 0.48. The transparent background replaces the default dialog
        // frame, so only the layout's own backgrounds show.
        attributes.dimAmount=0.48f;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(com.solvano.lib.R.style.VerticalAnim);
        return linearLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        String[] items = getArguments().getStringArray("items");
        // With no items, only the layout's own content, including the cancel button, is shown.
        if(items==null || items.length<=0){
            return;
        }
        // Each button gets its index as its tag. For items {"A","B"} the tags are 0 and 1, and
        // tapping "B" calls onActionClick(1).
        int tag = 0;
        for (String item : items) {
            Button button = new Button(getContext());
            // 49 dp tall, converted to pixels for the current density, and as wide as the parent.
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(),49.0F)));
            button.setBackgroundResource(com.solvano.lib.R.drawable.selectable_item_backgroud);
            button.setTextColor(ContextCompat.getColor(getContext(), com.solvano.lib.R.color.font_ff303030));
            button.setTextSize(17);
            button.setText(item);
            button.setTag(tag++);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Object objTag = v.getTag();
                    // setTag(tag++) stored the tag as an Integer, so this cast unboxes it back to
                    // the item index.
                    int indexOf = (int)objTag;
                    // The listener runs before dismiss, so the dialog is still showing when it is
                    // called.
                    if(null != mListener)mListener.onActionClick(indexOf);
                    dismiss();
                }
            });
            itemParent.addView(button);
        }
    }

    /**
     * The binding class wires this to the cancel button's click. The cancel listener, if any, runs
     * before the dialog is dismissed.
     */
    @OnClick(2131492902)
    void cancelDialog(View view) {
        if(mActionCancelListener != null){
            mActionCancelListener.onActionCancel();
        }
        dismiss();
    }

    public interface OnActionClickListener {
        /**
         * item 点击回调
         * @param position 点击位置 传递参数
         */
        public void onActionClick(int position);
    }
    /**
     * set dialog item click listener
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mListener = listener;
    }

    public interface OnActionCancelListener {
        /**
         * 取消回调
         */
        public void onActionCancel();
    }
    /**
     * set dialog cancel listener
     */
    public void setOnActionCancelListener(OnActionCancelListener listener) {
        this.mActionCancelListener = listener;
    }
}
