/*
 * Weex component showing three identity-auth cards (positions 0, 1 and 2) side by side in a padded
 * ViewPager, each inflated from the same child layout. Child views are looked up by position and
 * id through getView, which caches them in one SparseArray per card. JavaScript fills the cards
 * through the @JSMethod setters. A tap on a card's picture fires the global "WXAuth" event with
 * that card's type, and JavaScript answers through receiverClickEvent: position 0 opens the
 * liveness route, while 1 and 2 either show an example dialog or go through a camera-permission
 * request to the camera route.
 */
package com.solvano.weex.extend.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.utils.ResourceUtils;
import com.solvano.lib.view.ViewPageFrameLayout;
import com.solvano.weex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：WXIdAuthCard <br>
 */

public class WXIdAuthCard extends WXComponent {

    private ViewPager pager;
    /**
     * Per-card lookup caches, keyed by view id: left is position 0, middle 1, right 2.
     */
    private SparseArray<View> leftViews;
    private SparseArray<View> middleViews;
    private SparseArray<View> rightViews;
    /**
     * Root views of the three cards, indexed by position; getView searches these on a cache miss.
     */
    private ViewGroup[] views;
    private ViewPageFrameLayout layout;

    public WXIdAuthCard(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected void onCreate() {
        leftViews = new SparseArray<>();
        middleViews = new SparseArray<>();
        // The caches and the views array must exist before initViewPager, which fills views and
        // calls getView.
        rightViews = new SparseArray<>();
        views = new ViewGroup[3];
        layout = new ViewPageFrameLayout(getInstance().getContext());
        layout.setClipToPadding(false);
        // With 80dp side padding and clipToPadding off, neighbouring cards can draw in the padded
        // strip around the pager.
        layout.setPadding(CommonUtils.dpToPx(getInstance().getContext(),80),0,CommonUtils.dpToPx(getInstance().getContext(),80),0);
        pager = new ViewPager(getInstance().getContext());
        layout.addView(pager);
        initViewPager(getInstance().getContext(),pager);
    }

    @Override
    protected android.view.View initComponentHostView(@NonNull Context context) {
        return layout;
    }

    @JSMethod
    public void setTip(int position,String text){
        // Position must be 0, 1 or 2; any other value leaves getView's cache null, and the lookup
        // throws.
        TextView tip = getView(position,R.id.tv_reminder);
        if(tip != null){
            // Null or empty text clears the tip instead of passing null to setText.
            tip.setText(TextUtils.isEmpty(text)?"":text);
        }
    }

    @JSMethod
    public void setMessage(int position,String message,boolean error){
        TextView messageView = getView(position,R.id.tv_message);
        if(messageView != null){
            messageView.setText(TextUtils.isEmpty(message)?"":message);
        }
        // error = true hides iv_camera_no and shows iv_camera_yes, and false does the reverse;
        // unlike the message view, these two lookups are not null-checked.
        getView(position,R.id.iv_camera_no).setVisibility(error?View.GONE : View.VISIBLE);
        getView(position,R.id.iv_camera_yes).setVisibility(error?View.VISIBLE :View.GONE);

    }

    @JSMethod
    public void setPictureByBase64(int position,final String base64Picture){
        // Null or empty input leaves the picture unchanged.
        if(!TextUtils.isEmpty(base64Picture)){
            ImageView picture = getView(position,R.id.iv_picture);
            if (picture != null) {
                if (position == 1 || position == 2) {
                    byte[] decode = Base64.decode(base64Picture, Base64.NO_WRAP);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decode: fills outWidth and outHeight without allocating pixels,
                    // so the rotation can be chosen before Glide loads the full image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
                    // Cards 1 and 2 rotate the image to match the view's orientation; card 0 loads
                    // the bytes as they are.
                    final float degree = getBitmapAngleForImg(options.outWidth, options.outHeight, picture);
                    Glide.with(getInstance().getContext()).load(decode)
                            .transform(new BitmapTransformation[]{new RotateTransformation(getInstance().getContext(), degree)}).into(picture);
                    BitmapUtils.displayBase64(base64Picture, picture);
                } else {
                    byte[] decode = Base64.decode(base64Picture, Base64.NO_WRAP);
                    Glide.with(getInstance().getContext()).load(decode).into(picture);
                }
            }
        }
    }

    /**
     * Returns 90 when the view is taller than wide but the image is wider than tall, -90 for the
     * reverse, and 0 otherwise, including square shapes. For example, a 300×400 view and a
     * 1600×1200 image give 90. Before layout, the view's size is 0×0, so the result is 0.
     */
    public int getBitmapAngleForImg(int outWidth, int outHeight, ImageView picture) {
        int degree = 0;
        int viewHeight = picture.getHeight();
        int viewWidth = picture.getWidth();

        if ((viewHeight > viewWidth) && (outWidth > outHeight)) {
            degree = 90;
        } else if ((viewHeight < viewWidth) && (outHeight > outWidth)) {
            degree = -90;
        }
        return degree;
    }

    @JSMethod
    public void setPictureByLocalRes(int position,String path){
        ImageView picture = getView(position,R.id.iv_picture);
        if (picture != null) {
            // The path is resolved as a mipmap resource name in this app's context.
            int resourceId = ResourceUtils.getMipmapId(getInstance().getContext(),path);
            Glide.with(getInstance().getContext()).load(resourceId).into(picture);
        }
    }

    @JSMethod
    public void setCamera(int position,String path){
        ImageView camera = getView(position,R.id.iv_camera_no);
        if (camera != null) {
            // A null or empty path removes the camera icon rather than loading anything.
            if(!TextUtils.isEmpty(path)){
                int resource = ResourceUtils.getMipmapId(getInstance().getContext(),path);
                Glide.with(getInstance().getContext()).load(resource).into(camera);
            }else{
                camera.setImageDrawable(null);
            }
        }
    }

    /**
     * Rotates the whole bitmap by the given angle about its origin. createBitmap then sizes the
     * result to fit, so a ±90 turn swaps width and height; the requested outWidth and outHeight
     * are not used.
     */
    public class RotateTransformation extends BitmapTransformation{

        private float angle = 0f;

        public RotateTransformation(Context context, float rotateAngle){
            super(context);
            this.angle = rotateAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // Glide uses this id to tell transformations apart when caching, so each angle gets
            // its own id.
            return "rotate" + angle;
        }
    }

    private void initViewPager(Context context,ViewPager mPage){
        FrameLayout.LayoutParams pagerLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mPage.setLayoutParams(pagerLayout);
        mPage.setClipToPadding(false);
        mPage.setPadding(CommonUtils.dpToPx(context,80),0,CommonUtils.dpToPx(context,80),0);
        // A limit of 3 covers all three cards from any position, so none is ever destroyed.
        mPage.setOffscreenPageLimit(3);
        mPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < views.length; i++) {
                    if (i == position) {
                        // Only the selected card keeps full height; the others are squashed to 80%
                        // vertically.
                        views[i].setScaleY(1f);
                    } else {
                        views[i].setScaleY(0.8f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < 3; i++) {
            // Inflated with the pager as parent for its layout params but not attached; the
            // adapter adds each card when the pager asks for it.
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.weex_idauth_card_child, mPage, false);
            views[i] = v;
            // Warms position i's cache; this must follow the assignment above, because getView
            // searches views[i] on a miss.
            getView(i,R.id.tv_reminder);
            getView(i,R.id.tv_message);
            getView(i,R.id.iv_picture);
            getView(i,R.id.iv_camera_no);
            getView(i,R.id.iv_camera_yes);
        }
        mPage.setAdapter(new ViewGroupPagerAdapter(views));
        // Starts on the middle card, position 1.
        mPage.setCurrentItem(1);
        // Must run after the loop, since it takes each card's picture view from getView.
        initClickListener();
    }

    @JSMethod
    public void receiverClickEvent(int position,boolean isSucess){
        // Only positions 0–2 act. For 1 and 2, isSucess = false shows the example dialog first,
        // while true goes straight to the camera flow.
        if(position == 0){
            ARouter.getInstance().build("/bioassay/liveness").navigation();
        }else if(position == 1 || position == 2){
            if(!isSucess){
                showTakePictureDialog(position);
            }else{
                OpenCamera(position);
            }
        }
    }

    private void initClickListener(){
        getView(0,R.id.iv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap payloads differ only in "type", the card position as a string, sent on the
                // instance-wide "WXAuth" event that JavaScript must listen for.
                Map<String,Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("event","click");
                getInstance().fireGlobalEventCallback("WXAuth",map);
            }
        });

