/*
 * Builds and shows modal prompts: messages, two-button choices, trade-password entry, list
 * selection and ID-card hints. Each one is a BaseDialog or a BasePopupWindow made from a layout
 * and filled in initView through the ViewProvider it receives. Most show methods put the new
 * object into one of two static slots and replace the old one without dismissing it, so each slot
 * refers only to the last prompt of its kind. dismissAll closes and clears both slots, and
 * getPopupWindow exposes the current popup. Most button handlers dismiss before calling the
 * caller's listener, so that listener can open another prompt.
 */
package com.solvano.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.base.BaseDialog;
import com.solvano.lib.base.BasePopupWindow;
import com.solvano.lib.base.ViewProvider;
import com.solvano.lib.keyboard.SecureKeyboardHelper;
import com.solvano.lib.view.PwdEditText;
import com.solvano.lib.view.badgeview.BadgeTextView;

import java.text.DecimalFormat;

public class AppUtils {

    /**
     * Last dialog built by a show method. dismissAll closes and nulls it, and showDialogSelect
     * reads it so that it does not stack a second dialog over a visible one.
     */
    private static BaseDialog currentDialog;

    /**
     * Last popup built by a show method. getPopupWindow returns its window, and dismissAll closes
     * and nulls it.
     */
    private static BasePopupWindow currentPopup;

    /**
     * Passes an empty button text, which initView skips, so the button keeps its label from the
     * ppw_msg_verify layout.
     */
    public static void  showConfirmPopup(final Activity activity,
                                         View root, @NonNull final String content,
                                         final View.OnClickListener listener){
        showConfirmPopupWithText(activity,root,content,"",listener);
    }

    /**
     * Passes an empty title, so the layout's own title text stays.
     */
    public static void  showConfirmPopupWithText(final Activity activity,
                                                 View root, @NonNull final String content,
                                                 String buttonText, final View.OnClickListener listener){
        showTitledPopupWithContent(activity,root,"",content,buttonText,listener);
    }

