/*
 * Compound row with an icon, a title and a subtitle. Each constructor ends in initView, which
 * inflates layout_type_item into this layout and binds the three child views. It then reads the
 * OptionsItemView styleable attributes and pushes them through the public setters. The setters
 * keep the raw value in a field and update the bound view, so they can be called again at runtime.
 * The getters expose the child views themselves for further styling.
 */
package com.altevia.gfb.main.etakeout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altevia.gfb.R;

/**
 * 带图标、标题和副标题的选项条目视图
 */
public class OptionsItemView extends RelativeLayout {

    private String title, subTitle;
    private int titleIconResId;

    @BindView(R.id.iv_title_icon)
    ImageView mIvTitleIcon;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;


    public OptionsItemView(Context context) {
        // The shorter constructors chain down with null attributes and a zero default style.
        this(context,null);
    }

    public OptionsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }
    /**
     * The four-argument superclass constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OptionsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // Inflation must come before binding, and binding before the setters below, because those
        // setters write to the bound child views.
        inflate(context, R.layout.layout_type_item, this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionsItemView, defStyleAttr, defStyleRes);
        // When the icon attribute is absent, getResourceId returns the default of -1.
        setTitleIconResource(a.getResourceId(R.styleable.OptionsItemView_oivTitleIcon, -1));
        setTitle(resolveAttrString(R.styleable.OptionsItemView_oivTitle, a));
        setSubTitle(resolveAttrString(R.styleable.OptionsItemView_oivSubTitle, a));

        // The TypedArray is recycled only after all three attributes are read, and it must not be
        // used afterwards.
        a.recycle();
    }

    public ImageView getTitleIcon(){
        return mIvTitleIcon;
    }

    public TextView getTitle(){
        return mTvTitle;
    }

    public TextView getSubTitle(){
        return mTvSubTitle;
    }


    public void setTitleIconResource(int titleIconResId){
        this.titleIconResId = titleIconResId;
        mIvTitleIcon.setImageResource(this.titleIconResId);
    }

    public void setTitle(String title){
        this.title = title;
        mTvTitle.setText(this.title);
    }

    public void setSubTitle(String subTitle){
        this.subTitle = subTitle;
        mTvSubTitle.setText(this.subTitle);
    }


    /**
     * Reads the attribute's string value first and falls back to a string resource id. An absent
     * attribute gives null from getString and -1 from getResourceId, so null is returned.
     */
    private String resolveAttrString(int index, TypedArray typedArray) {
        String temp = typedArray.getString(index);
        if (TextUtils.isEmpty(temp)) {
            int id = typedArray.getResourceId(index, -1);
            if (id > 0) {
                temp = getContext().getString(id);
            }
        }
        return temp;
    }

}
