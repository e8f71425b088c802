/*
 * Shows a wallet credit limit as a donut dial inside a Weex page, with rows of text drawn inside
 * the ring. JavaScript calls progressConfig with a JSON string, and the "type" field picks one of
 * three layouts. Each layout rebuilds the dial's text rows and may start value animators. Those
 * animators share the one dial field and, on every frame, write its progress, its start angle and
 * text rows 1 and 3, so the row order set in progressConfig matters.
 */
package com.solvano.weex.extend.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.ClickAreaHandler;
import com.solvano.lib.view.DonutProgressView;
import com.solvano.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;

public class WXWalletProgress extends WXComponent {

    /**
     * This is the one view the component owns. It is created in onCreate, handed to Weex as the
     * host view, and changed by every animator below.
     */
    private DonutProgressView limitDial;

    public WXWalletProgress(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The dial is built here, and initComponentHostView only returns it. That method therefore
        // relies on onCreate having run first, or it would return null.
        limitDial = new DonutProgressView(getContext());
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        return limitDial;
    }

    /**
     * Exposed to JavaScript through Weex. Unparsable JSON or a missing "type" throws inside the
     * try and is only printed, which leaves the dial as it was. Missing amount fields fall back to
     * 0 and a missing date to an empty string.
     */
    @JSMethod
    public void progressConfig(String option) {
        try {
            JSONObject optionObj = new JSONObject(option);
            String type = optionObj.getString("type");
            final ConvertUtils.Amount amount = optionObj.has("amount") ?
                    ConvertUtils.toSmartAmount(optionObj.getDouble("amount")) :
                    ConvertUtils.toSmartAmount(0.0);
            final ConvertUtils.Amount validAmount = optionObj.has("validAmount") ?
                    ConvertUtils.toSmartAmount(optionObj.getDouble("validAmount")) :
                    ConvertUtils.toSmartAmount(0.0);
            final ConvertUtils.Amount totalAmount = optionObj.has("totalAmount") ?
                    ConvertUtils.toSmartAmount(optionObj.getDouble("totalAmount")) :
                    ConvertUtils.toSmartAmount(0.0);
            String proposeDate = optionObj.has("date") ? optionObj.getString("date") : "";
            // 有可用总限额
            if (TextUtils.equals(type, "1")) {
                // Rows are added in call order, so amount lands at index 1 and validAmount at
                // index 3. Those are the indexes that displayLimitAmountAnimator rewrites.
                limitDial.clearText();
                limitDial.setFirstTextMarginTop(73);

                limitDial.setMax((float) totalAmount.value);
                limitDial.addText("可用总额度", 14, Color.GRAY, 8,
                        ContextCompat.getDrawable(getContext(), R.mipmap.explain), 5, new ClickAreaHandler.OnClickListenerCompat() {
                            @Override
                            public void onClick() {
                                // Tapping the icon on the first row fires a global Weex event with
                                // no payload, for the page to handle.
                                getInstance().fireGlobalEventCallback("showHomeWalletIntroduction",null);
                            }
                        }
                );
                limitDial.addText(amount.text, 28, Color.BLACK, 27.5f, null, 0, null);
                limitDial.addText("当前可提现额度", 12, Color.GRAY, 8, null, 0, null);
                limitDial.addText(validAmount.text, 20, 0xFFE2262A, 52, null, 0, null);

                // This is positive when part of the total limit is used. For example, total 10000
                // and amount 6000 give 4000. The ring then fills to the full 10000 in 500 ms,
                // after which progressAnimator shrinks it to 6000 while the numbers count up.
                // Otherwise the ring just fills to amount in 1000 ms alongside the numbers.
                double progressGrow = totalAmount.value - amount.value;
                limitDial.setStartAngle(-90);
                if (progressGrow > 0) {
                    displayLimitProgressAnimator(500, 0, (float) totalAmount.value, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressAnimator(totalAmount.value, amount.value);
                            displayLimitAmountAnimator(amount.value, validAmount.value);
                        }
                    });
                } else {
                    displayLimitProgressAnimator(1000, 0, (float) amount.value, null);
                    displayLimitAmountAnimator(amount.value, validAmount.value);
                }
            }
            // 已申请提额待审核状态
            else if (TextUtils.equals(type, "2")) {
                limitDial.clearText();
                limitDial.setFirstTextMarginTop(73);

                // Max and progress are both 0, which leaves the ring empty while the request is
                // pending. No animator starts in this branch.
                limitDial.setMax(0);
                limitDial.addText("可用总额度", 14, Color.GRAY, 8, null, 5, null);
                limitDial.addText(amount.text, 28, Color.BLACK, 27.5f, null, 0, null);
                // proposeDate is inserted as given, so a missing date leaves nothing after the
                // prefix.
                limitDial.addText(String.format("您于%1$s", proposeDate), 14, Color.GRAY, 0, null, 0, null);
                limitDial.addText("提交了额度申请", 14, Color.GRAY, 0, null, 0, null);
                limitDial.setProgress(0);
            }
            else {
                limitDial.clearText();
                // Any other type, including a null one, shows the top limit as a full ring, with
                // max and progress both equal to amount.
                limitDial.setFirstTextMarginTop(100);
                limitDial.addText("最高额度", 14, Color.GRAY, 8, null, 0, null);
                limitDial.addText(amount.text, 28, Color.BLACK, 8, null, 0, null);
                limitDial.setMax((float) amount.value);
                limitDial.setProgress((float) amount.value);
                displayLimitProgressAnimator(1000, 0, (float) amount.value, null);
                displayLimitAmountAnimator(amount.value, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void progressAnimator(final double totalAmount, final double amount) {
        // This is the angle in degrees that the used share covers: 10000 total and 6000 amount
        // give 0.4 × 360 = 144. It needs totalAmount to be nonzero. The progressGrow check in
        // progressConfig ensures that whenever amount is not negative.
        final float endValue = (float) (totalAmount - amount) / (float) totalAmount * 360;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, endValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                // Start angle and progress move together. At value v the start is v − 90 and
                // progress is total × (1 − v/360), so start plus progress/total × 360 stays at 270
                // on every frame. In the example, the last frame starts at 54 with progress 6000.
                float startRound = currentValue - 90;
                limitDial.setStartAngle(startRound);
                limitDial.setProgress((float) (totalAmount - currentValue / 360 * totalAmount));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The final state is set from the exact endValue and the double amount, so float
                // steps in the update listener cannot leave the ring slightly off.
                float startRound = endValue - 90;
                limitDial.setStartAngle(startRound);
                limitDial.setProgress((float) amount);
            }
        });
        valueAnimator.start();
    }

    private void displayLimitProgressAnimator(long duration, float fromValue, float toValue,
                                              Animator.AnimatorListener animatorListener) {
        // A plain progress tween. The optional listener lets the caller chain a follow-up
        // animation when it ends.
        ValueAnimator displayProgressAnim = ValueAnimator.ofFloat(fromValue, toValue);
        displayProgressAnim.setDuration(duration);
        displayProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                limitDial.setProgress(value);
            }
        });
        if (animatorListener != null) {
            displayProgressAnim.addListener(animatorListener);
        }
        displayProgressAnim.start();
    }

    private void displayLimitAmountAnimator(final double totalAmount, final double availableAmount) {
        // Both numbers count up from 0 in one 1000 ms animator. They are keyed by name so each
        // frame can read them separately.
        PropertyValuesHolder totalAmountPropertyValueHolder = PropertyValuesHolder.ofFloat("totalAmount"
                , 0, (float) totalAmount);
        PropertyValuesHolder availableAmountPropertyValueHolder = PropertyValuesHolder.ofFloat("availableAmount", 0, (float) availableAmount);
        ValueAnimator displayAmountAnim = ValueAnimator
                .ofPropertyValuesHolder(totalAmountPropertyValueHolder,
                        availableAmountPropertyValueHolder);
        displayAmountAnim.setDuration(1000);
        displayAmountAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取值并设置
                Float total = (Float) animation.getAnimatedValue("totalAmount");
                Float available = (Float) animation.getAnimatedValue("availableAmount");
                // Each frame runs the float values through toSmartAmount and writes them into text
                // rows 1 and 3.
                limitDial.setText(1, ConvertUtils.toSmartAmount(total).text);
                limitDial.setText(3, ConvertUtils.toSmartAmount(available).text);
            }
        });
        displayAmountAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 数值后设置为确定值
                limitDial.setText(1, ConvertUtils.toSmartAmount(totalAmount).text);
                limitDial.setText(3, ConvertUtils.toSmartAmount(availableAmount).text);
            }
        });
        displayAmountAnim.start();
    }

}
