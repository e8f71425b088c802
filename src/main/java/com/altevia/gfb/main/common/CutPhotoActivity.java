/*
 * Shows a crop view for the image whose path comes in the "path" extra. The title bar's right
 * action writes the cropped region to a new file beside the source and returns that file's path
 * with RESULT_OK. dataBind reads the sourcePath that initData sets, so initData must have run
 * first. If the cropped file does not exist after the write, a toast is shown and the screen stays
 * open.
 */
package com.altevia.gfb.main.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.CutImageView;
import com.solvano.lib.view.TitleBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class CutPhotoActivity extends AbsActivity {

    @BindView(R.id.img)
    CutImageView cut_img;

    private String sourcePath;
    private String outputPath;

    @Override
    protected int layout() {
        return R.layout.activity_cut_photo;
    }


    @Override
    protected void initTitleBar() {
        new TitleBuilder(this, R.id.title_bar).withBackIcon().setMiddleTitleText("上传头像")
                .setRightText("上传").setRightIconListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Success is decided by checking that the output file exists, not by a return
                // value, so any failed write leads to the toast.
                cut_img.getCutBitmap(CutPhotoActivity.this,outputPath);
                if (CommonUtils.fileExists(outputPath)) {
                    Intent intent = new Intent();
                    intent.putExtra("filePath",outputPath);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtils2.showToast("上传失败,请稍后再试!");
                }
            }
        });
    }

    @Override
    protected void initData() {
        sourcePath = getIntent().getStringExtra("path");
        // Keeps the source's folder up to and including the last slash and names the output by the
        // current time in milliseconds, so /a/b/pic.jpg becomes /a/b/<millis>.jpg. A path without
        // a slash yields just <millis>.jpg, and a missing extra throws NullPointerException here.
        outputPath = sourcePath.substring(0,sourcePath.lastIndexOf("/")+1)+System.currentTimeMillis()+".jpg";
    }

    @Override
    protected void dataBind() {
        cut_img.setImageBitmap(BitmapUtils.loadCompressedBitmap(sourcePath));
    }

    /**
     * A Glide target that casts the loaded resource to Bitmap and shows it in the crop view.
     */
    private SimpleTarget imageTarget = new SimpleTarget(){

        @Override
        public void onResourceReady(Object bmp, GlideAnimation anim) {
            showBitmap((Bitmap) bmp, anim);
        }

        public void showBitmap(Bitmap bitmap, GlideAnimation anim) {
            cut_img.setImageBitmap(bitmap);
        }
    };
}
