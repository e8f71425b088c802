/*
 * Compound view for picking one picture. It shows an add prompt until setImage loads a path
 * through Glide, then shows the image with a clear icon. Tapping that icon restores the prompt and
 * notifies the listener given to setClearClickListener.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.R;
import com.solvano.lib.R2;
import com.bumptech.glide.Glide;

public class AddImageView extends RelativeLayout {
    
    
    @BindView(R2.id.iv_image)
    ImageView mImageview;
    @BindView(R2.id.iv_clear)
    ImageView mClearview;
    @BindView(R2.id.tv_add_image)
    TextView mAddText;
    
    private View.OnClickListener mClearListener;
    
    
    public AddImageView(Context context) {
        this(context, null);
    }
    
    public AddImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AddImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_view_add_picture, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_backgroud));
        // Binding must come after inflate, because it looks up the inflated children by id.
        ButterKnife.bind(this);
    }
    
    
    public void setImage(String path) {
        mImageview.setVisibility(VISIBLE);
        mClearview.setVisibility(VISIBLE);
        mAddText.setVisibility(GONE);
        // The layout stays disabled while an image shows and is re-enabled on clear. setEnabled
        // does not reach the children, so the clear icon still takes taps.
        setEnabled(false);
        Glide.with(getContext()).load(path).centerCrop().into(mImageview);
    }
    
    
    @OnClick(R2.id.iv_clear)
    void clearImage() {
        mImageview.setImageBitmap(null);
        mImageview.setVisibility(GONE);
        mClearview.setVisibility(GONE);
        mAddText.setVisibility(VISIBLE);
        setEnabled(true);
        // A listener must be set beforehand, because it is called without a null check.
        mClearListener.onClick(this);
    }
    
    
    public void setClearClickListener(View.OnClickListener listener) {
        mClearListener = listener;
    }
    
    
}