        getView(1,R.id.iv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,Object> map = new HashMap<>();
                map.put("type", "1");
                map.put("event","click");
                getInstance().fireGlobalEventCallback("WXAuth",map);
            }
        });

        getView(2,R.id.iv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map = new HashMap<>();
                map.put("type", "2");
                map.put("event","click");
                getInstance().fireGlobalEventCallback("WXAuth",map);
            }
        });
    }

    private class ViewGroupPagerAdapter extends PagerAdapter {

        private ViewGroup[] groups;

        public ViewGroupPagerAdapter(ViewGroup[] view) {
            groups = view;
        }

        @Override
        public int getCount() {
            return groups.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(groups[position]);
            return groups[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Picks the cache for the card, then on a miss searches that card's root and stores the
     * result. A null result is stored as well, and it is searched again on the next call. The cast
     * to T is unchecked, so asking for the wrong view type fails with ClassCastException at the
     * caller.
     */
    private <T extends View> T getView(int position,int id){
        SparseArray<View> cacheArray ;
        switch(position){

            case 0:
                cacheArray = leftViews;
                break;
            case 1:
                cacheArray = middleViews;
                break;
            case 2:
                cacheArray = rightViews;
                break;
            default:
                cacheArray = null;
                break;
        }

        View view = cacheArray.get(id);
        if (view == null) {
            ViewGroup group = views[position];
            if (group != null) {
                view = group.findViewById(id);
                cacheArray.put(id, view);
            }
        }
        return (T)view;
    }

    @JSMethod
    public void OpenCamera(final int side){
        // Side 1 maps to "FRONT"; every other value, including 0, maps to "BACK".
        final String facing;
        if(side == 1){
            //前面代表正面
            facing = "FRONT";
        }else {
            facing = "BACK";
        }
        // Both camera and storage-write permission must be granted before the camera route opens.
        PermissionRequest.getInstance().setPermissions(android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE).setCallback(new PermissionCallbackAdapter() {
            @Override
            public void onAllowed() {
                // Requires the instance context to be an Activity, because of the cast; 1002 is
                // the request code that comes back with the activity's result.
                ARouter.getInstance().build("/main/camera").withInt("type", DictionaryUtils.toSideCode(facing)).navigation((Activity) getInstance().getContext(), 1002);
            }

            @Override
            public void refused(List<String> permissions) {
                ActivityInjector.showToast("此功能需要您授权使用",1500,0);
            }
        }).request(getInstance().getContext());

    }

    private void showTakePictureDialog(final int position) {
        // Builds a one-off example dialog for card 1 or 2; its confirm button dismisses the dialog
        // and then starts the same camera flow as OpenCamera.
        final ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.weex_dialog_indentity, null);
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.Dialog)
                .setView(rootView)
                .setCancelable(true)
                .create();
        TextView tip = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        ImageView image = (ImageView) rootView.findViewById(R.id.iv_dialog);
        TextView confirm = (TextView) rootView.findViewById(R.id.tv_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OpenCamera(position);


            }
        });
        // The second line of the message and the example image both depend on the position: 1 uses
        // the front-side text and wx_id_front, any other value uses the back-side text and
        // wx_id_back.
        tip.setText("请按示例拍摄身份证照片\n" + (position == 1?"请保持身份证号码清晰完整可见":"请保持身份证有效期清晰完整可见"));
        Glide.with(getContext()).load(position == 1? R.mipmap.wx_id_front : R.mipmap.wx_id_back).into(image);
        dialog.show();
    }

}
