/*
 * A row view that inflates its own layout, binds four text views and fills them from the custom
 * PayOptionView XML attributes. Callers later change the texts, and which views show, through its
 * setters.
 */
package com.solvano.shopping.goods.paywindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.shopping.R;

public class PayOptionView extends LinearLayout{

    @BindView(R.id.tv_describe) TextView tvDescribe;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.tv_hasbind) TextView tvHasBind;

    public PayOptionView(Context context) {
        this(context, null, 0);
    }

    public PayOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate attaches the layout to this view, so ButterKnife.bind(this) can find the four
        // ids.
        inflate(context, R.layout.shopping_view_pay_option, this);
        ButterKnife.bind(this);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PayOptionView, defStyleAttr, 0);

        setTvDescribe(attributes.getString(R.styleable.PayOptionView_pay_describe));
        setTvContent(attributes.getString(R.styleable.PayOptionView_pay_content));
        // setTvNum runs before setTvNotHasBind, so the pay_has_arrow flag has the last say over
        // tvNum's visibility.
        setTvNum(attributes.getString(R.styleable.PayOptionView_pay_tail_number));
        setTvNotHasBind(attributes.getBoolean(R.styleable.PayOptionView_pay_has_arrow, false));

        attributes.recycle();
    }

    public void setTvDescribe(String describe) {
        tvDescribe.setText(describe);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * An empty or null number leaves tvNum's text and visibility unchanged rather than clearing
     * it.
     */
    public void setTvNum(String num) {
        if (!TextUtils.isEmpty(num)) {
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(num);
        }
    }

    /**
     * true shows only tvHasBind. false shows tvContent and tvNum and hides tvHasBind, even when
     * tvNum has no text.
     */
    public void setTvNotHasBind(boolean hasArrow) {
        tvContent.setVisibility(hasArrow ? View.GONE : View.VISIBLE);
        tvNum.setVisibility(hasArrow ? View.GONE : View.VISIBLE);
        tvHasBind.setVisibility(hasArrow ? View.VISIBLE : View.GONE);


    }

}
