/*
 * Answers a WebView file input with one picture, taken with the camera or picked from the gallery.
 * The host sets a pending callback (the Uri[] one, or the older single-Uri one), calls
 * showFileChooseView and forwards onActivityResult here. The chosen Uri, or an empty result on
 * cancel, refusal or failure, is delivered to the pending callback once, and the callback is then
 * cleared.
 */
package com.solvano.web.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.view.dialogs.ActionSheetDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class WebFileChooserManager {

    private static final int REQUEST_SELECT_PICTURE = 10;

    private static final int REQUEST_TAKE_PICTURE = 11;

    /**
     * Pending callback for the Uri[] API; when both are set, this one takes precedence in every
     * delivery.
     */
    private ValueCallback<Uri[]> filePathCallback;

    //for android 4
    private ValueCallback<Uri> filePathCallback4;

    private ActionSheetDialog actionSheetDialog;

    /**
     * Absolute path of the file the camera was told to write, read back when REQUEST_TAKE_PICTURE
     * returns.
     */
    private String photoPath;

    private SupportActivity mActivity;

    public WebFileChooserManager(SupportActivity activity) {
        this.mActivity = activity;
    }

    public void setValueCallback(ValueCallback<Uri[]> valueCallback) {
        this.filePathCallback = valueCallback;
    }


    public void setValueCallbackForAndroid4(ValueCallback<Uri> valueCallback) {
        filePathCallback4 = valueCallback;
    }

    public void showFileChooseView() {
        // The dialog is built once and reused; it cannot be dismissed by back or an outside touch,
        // so its cancel action is the only way out, and that action releases the pending callback.
        if (actionSheetDialog == null) {
            String[] items = {"拍照", "从手机相册选择"};
            actionSheetDialog = ActionSheetDialog.newInstance(items, new ActionSheetDialog.OnActionClickListener() {
                @Override
                public void onActionClick(int which) {
                    // The order of items fixes the index: 0 is the camera, 1 is the gallery.
                    switch (which) {
                        case 0:
                            takePicture();
                            break;
                        case 1:
                            selectPicture();
                            break;
                    }
                }
            });
            actionSheetDialog.setCancelable(false);
            actionSheetDialog.setOnActionCancelListener(new ActionSheetDialog.OnActionCancelListener() {
                @Override
                public void onActionCancel() {
                    releaseCallBack();
                }
            });
        }
        ActionSheetDialog actionSheetDialog = this.actionSheetDialog;
        FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
        actionSheetDialog.show(supportFragmentManager, "choosePhoto");
        // When VdsAgent.isRightClass accepts this class and signature, the show is also reported
        // through VdsAgent.showDialogFragment.
        if (VdsAgent.isRightClass("com/solvano/lib/view/dialogs/ActionSheetDialog", "show", "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V", "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment((DialogFragment)actionSheetDialog, supportFragmentManager, "choosePhoto");
        }

    }


    private void selectPicture() {
        Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectIntent.setType("image/*");
        Intent intent = Intent.createChooser(selectIntent, "选择图片");
        mActivity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    private void takePicture() {
        PermissionRequest.getInstance().setPermissions(Manifest.permission.CAMERA).setCallback(new PermissionCallbackAdapter() {
            @Override
            public void onAllowed() {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to the app's external pictures directory, named by the current
                // time in milliseconds.
                File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(storageDir, System.currentTimeMillis() + ".jpg");
                photoPath = file.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(mActivity, "com.altevia.ajqh.file", file);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                } else {
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                mActivity.startActivityForResult(takeIntent, REQUEST_TAKE_PICTURE);
            }

            @Override
            public void refused(List<String> deniedPermissions) {
                // A refused camera permission ends the request with an empty result so the page is
                // not left waiting.
                releaseCallBack();
            }
        }).request(mActivity);

    }

    /**
     * Delivers an empty array or null to whichever callback is pending and clears it, so a later
     * chooser request can be served.
     */
    private void releaseCallBack() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{});
            filePathCallback = null;
        } else if (filePathCallback4 != null) {
            filePathCallback4.onReceiveValue(null);
            filePathCallback4 = null;
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        if (requestCode == REQUEST_SELECT_PICTURE) {
            // A gallery pick returns its Uri in data; a cancel or missing data yields null.
            result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            chooseFileResult(result);
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            // The returned data is ignored because the output was directed through EXTRA_OUTPUT,
            // so the saved path is turned back into a file Uri.
            result = resultCode == Activity.RESULT_OK && (!TextUtils.isEmpty(photoPath)) ? Uri.fromFile(new File(photoPath)) : null;
            chooseFileResult(result);
        }
    }

    /**
     * A null uri becomes an empty array for the Uri[] callback and null for the single-Uri one.
     */
    private void chooseFileResult(Uri uri) {
        if (filePathCallback != null) {
            if (uri != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;
        } else if (filePathCallback4 != null) {
            if (uri != null) {
                filePathCallback4.onReceiveValue(uri);
            } else {
                filePathCallback4.onReceiveValue(null);
            }
            filePathCallback4 = null;
        }
    }

    /**
     * Drops the activity and dialog references; the manager should not be used afterwards, since
     * later calls go through mActivity.
     */
    public void destroy() {
        mActivity = null;
        actionSheetDialog = null;
    }
}
