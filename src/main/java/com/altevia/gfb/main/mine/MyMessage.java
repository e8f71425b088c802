/*
 * Profile screen that shows the phone number and membership expiry from a RespMineInfo passed in
 * the intent, shows the avatar and lets the user replace it. Tapping the photo asks for storage
 * and camera permissions, then offers the camera or the gallery. Either image is sent to
 * CutPhotoActivity with request code 0. The returned crop path is base64-encoded and uploaded. On
 * success that path is stored in UserInfoManager and loadHeadPhoto reloads the avatar through
 * Glide into avatarTarget. avatarTarget makes the image circular and places it above the text of
 * mTvPhoto. saveHandler separately writes a received bitmap to external storage as a JPEG and
 * records its path as the back photo.
 */
package com.altevia.gfb.main.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.BitmapBlur;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.dialogs.ActionSheetDialog;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.IdentityService;
import com.altevia.gfb.data.remote.model.req.ReqUploadPhoto;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.common.CameraActivity;
import com.altevia.gfb.main.common.CutPhotoActivity;
import com.altevia.gfb.main.common.ZxingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMessage extends AbsActivity
{

    /**
     * These fields are filled by MyMessage_ViewBinding. They are package-private so that class, in
     * the same package, can assign them.
     */
    @BindView(R.id.tv_header_photo) TextView mTvPhoto;
    @BindView(R.id.tv_phone_num) SelectableItemView tvPhoneNum;
    @BindView(R.id.tv_member) SelectableItemView tvMember;

    private TitleBuilder titleBuilder;
    /**
     * The order matters: onActionClick maps index 0 to takePhoto and index 1 to pickFromGallery.
     */
    private static final String[] photoOptions = {"拍照", "从手机相册选择"};
    /**
     * Null when the "info" extra is missing. In that case initData fills no rows and loads no
     * avatar.
     */
    RespMineInfo mineInfo;

    @Override
    protected int layout() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, R.id.title_bar)
                .withBackIcon()
                .setRightIcon(R.mipmap.my_zxing)
                .setMiddleTitleText(getString(R.string.mine_title_msg))
                .withHeadMsg();
    }

    @Override
    protected void initData()
    {
        mineInfo= (RespMineInfo) getIntent().getSerializableExtra("info");
        if (mineInfo!=null){
            // A null or empty mobile string is shown as "" rather than passed through.
            tvPhoneNum.setSubText(TextUtils.isEmpty(mineInfo.getMobileStr())?"":mineInfo.getMobileStr());
            // The membership row is made visible only for members. For others it keeps whatever
            // visibility the layout gives it.
            if (mineInfo.isMember()){
                tvMember.setVisibility(View.VISIBLE);
                tvMember.setSubText(TextUtils.isEmpty(mineInfo.getMemberExpireDate())?"":mineInfo.getMemberExpireDate());
            }
            loadHeadPhoto();
        }
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        // Here the superclass teardown runs before the receiver is unregistered.
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
    }

    @OnClick(R.id.tv_exclusive_code)
    void exclusiveCode() {
        launch(this, "tag", true, ZxingActivity.class);
    }

    /**
     * path is the cropped image file. It is read and base64-encoded on the calling thread before
     * the request is queued. imgType "head" matches the type buildHeadUrl asks the server for.
     * Only success is handled here; failures go to ResultCallback's own handling.
     */
    public void uploadPhoto(final String path){
        IdentityService identityService = ApiProvider2.getIdentityService();
        ReqUploadPhoto reqUploadPhoto=new ReqUploadPhoto();
        reqUploadPhoto.setImgType("head");
        reqUploadPhoto.setCustomerId(UserInfoManager.getInstance().getUserId());
        reqUploadPhoto.setImgFile(BitmapUtils.encodeFileToBase64(path));
        reqUploadPhoto.setMobile(UserInfoManager.getInstance().getPhone());
        reqUploadPhoto.setToken(com.solvano.lib.UserInfoManager.getInstance().getToken());
        identityService.upload(reqUploadPhoto).enqueue(new ResultCallback<String>(this) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                ToastUtils2.showToast("上传成功");
                // Storing the local path lets loadHeadPhoto load the new avatar from disk instead
                // of the server.
                UserInfoManager.getInstance().setHeadPhotoPath(path);
                loadHeadPhoto();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every branch needs a returned intent. A result with no intent, for example a cancelled
        // picker, does nothing.
        if (null != intent) {
            // Request code 1 is the gallery chooser. Its result code is not checked; a non-null
            // intent is enough.
            if (requestCode == 1) {
                String path = ConvertUtils.getPathFromUri(intent.getData(), this);
                // When the URI cannot be turned into a file path, the raw URI path is used
                // instead.
                path = TextUtils.isEmpty(path) ? intent.getData().getPath() : path;
                CommonUtils.logCaller(this.getClass(), "Imp:" + path);
                if (CommonUtils.fileExists(path)) {
                    // Request code 0 marks the crop result, handled by the next branch.
                    launchWithResult(this, "path", path, CutPhotoActivity.class, 0);
                }
            } else if (requestCode == 0 && resultCode == RESULT_OK) {
                // The crop screen returns the cropped file's path under "filePath". An empty value
                // skips the upload.
                String destPath = intent.getStringExtra("filePath");
                if (!TextUtils.isEmpty(destPath)) {
                    uploadPhoto(destPath);
                }
            }

            // This switch runs for every returned intent, after the checks above. The camera's
            // reply is recognised by result code 40002, not by request code. Example: a result of
            // 40002 with an existing file under "ImgPath" opens the crop screen.
            switch (resultCode){

                case 40002:
                    final String path=intent.getStringExtra("ImgPath");
                    CommonUtils.logCaller(this.getClass(),path);
                    if (CommonUtils.fileExists(path)) {
                        launchWithResult(this, "path", path, CutPhotoActivity.class, 0);
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.tv_header_photo})
    @Instrumented
    void onClick(View v) {
        VdsAgent.onClick(this, v);
        showPhotoChooser(v);
    }

    private void showPhotoChooser(View v) {
        // From API 16 (Jelly Bean) on, reading needs READ_EXTERNAL_STORAGE. Older versions ask for
        // WRITE_EXTERNAL_STORAGE, which also grants read access.
        final String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                Manifest.permission.READ_EXTERNAL_STORAGE :
                Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Only onAllowed is overridden, so the photo choices appear only after every requested
        // permission is granted.
        PermissionRequest.getInstance()
                .setPermissions(permission, Manifest.permission.CAMERA)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        final ActionSheetDialog dialog = ActionSheetDialog.newInstance(photoOptions,
                                new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onActionClick(int which) {
                                switch (which) {
                                    case 0:
                                        takePhoto();
                                        break;
                                    case 1:
                                        pickFromGallery();
                                        break;
                                }
                            }
                        });
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        dialog.show(fragmentManager, "choosePhoto");
                        // GrowingIO dialog tracking
                        if (VdsAgent.isRightClass("com/solvano/lib/view/dialogs/ActionSheetDialog", "show",
                                "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                                "android/support/v4/app/DialogFragment")) {
                            // VdsAgent is told about the dialog only when isRightClass matches the
                            // ActionSheetDialog show signature. The dialog itself is already shown
                            // above.
                            VdsAgent.showDialogFragment((DialogFragment) dialog,fragmentManager,"choosePhoto");
                        }
                    }
                })
                .request(this);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");//选择图片
        // Request code 1 routes the pick back to the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "选择上传图片"), 1);
    }

    private void takePhoto() {
        // 40002 is passed as the request code. onActivityResult looks for the same value as a
        // result code and reads "ImgPath" from it.
        launchWithResult(this, "type", 0,
                CameraActivity.class, 40002);
    }

    // Saves the received bitmap under the external storage and records its path
    private Handler saveHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The bitmap arrives in msg.obj. A null bitmap, or storage that is not mounted, saves
            // nothing and records no path.
            Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap != null)
            {
                if (CameraActivity.isSdCardMounted())
                {
                    Date date = new Date();
                    SimpleDateFormat formats = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The name is the time to the second in yyyyMMddHHmmss plus ".jpg". Two saves
                    // within the same second write to the same file.
                    String dateStrs = formats.format(date) + ".jpg";
                    try
                    {
                        File file = new File(Environment.getExternalStorageDirectory() + "/vmoney/image/");
                        if (!file.exists()) {
                            // mkdirs also creates any missing parent folders.
                            file.mkdirs();
                        }

                        // dateStrs is reused to hold the full file path, which is recorded below.
                        dateStrs = Environment.getExternalStorageDirectory() + "/vmoney/image/" + dateStrs;
                        FileOutputStream out = new FileOutputStream(new File(dateStrs));
                        try
                        {
                            // Quality 100 is the highest JPEG setting. The finally block closes
                            // the stream even if compress throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally
                        {
                            out.close();
                        }
                    } catch (Exception e)
                    {
                    }
                    // This runs after the try block whatever its outcome, so the path is recorded
                    // even when writing failed.
                    UserInfoManager.getInstance().setBackPhotoPath(dateStrs);
                }
            }
        }
    };

    private SimpleTarget headImageTarget = new SimpleTarget<Bitmap>()
    {

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
        {

            blurHeadImage(bitmap, glideAnimation);
        }

        public void blurHeadImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
        {
            if (bitmap != null)
            {
                BitmapBlur.blurAsync(bitmap, saveHandler);
            }
        }

    };

    private SimpleTarget<Bitmap> avatarTarget = new SimpleTarget<Bitmap>()
    {

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
        {
            setAvatar(bitmap, glideAnimation);
        }

        public void setAvatar(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
        {
            //头像圆角化
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);

            // setCompoundDrawables draws a drawable at the bounds it already has, so they are set
            // here to 120 by 120 scaled to the screen.
            roundedBitmapDrawable.setBounds(0, 0, ScreenUtils.scaleWidth(120), ScreenUtils.scaleHeight(120));
            // Circular mode crops the bitmap to a circle whose radius is half its smaller side.
            roundedBitmapDrawable.setCircular(true);
            //将设置过后的头像设置给控件
            final Drawable[] compoundDrawables = mTvPhoto.getCompoundDrawables();
            mTvPhoto.setCompoundDrawables(compoundDrawables[0], roundedBitmapDrawable, compoundDrawables[2],
                    compoundDrawables[3]);
            mTvPhoto.setText("点击修改头像");
        }
    };

    private void loadHeadPhoto() {
        // The local head photo is used only when both the head and the back photo files exist.
        // Otherwise the server image is loaded, but only when the user id is non-empty and not
        // "0". When neither holds, nothing is loaded and the layout's drawable stays.
        if (CommonUtils.fileExists(UserInfoManager.getInstance().getHeadPhotoPath())
                && CommonUtils.fileExists(UserInfoManager.getInstance().getBackPhotoPath())) {
            Glide.with(this).load(UserInfoManager.getInstance().getHeadPhotoPath()).asBitmap()
                    .error(R.mipmap.ic_def_header_photo).into(avatarTarget);
        } else if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())
                && !"0".equals(UserInfoManager.getInstance().getUserId())) {
            // Disk and memory caches are skipped, so each load fetches the image from the server
            // rather than reusing a cached copy. On failure the default header image is used.
            Glide.with(this).load(buildHeadUrl("head")).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .error(R.mipmap.ic_def_header_photo).into(avatarTarget);

        }
    }
    /**
     * Example: with user id 42 and type "head", this returns the base URL followed by
     * "appwebv2/fileView/query?customerId=42&imgType=head". The id is read when the URL is built.
     */
    public static String buildHeadUrl(String imgType) {
        return ApiConfig.getBaseUrl() + "appwebv2/fileView/query?" + "customerId="
                + UserInfoManager.getInstance().getUserId()
                + "&imgType=" + imgType;
    }
}
