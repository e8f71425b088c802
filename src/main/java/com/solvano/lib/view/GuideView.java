/*
 * Draws a full-screen overlay of guide images placed against three rectangles passed to setRect,
 * and turns a tap on the drawn confirm image into a click callback. The constructor decodes six
 * bitmaps and reads the screen size once. onDraw positions each image group from the current rects
 * and records confirmRect as it draws, and onTouchEvent then hit-tests that rect. The confirm area
 * exists only after a draw with both msgRect and walletRect set. release recycles every bitmap, so
 * it belongs after the last draw.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvano.lib.R;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils2;

public class GuideView extends View{

    private Context mContext;
    /**
     * Read once at construction; every image is centred horizontally against this screen width,
     * not the view's own width.
     */
    private int screentWidth;
    private int screentHeigth;
    private Paint mPaint;
    private Paint mRectPaint;
    private Rect msgRect;
    private Rect walletRect;
    /**
     * Hit area of the confirm image, rebuilt by each draw that has msgRect and walletRect, and
     * cleared by setRect when either is null.
     */
    private Rect confirmRect;
    private Rect recommendationRect;
    private Bitmap msg;
    private Bitmap wallet;
    private Bitmap walletText;
    private Bitmap confirm;
    private Bitmap recommendation;
    private Bitmap banner;
    private OnClickListener listener;
    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        int[] screenSize = ScreenUtils2.getScreenSize(mContext, false);
        screentWidth = screenSize[0];
        screentHeigth = screenSize[1];
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.RED);
        mRectPaint.setStrokeWidth(3);
        mRectPaint.setStyle(Paint.Style.STROKE);
        msg = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_guide_1);
        wallet = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_guide_2);
        walletText = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_guide_2_1);
        confirm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_guide_4);
        recommendation = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_guide_3);
        banner = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.ic_guide_5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(msgRect != null) {
            int clockHeight = msgRect.bottom;
            // Below KITKAT the y position is moved up by the navigation bar height from
            // ScreenUtils2; the wallet, recommendation and clamped banner positions repeat this
            // shift.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                clockHeight =  clockHeight - ScreenUtils2.getNavigationBarHeight(mContext);
            }
            canvas.drawBitmap(msg,msgRect.right - msg.getWidth()- CommonUtils.dpToPx(mContext,23),clockHeight,mPaint);
        }
        if(walletRect != null && msgRect != null) {
            // Centres the wallet image vertically on walletRect: top 500, rect height 100 and
            // bitmap height 160 give 500 - 30 = 470.
            int walletHeight = walletRect.top - (wallet.getHeight() - walletRect.height()) / 2;
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                walletHeight =  walletHeight - ScreenUtils2.getNavigationBarHeight(mContext);
            }
            canvas.drawBitmap(wallet, (screentWidth - wallet.getWidth()) / 2, walletHeight,mPaint);
            // Places the caption so its bottom lies at the wallet image's vertical middle.
            walletHeight = walletHeight - walletText.getHeight() + wallet.getHeight() / 2;
            canvas.drawBitmap(walletText, (screentWidth - walletText.getWidth()) / 2, walletHeight,mPaint);

            // These two steps centre the confirm image in the gap that runs from msgRect.bottom
            // plus msg's height down to the caption top. E.g. msgRect.bottom 200, msg height 100,
            // caption top 700 and confirm height 100 leave a gap of 300 beyond the confirm image,
            // so its top is 200 + 100 + 150 = 450.
            walletHeight = walletHeight - msgRect.bottom - msg.getHeight() - confirm.getHeight();
            walletHeight = msgRect.bottom + msg.getHeight() + walletHeight / 2;

            canvas.drawBitmap(confirm, (screentWidth - confirm.getWidth()) / 2, walletHeight,mPaint);

            // Same bounds the confirm bitmap was just drawn at, so taps hit exactly the visible
            // image.
            confirmRect = new Rect((screentWidth - confirm.getWidth()) / 2,walletHeight,
                    (screentWidth + confirm.getWidth()) / 2,walletHeight + confirm.getHeight() );
        }
        if(recommendationRect !=null) {
            int recommendationHeight = recommendationRect.top;
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                recommendationHeight =  recommendationHeight - ScreenUtils2.getNavigationBarHeight(mContext);
            }
            canvas.drawBitmap(recommendation, (screentWidth - recommendation.getWidth()) / 2, recommendationHeight,mPaint);
            // Aims the banner's bottom 72dp below recommendationRect, but clamps it to 100dp above
            // the display height when it would go lower. At 3x density on a 1920px display, a rect
            // bottom of 1700 gives 1700 + 216 = 1916 > 1620, so the top becomes 1620 minus the
            // banner height.
            int bannerTop = recommendationRect.bottom + ScreenUtils.dp2px(72);
            if (bannerTop > getResources().getDisplayMetrics().heightPixels - ScreenUtils.dp2px(100)){
                bannerTop = getResources().getDisplayMetrics().heightPixels - ScreenUtils.dp2px(100) - banner.getHeight();
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                    bannerTop = bannerTop - ScreenUtils2.getNavigationBarHeight(mContext);
                }
            }else {
                bannerTop = bannerTop - banner.getHeight();
            }

            canvas.drawBitmap(banner,(screentWidth - banner.getWidth()) / 2,bannerTop,mPaint);
        }
    }
    /**
     * Drops confirmRect at once when msgRect or walletRect is null, so no old hit area answers
     * taps before the next draw.
     */
    public void setRect(Rect msgRect, Rect walletRect, Rect recommendationRect){
        this.msgRect = msgRect;
        this.walletRect = walletRect;
        this.recommendationRect = recommendationRect;
        if(msgRect == null || walletRect == null) confirmRect = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches inside the confirm area are consumed for every action, which keeps the gesture
        // in this view; only ACTION_UP calls the listener, and it passes a null view.
        if(listener!=null&&confirmRect!=null&&confirmRect.contains(x,y)){
            if(event.getAction() == MotionEvent.ACTION_UP){
                listener.onClick(null);
        }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setConfirmClickListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Skips bitmaps already recycled, so a second call does nothing.
     */
    public void release(){
        if(!msg.isRecycled()){
            msg.recycle();
        }
        if(!wallet.isRecycled()){
            wallet.recycle();
        }
        if(!walletText.isRecycled()){
            walletText.recycle();
        }
        if(!confirm.isRecycled()){
            confirm.recycle();
        }
        if(!recommendation.isRecycled()){
            recommendation.recycle();
        }
        if(!banner.isRecycled()){
            banner.recycle();
        }
    }
}
