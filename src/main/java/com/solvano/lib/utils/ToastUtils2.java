/*
 * Shows short text toasts through ActivityInjector after running the text through an optional
 * static formatter. It also shows a custom toast with a Glide-loaded GIF, and a loading toast
 * guarded by a static flag so only one appears per two-second window.
 */
package com.solvano.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ToastUtils2 {

    /**
     * Set when a loading toast is shown and cleared by a background thread 2000 ms later. While it
     * is set, showLoading does nothing.
     */
    private static boolean loading = false;

    public static void showToast(String text) {
        // Fixed duration of 1500 and a delay of 50.
        showToastDelayed(text, 1500, 50L);
    }

    /**
     * The delay parameter becomes the delay argument; the duration stays fixed at 1500.
     */
    public static void showToastWithDuration(String text, int delay) {
        showToastDelayed(text, 1500, delay);
    }

    public static void showLongToast(String text){
        showToastForDuration(text,3000);
    }

    public static void showToastForDuration(String text,int duration) {
        showToastDelayed(text,duration,0);
    }

    /**
     * Every text toast in this class ends up here, so the formatter applies to all of them.
     */
    public static void showToastDelayed(String text,int duration,long delayed){
        if (formatter != null) {
            text = formatter.format(text);
        }
        ActivityInjector.showToast(text, duration,delayed);
    }

    public static void dismissToast(){
        try {
            ActivityInjector.cancelToast();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自定义toast
     */
    public static void showCustomToast(Context context, int result, String msg){
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // A throwaway FrameLayout is passed only so the root's layout parameters are resolved.
        // With attachToRoot false, the view is not added to it.
        View layout = inflater.inflate(R.layout.custom_toast_layout,
                new FrameLayout(context), false);

        TextView text = (TextView) layout.findViewById(R.id.custom_toast_str);
        ImageView img = (ImageView) layout.findViewById(R.id.custom_toast_img);

        if(!TextUtils.isEmpty(msg)){
            text.setText(msg);
        }

        // A result of 0 or less skips loading, so the image view keeps whatever the layout gives
        // it.
        if(result>0){
            Glide.with(context).load(Integer.valueOf(result)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
        }


        Toast resultToast = new Toast(context);
        resultToast.setGravity(Gravity.CENTER, 0, 0);
        resultToast.setDuration(Toast.LENGTH_LONG);
        resultToast.setView(layout);
        resultToast.show();
    }

    public static void showResultToast(Context context, boolean success, String string){
        if (success) {
            showCustomToast(context, R.mipmap.truefortoast_gif, string);
        } else {
            showCustomToast(context, R.mipmap.falsefortoast_gif, string);
        }
    }

    /**
     * 把当前的Activity作为参数传递，避免loading弹窗出现在其他Activity中
     */
    public static void showLoading(Context context) {
        // A null context falls back to the current activity. If that is also null, nothing is
        // shown.
        if(context==null){
            context = ActivityInjector.getCurrentActivity();
        }
        if (context != null && !loading) {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_loading_layout,null);
            TextView text = (TextView) layout.findViewById(R.id.toast_loading_tx);
            ImageView img = (ImageView) layout.findViewById(R.id.toast_loading_img);

            Toast loadingToast = new Toast(context);
            loadingToast.setGravity(Gravity.CENTER,0, 0);
            loadingToast.setDuration(Toast.LENGTH_SHORT);
            loadingToast.setView(layout);
            // The flag is set before show, so a second call arriving meanwhile is blocked.
            loading = true;
            loadingToast.show();

            // Resets the flag after sleeping 2000 ms, and also resets it if the sleep is
            // interrupted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        loading = false;
                    } catch (Exception e) {
                        loading = false;
                    }
                }
            }).start();
        }
    }

    public interface Formatter {
        String format(String text);
    }

    /**
     * Public and static, so any caller can install or clear it. When null, text passes through
     * unchanged.
     */
    public static Formatter formatter;
}