    /**
     * Content, button text and title are each applied only when non-empty, so any value left empty
     * keeps the text from the layout.
     */
    public static void showTitledPopupWithContent(final Activity activity,
                                              View root, final String title,
                                              @NonNull final String content,
                                              final String buttonText,
                                              final View.OnClickListener listener){
        // This method never calls show(): BaseDialog's constructor shows the dialog. It is also
        // stored in currentDialog.
        currentDialog = new BaseDialog(R.layout.ppw_msg_verify, activity, false) {
            @Override
            public void initView(ViewProvider provider) {

                if(!TextUtils.isEmpty(content)){
                    provider.setText(R.id.content_msg,content);
                }

                if(!TextUtils.isEmpty(buttonText)){
                    provider.setText(R.id.btn_sure,buttonText);
                }

                if(!TextUtils.isEmpty(title)){
                    provider.setText(R.id.ppw_title,title);
                }

                // Only this dialog is dismissed, not through dismissAll, so currentDialog still
                // refers to it after the click until it is replaced or dismissAll runs.
                provider.setOnClick(R.id.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().dismiss();
                        if(listener!=null){
                            listener.onClick(v);
                        }
                    }
                });
            }
        };
    }


    /**
     * A null title is skipped by the isEmpty check, so the layout title is shown.
     */
    public static void showSimplePopup(Activity activity, @NonNull String content, String buttonText,
                                       final View.OnClickListener listener){
        showTitledPopup(activity,content,buttonText,null,listener);
    }


    /**
     * Same layout and rules as the dialog version, but built as a popup and centred on the
     * activity's decor view, so the caller passes no anchor.
     */
    public static void showTitledPopup(final Activity activity,
                                       @NonNull final String content,
                                       final String buttonText,final String title,
                                       final View.OnClickListener listener){
        currentPopup = new BasePopupWindow(activity,R.layout.ppw_msg_verify) {
            @Override
            public void initView(ViewProvider provider) {

                if(!TextUtils.isEmpty(content)){
                    provider.setText(R.id.content_msg,content);
                }

                if(!TextUtils.isEmpty(buttonText)){
                    provider.setText(R.id.btn_sure,buttonText);
                }

                if(!TextUtils.isEmpty(title)){
                    provider.setText(R.id.ppw_title,title);
                }

                provider.setOnClick(R.id.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes only this window, so currentPopup keeps a reference to the
                        // dismissed popup.
                        getPopupWindow().dismiss();
                        if(listener!=null){
                            listener.onClick(v);
                        }
                    }
                });
            }
        };
        // The popup is put on screen here by the caller, centred with no offset.
        PopupWindow window = currentPopup.getPopupWindow();
        View root = activity.getWindow().getDecorView();
        window.showAtLocation(root, Gravity.CENTER, 0, 0);
    }


    /**
     * Uses the dialog_select layout. The title view is made visible only for a non-empty title.
     * Both button labels are set unconditionally, so a null or empty label leaves that button with
     * no text.
     */
    public static void showChoicePopup(Activity activity, View anchor, @NonNull final String title,
                                       @NonNull final String content, final String buttonText1, final String buttonText2,
                                       final View.OnClickListener listener1, final View.OnClickListener listener2) {
        currentPopup = new BasePopupWindow(activity, R.layout.dialog_select) {
            @Override
            public void initView(ViewProvider provider) {
                if (!TextUtils.isEmpty(title)) {
                    provider.setText(R.id.tv_title, title);
                    provider.findView(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(content)) {
                    provider.setText(R.id.choose_content, content);

                }
                ((TextView) provider.findView(R.id.positive)).setText(buttonText1);
                ((TextView) provider.findView(R.id.negation)).setText(buttonText2);

                provider.setOnClick(R.id.positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopupWindow().dismiss();
                        if (listener1 != null) {
                            listener1.onClick(v);
                        }
                    }
                });

                provider.setOnClick(R.id.negation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopupWindow().dismiss();
                        if (listener2 != null) {
                            listener2.onClick(v);
                        }
                    }
                });
            }
        };
        // showAtLocation uses the anchor only for its window token, so the popup is centred in the
        // anchor's window, not on the anchor itself.
        PopupWindow window = currentPopup.getPopupWindow();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 仅显示内容的确认弹窗
     * @param content 要显示的内容
     * @param listener1 确认弹窗的监听事件
     * @param listener2 取消弹窗的监听事件
     */
    public static void showTwoButtonPopup(Activity activity, View anchor, @NonNull final String content,
                                          final View.OnClickListener listener1, final View.OnClickListener listener2) {
        // Same layout and button handling as showChoicePopup, but the title and both button labels
        // keep the text the layout defines.
        currentPopup = new BasePopupWindow(activity, R.layout.dialog_select) {
            @Override
            public void initView(ViewProvider provider) {

                if (!TextUtils.isEmpty(content)) {
                    provider.setText(R.id.choose_content, content);
                }

                provider.setOnClick(R.id.positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopupWindow().dismiss();
                        if (listener1 != null) {
                            listener1.onClick(v);
                        }
                    }
                });

                provider.setOnClick(R.id.negation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopupWindow().dismiss();
                        if (listener2 != null) {
                            listener2.onClick(v);
                        }
                    }
                });
            }
        };
        PopupWindow window = currentPopup.getPopupWindow();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Title and content are set unconditionally, even when null or empty.
     */
    public static void showIdentitySelectDialog(final Context context, final String title,
                              final String content, final View.OnClickListener positiveListener,
                              final View.OnClickListener negativeListener) {
        currentDialog = new BaseDialog(R.layout.ppw_identity_select,context,false){
            @Override
            public void initView(ViewProvider provider) {
                provider.setText(R.id.verify_title,title);
                provider.setText(R.id.verify_content,content);
                // Each button calls dismissAll() before its listener, so anything the listener
                // opens through this class stays open.
                provider.setOnClick(R.id.positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAll();
                        if(positiveListener!=null){
                            positiveListener.onClick(v);
                        }
                    }
                });

                provider.setOnClick(R.id.negation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAll();
                        if(negativeListener!=null){
                            negativeListener.onClick(v);
                        }
                    }
                });
            }
        };
    }

    /**
     * The callback must not be null, because the positive button calls it directly.
     */
    public static void showImageEventPopup(Activity activity, View anchor, final BasePopupWindow.PopupCallback callback){
        currentPopup = new BasePopupWindow(activity,R.layout.ppw_imgevent_select) {
            @Override
            public void initView(ViewProvider provider) {
                // Positive does not dismiss: it passes the popup window and the clicked view to
                // the callback, which decides whether to close it.
                provider.setOnClick(R.id.positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onPopupCreated(getPopupWindow(),v);
                    }
                });

                provider.setOnClick(R.id.negation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopupWindow().dismiss();
                    }
                });
            }
        };
        PopupWindow window = currentPopup.getPopupWindow();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the password keypad popup at the bottom of the anchor's window, with the
     * forget-password link shown and the tips line hidden.
     */
    public static void showTradePwdPopup(Activity activity, View anchor, final double amount,
                                         PwdEditText.OnInputFinishListener inputListener,
                                         final View.OnClickListener forgetClickListener) {
        currentPopup = new BasePopupWindow(activity, R.layout.ppw_trade_pwd) {
            @Override
            public void initView(final ViewProvider provider) {
                // For example, 1234.5 becomes "¥ 1,234.50", and 0.5 becomes "¥ 0.50".
                DecimalFormat tempDecimalFormat = new DecimalFormat("¥ #,##0.00");

                // The amount is validated in its String.valueOf form, for example "1234.5". From
                // 10,000,000 upward, Java writes that form as "1.0E7" and similar. When the check
                // fails, the money view keeps the layout's text.
                if (Validator.isMoneyAmount(String.valueOf(amount))) {
                    provider.setText(R.id.money, tempDecimalFormat.format(amount));
                }
                provider.setOnClick(R.id.trade_window_close_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.getPopupWindow().dismiss();
                    }
                });
                PwdEditText pwd = (PwdEditText) provider.findView(R.id.trade_edit);
                // Links the secure keyboard helper to the password field and this popup window
                // before the input listener is attached.
                new SecureKeyboardHelper(activity, pwd, provider.getPopupWindow());
                pwd.setOnInputFinishListener(inputListener);
                provider.findView(R.id.tv_forget_password).setOnClickListener(forgetClickListener);
                // The visibility changes here are what set this variant apart from
                // showTradePwdPopupWithTitle, which keeps tv_tips visible and fills it with
                // content.
                provider.findView(R.id.tv_forget_password).setVisibility(View.VISIBLE);
                provider.findView(R.id.tv_tips).setVisibility(View.INVISIBLE);
            }
        };
        PopupWindow window = currentPopup.getPopupWindow();
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Variant with a caller-supplied title and tips text, anchored to the decor view. It has no
     * forget-password handler.
     */
    public static void showTradePwdPopupWithTitle(final Activity activity,
                                    String title, String content, final double amount,
                                    PwdEditText.OnInputFinishListener inputListener) {
        currentPopup = new BasePopupWindow(activity, R.layout.ppw_trade_pwd) {
            @Override
            public void initView(final ViewProvider provider) {
                provider.getPopupWindow().setAnimationStyle(R.anim.keyboard_show);
                DecimalFormat tempDecimalFormat = new DecimalFormat("¥ #,##0.00");

                if (Validator.isMoneyAmount(String.valueOf(amount))) {
                    provider.setText(R.id.money, tempDecimalFormat.format(amount));
                }
                PwdEditText pwd = (PwdEditText) provider.findView(R.id.trade_edit);
                new SecureKeyboardHelper(activity, pwd, provider.getPopupWindow());
                pwd.setOnInputFinishListener(inputListener);

                final TextView ppwTitle = (TextView)provider.findView(R.id.ppw_title);

                TextView tvTips = (TextView)provider.findView(R.id.tv_tips);
                tvTips.setText(content);
                ppwTitle.setText(title);

                // Closing goes through activity.onBackPressed rather than dismissing the popup, so
                // what happens is left to the activity's back handling.
                provider.setOnClick(R.id.trade_window_close_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        };
        PopupWindow window = currentPopup.getPopupWindow();
        View root = activity.getWindow().getDecorView();
        window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the adapter in a list and scrolls to the row whose text matches the anchor's current
     * text.
     */
    public static void showRadioGroupPopup(Activity activity, View anchor,
                                           final String title, final BaseAdapter adapter){
        currentPopup = new BasePopupWindow(activity,R.layout.ppw_radio_group,true) {
            @Override
            public void initView(ViewProvider provider) {
                ListView lv = (ListView)provider.findView(R.id.ppw_lv);
                lv.setAdapter(adapter);

                // select the entry matching the anchor's current text
                int index = 0;
                // Only String items are compared. Example: items "A", "B", "C" with anchor text
                // "B" give index 1. With no match, or with an anchor that is not a TextView,
                // anchorText stays null or unmatched and index stays 0.
                for(int i = 0; i < adapter.getCount(); i++){
                    Object entry = adapter.getItem(i);
                    if(entry instanceof String){
                       String item = ConvertUtils.cast(entry,String.class);
                       String anchorText = null;

                       // BadgeTextView is left out here because its label is read from the mark
                       // painter below instead of getText.
                       if(anchor instanceof TextView &&
                               !(anchor instanceof BadgeTextView)){
                           TextView textView = ConvertUtils.cast(anchor,TextView.class);
                           anchorText = textView.getText().toString();
                       }

                        if(anchor instanceof BadgeTextView){
                            BadgeTextView badgeTextView = (BadgeTextView)anchor;
                            anchorText = badgeTextView.getMarkPainter().getMarkText();
                        }

                       if(item.equals(anchorText)){
                           index = i;
                           break;
                       }
                    }
                }
                // With no match this selects the first row.
                lv.setSelection(index);

                if(!TextUtils.isEmpty(title)){
                    TextView titleView = (TextView)provider.findView(R.id.title);
                    titleView.setText(title);
                }
            }
        };
        PopupWindow window = currentPopup.getPopupWindow();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * isFront picks both the sample image and the hint text. cancelable is passed through to
     * BaseDialog.
     */
    public static void showIdentityCardDialog(final Context context, boolean cancelable, final boolean isFront,
                                              final View.OnClickListener listener){

        currentDialog = new BaseDialog(R.layout.ppw_identity_card,context,cancelable){
            @Override
            public void initView(ViewProvider provider) {

                // The mipmap id is boxed so that Glide loads it as a resource id.
                com.bumptech.glide.Glide.with(context)
                    .load(Integer.valueOf(isFront ? R.mipmap.idfront : R.mipmap.idback))
                    .into((ImageView) provider.findView(R.id.iv_hint));

                provider.setText(R.id.tv_hint,isFront?"请保持身份证号码清晰完整可见": "请保持身份证有效期清晰完整可见");

                provider.setOnClick(R.id.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAll() runs before the listener, so anything it opens through this
                        // class stays open.
                        dismissAll();
                        if(listener!=null){
                           listener.onClick(v);
                        }
                    }
                });
            }

        };
    }

    //弹窗的方式选择提示信息
    public static void showDialogSelect(Context context, final String title, final String content,
                                        final String negative, final String positive,
                                        final View.OnClickListener positiveListener,
                                        final View.OnClickListener negativeListener) {

        // A new dialog is built only when no dialog is stored or the stored one is no longer
        // showing. A call made while one is visible is ignored, along with its texts and
        // listeners.
        if(currentDialog==null || !currentDialog.getDialog().isShowing()){
            currentDialog = new BaseDialog(R.layout.dialog_select,context,true) {
                @Override
                public void initView(ViewProvider provider) {
                    TextView text = (TextView) provider.findView(R.id.tv_title);
                    // The title is always made visible and coloured with font_red_b11, so an empty
                    // title still takes space.
                    text.setTextColor(context.getResources().getColor(R.color.font_red_b11));
                    text.setVisibility(View.VISIBLE);
                    text.setText(title);

                    provider.setText(R.id.choose_content, content);
                    provider.setText(R.id.negation, negative);
                    provider.setText(R.id.positive, positive);

                    // Both buttons call dismissAll first, which also closes any popup stored in
                    // currentPopup, and only then the caller's listener.
                    provider.setOnClick(R.id.negation, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAll();
                            if(negativeListener!=null){
                               negativeListener.onClick(v);
                            }
                        }
                    });

                    provider.setOnClick(R.id.positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAll();
                            if(positiveListener!=null){
                               positiveListener.onClick(v);
                            }
                        }
                    });

                }
            };
            // This method shows the dialog explicitly after building it.
            currentDialog.getDialog().show();
        }
    }

    /**
     * Null when no popup has been stored yet, or after dismissAll.
     */
    @Nullable
    public static PopupWindow getPopupWindow(){
        return currentPopup==null?null:currentPopup.getPopupWindow();
    }

    /**
     * Each slot is closed only if its window is showing, but it is cleared in every case. After
     * this, showDialogSelect always builds a fresh dialog.
     */
    public static void dismissAll(){
        if(currentPopup!=null){
            if(currentPopup.getPopupWindow().isShowing()){
                currentPopup.getPopupWindow().dismiss();
            }
            currentPopup=null;
        }

        if(currentDialog!=null){
            if(currentDialog.getDialog().isShowing()){
                currentDialog.getDialog().dismiss();
            }
            currentDialog = null;
        }
    }
}
