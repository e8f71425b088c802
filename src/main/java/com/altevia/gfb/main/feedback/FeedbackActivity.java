/*
 * Collects a feedback report and passes it to the presenter on submit: a type and a module from
 * two radio groups, up to 200 characters of text, and at most three photos. The radio callbacks
 * and submit all write into one reused ReqFeedback object. Photo slots are taken out of the layout
 * at start and shown one at a time. Picking an image for the tapped slot, from the gallery or the
 * in-app camera, appends its Base64 string to imagePaths and reveals the next slot. Clearing a
 * slot drops the matching string by its position. A text watcher keeps the character counter and
 * the commit button's enabled state in step with the text.
 */
package com.altevia.gfb.main.feedback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.AddImageView;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.dialogs.ActionSheetDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.req.ReqFeedback;
import com.altevia.gfb.main.common.CameraActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under the path /main/feedback so it can be opened by route.
 */
@Route(path = "/main/feedback")
public class FeedbackActivity extends AbsActivity<FeedbackContract.Presenter> implements
        RadioGroup.OnCheckedChangeListener, FeedbackContract.View {

    @BindView(R.id.rg_question_types)
    RadioGroup mRgQuestionTypes;
    @BindView(R.id.rg_question_modular)
    RadioGroup mQuestionModular;
    @BindView(R.id.et_question_content)
    EditText mEtQuestionContent;
    @BindView(R.id.tv_counter)
    TextView mTvCounter;
    @BindView(R.id.btn_feedback_commit)
    Button mBtnFeedbackCommit;
    @BindView(R.id.ll_add_image_parent)
    LinearLayout mAddImageParent;

    private TitleBuilder titleBuilder;

    // 已输入的字数
    private int inputLength;
    // 输入非空验证
    private InputNotNullWatcher inputWatcher;

    /**
     * Reused for every submit: the radio callbacks set its type and module, and submit overwrites
     * pictures, comments and mobile each time.
     */
    private ReqFeedback feedbackRequest = new ReqFeedback();
    /**
     * The slot the user last tapped; a picked image is shown in it once the result arrives.
     */
    private AddImageView currentImageView;
    /**
     * Number of slots found in the layout at start; removeImage compares against it to tell
     * whether every slot is on screen.
     */
    private int imageCount;
    /**
     * Slots not on screen, in order; the head is the next one revealed.
     */
    private List<AddImageView> pendingImageViews = new ArrayList<>();

    /**
     * Base64 image strings in pick order; removeImage treats position i as belonging to the i-th
     * child of mAddImageParent.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Created on the first slot tap and reused for later taps.
     */
    private ActionSheetDialog actionSheet;

    /**
     * Protected, so a subclass can supply another presenter; createPresenter only delegates here.
     */
    protected FeedbackContract.Presenter newPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected FeedbackContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int layout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).withBackIcon().setMiddleTitleText(getString(R.string.activity_feedback_title));
    }

    @Override
    protected void initData() {
        initImageViews();
    }

    @Override
    protected void dataBind() {
        mRgQuestionTypes.setOnCheckedChangeListener(this);
        mQuestionModular.setOnCheckedChangeListener(this);
        // Seeds the request's type and module from the tags of the default buttons, since the
        // listeners only fire on later changes; this does not check those buttons.
        onCheckedChanged(mRgQuestionTypes, R.id.rb_page_exception);
        onCheckedChanged(mQuestionModular, R.id.rb_modular_credit);
        // Shows 0 of 200 at start, since inputLength starts at 0.
        showCounter(inputLength);
        // Caps the text at 200 characters; the filter also shows a warning when an edit would pass
        // the limit.
        mEtQuestionContent.setFilters(new InputFilter[]{new LengthLimitFilter(200)});
        // The base watcher reports the non-empty state to CommitButtonHandler; then the counter is
        // recomputed and redrawn after each change.
        inputWatcher = new InputNotNullWatcher(new CommitButtonHandler()) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateCounter(editable);
                showCounter(inputLength);
            }
        };
        inputWatcher.watchEdit(mEtQuestionContent);
        mEtQuestionContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //一个事件的开始
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stops the ancestors from intercepting the rest of this gesture so the field
                    // can scroll inside a scrolling parent; returning false keeps the normal
                    // EditText handling.
                    mEtQuestionContent.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that dataBind registered.
        inputWatcher.removeTextChangedListener();
    }

    @OnClick(R.id.btn_feedback_commit)
    void submit() {
        int length = imagePaths.size();
        // Pictures are cleared first so slots removed since an earlier submit don't linger; only
        // the first three strings are sent, and any more are ignored.
        feedbackRequest.setPicture1(null);
        feedbackRequest.setPicture2(null);
        feedbackRequest.setPicture3(null);
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 0:
                    feedbackRequest.setPicture1(imagePaths.get(i));
                    break;
                case 1:
                    feedbackRequest.setPicture2(imagePaths.get(i));
                    break;
                case 2:
                    feedbackRequest.setPicture3(imagePaths.get(i));
                    break;
            }
        }
        feedbackRequest.setComments(mEtQuestionContent.getText().toString());
        // The mobile number comes from UserInfoManager, not from this screen.
        feedbackRequest.setMobile(UserInfoManager.getInstance().getPhone());
        // The presenter checks type and comments before sending.
        presenter.submitFeedback(feedbackRequest);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reports the change to the GrowingIO agent before the request is updated.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Each radio button carries its request value as its String tag; any group other than
        // rg_question_types is handled as the module group.
        if (group.getId() == R.id.rg_question_types) {
            View optionView = group.findViewById(checkedId);
            // findViewById returns null for a negative id, such as -1 when the check is cleared,
            // and the field then keeps its previous value.
            if (optionView != null) {
                String feedbackType = (String) optionView.getTag();
                feedbackRequest.setFeedbackType(feedbackType);
            }
        } else {
            View optionView = group.findViewById(checkedId);
            if (optionView != null) {
                String module = (String) optionView.getTag();
                feedbackRequest.setModule(module);
            }
        }
    }

    /**
     * Typing sets the count from the real length, capped at 200. A delete also sets the count from
     * the real length. The check below forces 0 once the field is empty.
     */
    private void updateCounter(Editable editable) {
        if (!inputWatcher.isDelete()) {
            inputLength = editable.length();
            // The input filter already holds the text at 200 or fewer, so this cap is a second
            // bound.
            if (inputLength >= 200) inputLength = 200;
        } else if (inputLength > 0) {
            // When inputLength is already 0, a delete leaves it at 0.
            inputLength = editable.length();
        }

        // 文本为空时计数归零
        if (TextUtils.isEmpty(editable) && (mEtQuestionContent.getText().length() == 0)) {
            inputLength = 0;
        }
    }

    /**
     * Every child of mAddImageParent must be an AddImageView. Each one gets a clear listener and a
     * pick listener and is queued; then all are removed and only the first is shown again.
     */
    private void initImageViews() {
        imageCount = mAddImageParent.getChildCount();
        for (int i = 0; i < imageCount; i++) {
            AddImageView addImageView = (AddImageView) mAddImageParent.getChildAt(i);
            addImageView.setClearClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeImage((AddImageView) v);
                }
            });
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentImageView = (AddImageView) v;
                    // The sheet is built once; a tap on another slot reuses it, and only
                    // currentImageView changes.
                    if (actionSheet == null) {
                        actionSheet = ActionSheetDialog.newInstance(new String[]{"拍照", "从手机相册选择"},
                                new ActionSheetDialog.OnActionClickListener() {
                                    @Override
                                    public void onActionClick(int position) {
                                        // Position 1, the second option, opens the gallery; any
                                        // other position opens the camera.
                                        if (position == 1) {
                                            openGallery();
                                        } else {
                                            openCamera();
                                        }
                                    }
                                });
                    }
                    ActionSheetDialog dialog = actionSheet;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The dialog's class name serves as its fragment tag.
                    String tag = actionSheet.getClass().getName();
                    dialog.show(fragmentManager, tag);
                    // Also reports the dialog display to GrowingIO when its isRightClass check on
                    // the show method descriptor passes.
                    if (VdsAgent.isRightClass("com/solvano/lib/view/dialogs/ActionSheetDialog", "show",
                            "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                            "android/support/v4/app/DialogFragment")) {
                        VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, tag);
                    }
                }
            });
            pendingImageViews.add(addImageView);
        }
        // All slots leave the layout here and return one by one through showNextPendingImage.
        mAddImageParent.removeAllViews();
        showNextPendingImage();
    }

    private void showNextPendingImage() {
        // Moves the head of the queue to the end of mAddImageParent; does nothing when the queue
        // is empty, as once every slot is shown.
        if (!pendingImageViews.isEmpty()) {
            mAddImageParent.addView(pendingImageViews.get(0));
            pendingImageViews.remove(0);
        }
    }

    private void removeImage(AddImageView addImageView) {
        // Example with three slots, all filled: removing index 0 drops path 0 and moves that view
        // to the queue. Since 3 children equal imageCount and 2 paths remain, the view is shown
        // again at the end. Removing the last child only drops its path and leaves the views as
        // they are.
        int index = mAddImageParent.indexOfChild(addImageView);
        imagePaths.remove(index);
        int parentChildCount = mAddImageParent.getChildCount();
        if (index < parentChildCount - 1) {
            mAddImageParent.removeView(addImageView);
            pendingImageViews.add(addImageView);
            if (parentChildCount == imageCount && imagePaths.size() == imageCount - 1) {
                showNextPendingImage();
            }
        }
    }

    private void openCamera() {
        // Requests storage and camera permissions; CameraActivity starts only once all are
        // allowed, with request code 11 and extra type "0".
        PermissionRequest.getInstance().setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        Intent intent = new Intent(getActivityContext(), CameraActivity.class);
                        intent.putExtra("type", "0");
                        startActivityForResult(intent, 11);
                    }
                })
                .request(getActivityContext());
    }

    private void openGallery() {
        PermissionRequest.getInstance().setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        Intent picIntent = Intent.createChooser(intent, "选择图片");
                        startActivityForResult(picIntent, 10);
                    }
                })
                .request(getActivityContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the chosen URI becomes a file path on the main thread. The decoding and
        // Base64 work then runs on TaskExecutor while the loading indicator shows.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            //打开系统相册并选择了一张图片
            final String imgPath = ConvertUtils.getPathFromUri(data.getData(), getActivityContext());
            loading();
            TaskExecutor.getInstance().execute(() -> {
                Bitmap bitmap = BitmapUtils.loadBitmapFile(imgPath);
                String photoString = BitmapUtils.bitmapToCompressedBase64(bitmap, 100);
                imagePaths.add(photoString);
                // UI updates go back to the main thread, after the string has been appended.
                runOnUiThread(() -> {
                    disLoading();
                    setPickedImage(imgPath);
                });
            });
        } else if (requestCode == 11 && resultCode == 40002 && data != null) {
            //拍照的图片路径
            final String imgPath = data.getStringExtra("ImgPath");
            // The camera result is handled only for result code 40002, which carries the image
            // path and an orientation value that defaults to 0.
            final int orientation = data.getIntExtra("orientation", 0);
            loading();
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // Adds the reported orientation to the EXIF rotation and subtracts 360; for
                    // example, orientation 90 with EXIF 90 gives -180, and 0 with 0 gives -360.
                    int rotation = orientation - 360 + BitmapUtils.getExifRotation(imgPath);
                    Bitmap bitmap = BitmapUtils.rotateBitmap(rotation, BitmapUtils.loadBitmapFile(imgPath));
                    // The corrected bitmap is saved as a JPEG named by the current millisecond
                    // under vmoney/image in the app's files dir; the folders are created on first
                    // use.
                    String filename = System.currentTimeMillis() + ".jpg";
                    File fileDir = new File(getFilesDir() + "/vmoney/image/");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    final File file = new File(fileDir, filename);
                    try {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                        // The saved file is reloaded and encoded, so the Base64 string reflects
                        // the rotated, recompressed JPEG.
                        Bitmap b = BitmapUtils.loadBitmapFile(file.getAbsolutePath());
                        String photoString = BitmapUtils.bitmapToCompressedBase64(b, 100);
                        imagePaths.add(photoString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disLoading();
                                // The slot shows the saved file rather than the file the camera
                                // returned.
                                setPickedImage(file.getAbsolutePath());
                            }
                        });
                    } catch (IOException e) {
                        // On a write failure nothing is appended and the slot isn't updated.
                        e.printStackTrace();
                    } finally {
                        // The rotated bitmap is recycled whether or not saving worked.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            });
        }
    }

    private void setPickedImage(String filePath) {
        // Null when no slot has been tapped; then neither the image nor the next slot is shown.
        if (currentImageView != null) {
            currentImageView.setImage(filePath);
            showNextPendingImage();
        }

    }

    private void showCounter(int length) {
        // Fills the counter resource with the current length and the fixed maximum of 200, both as
        // strings.
        mTvCounter.setText(String.format(getString(R.string.activity_feedback_counter), String.valueOf(length), String.valueOf(200)));
    }

    //input handler
    private class CommitButtonHandler implements InputNotNullWatcher.ValidateResultHandler {

        @Override
        public void inputComplete(boolean notEmpty) {
            // Enabled exactly when the watcher reports the watched text as not empty.
            mBtnFeedbackCommit.setEnabled(notEmpty);
        }
    }

    // 限制输入内容长度
    private class LengthLimitFilter extends InputFilter.LengthFilter {

        /**
         * Constructor.
         *
         * @param max the maximum length of the string (inclusive).
         */
        public LengthLimitFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The new length is the old length, minus the replaced range, plus the inserted range.
            // For example, 198 characters with 5 typed gives 203, so the toast shows and
            // LengthFilter keeps only 2 of the 5.
            if (dest.length() - (dend - dstart) + (end - start) > 200) {
                toast(getString(R.string.activity_feedback_too_long_hint));
            }
            // LengthFilter returns null to accept the edit, a shortened source when only part
            // fits, or an empty string when no room is left.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

}
