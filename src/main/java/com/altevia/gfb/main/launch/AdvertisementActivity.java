/*
 * Shows an advert image for up to five seconds, with a countdown on the skip label, then moves to
 * `MainActivity`. Tapping the image opens `MainActivity` carrying the link extras. Tapping skip or
 * letting the timer run out opens it without extras and with a fade. Back presses are swallowed.
 */
package com.altevia.gfb.main.launch;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.bumptech.glide.Glide;
import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;

public class AdvertisementActivity extends AbsActivity {

    @BindView(R.id.imageview)
    ImageView mImageView;
    @BindView(R.id.tv_skip)
    TextView mTextView;

    private String pictureUrl;
    private String linkUrl;
    private String linkTitle;
    private String productId;
    /**
     * Ticks every second over five seconds. The label shows whole seconds by integer division: for
     * example, 3999 ms left shows 3. `onFinish` goes to the main screen.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setText(String.format("跳过%ss", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            skipToMain();
        }
    };

    @Override
    protected int layout() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void initData() {
        // Started before the extras are read. The label binding already exists, since `onTick`
        // writes to it.
        countDownTimer.start();
        pictureUrl = getIntent().getStringExtra("picture_url");
        linkUrl = getIntent().getStringExtra("link_url");
        linkTitle = getIntent().getStringExtra("link_title");
        productId = getIntent().getStringExtra("product_id");
        // Loads the picture from the URL passed in the launch intent.
        Glide.with(this).load(pictureUrl).into(mImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any remaining tick or the finish callback from starting `MainActivity`
        // after this screen is destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onBackPressedSupport() {
        //协助广告页禁止返回
    }

    @OnClick(R.id.imageview)
    public void imageClick() {
        // Disabling the view on the first tap makes any later tap a no-op, so `MainActivity` is
        // started once from here.
        if (mImageView.isEnabled()) {
            mImageView.setEnabled(false);
            Intent intent = new Intent(getActivityContext(), MainActivity.class);
            intent.putExtra("LinkUrl", linkUrl);
            intent.putExtra("LinkTitle", linkTitle);
            intent.putExtra("productId", productId);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_skip)
    public void skip() {
        skipToMain();
    }

    private void skipToMain() {
        startActivity(new Intent(getActivityContext(), MainActivity.class));
        finish();
        // Applied right after `finish` so that the switch to the main screen fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
