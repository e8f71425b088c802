/*
 * Drives the identity-verification step of the takeout flow: a three-page carousel for a liveness
 * face check, the ID card front and the ID card back, plus a name field and a contract checkbox.
 * Tapping a card page asks for camera permission, opens CameraActivity, hands the returned image
 * to the presenter for recognition, and shows the result in a confirm dialog. Three flags,
 * faceVerified, frontUploaded and backUploaded, record progress; dataBind only shows the contract
 * section when all three are set and the name is filled in. The signature audit status on the
 * activity's identityCard customer decides whether the name and contract can still be changed.
 * Submitting sends the name, the card number from the front label and the credit channel to the
 * presenter.
 */
package com.altevia.gfb.main.etakeout.identity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.entity.LivenessResultEvent;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.utils.SpannableBuilder;
import com.solvano.lib.utils.glide.RotateTransformation;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.InterceptTouchLinearlayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespDownload;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespRecognize;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;
import com.altevia.gfb.main.common.CameraActivity;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.infoauth.InfoAuthFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApproveMsgFragment extends AbsFragment<ApproveMsgContract.Presenter> implements
        ApproveMsgContract.View {

    /**
     * Click handler for the retake and card-page actions. It turns a side name into the numeric
     * code the camera screen expects.
     */
    private class TakePhotoListener implements View.OnClickListener {

        int photoType;

        public TakePhotoListener(String side) {
            // The side string comes from the page tag ("FRONT" or "BACK") or from the recognized
            // side, and is mapped to an int code.
            this.photoType = DictionaryUtils.toSideCode(side);
        }

        @Override
        public void onClick(View v) {
            // The camera is only launched once both camera and storage permissions are granted; if
            // they are refused, nothing happens here.
            PermissionRequest.getInstance()
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE)
                    .setCallback(new PermissionCallbackAdapter() {
                        @Override
                        public void onAllowed() {
                            Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                            cameraIntent.putExtra("type", photoType);
                            CommonUtils.logCaller(getClass(), "abc+++ start Camera Activity");
                            // The side code is used both as the "type" extra and as the request
                            // code. onActivityResult ignores the request code and reads the side
                            // back from the result's "Type" extra.
                            startActivityForResult(cameraIntent, photoType);
                        }
                    })
                    .request(getActivityContext());

        }
    }

    /**
     * Serves the three page views built in initPhotoPages. Each page is its own key object, so
     * isViewFromObject is an identity check.
     */
    private PagerAdapter photoPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page views are prebuilt and reused, so they are added to the container and
            // removed from it again rather than being inflated for each position.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @BindView(R.id.sign_contract)
    CheckBox signContract;
    @BindView(R.id.ll_contract_parent)
    InterceptTouchLinearlayout contractParent;
    @BindView(R.id.vp_takephoto)
    ViewPager vpTakephoto;
    @BindView(R.id.btn_login)
    Button btn_next;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.viewclick)
    View nameClick;
    /**
     * Page images in carousel order: hand or liveness page, card front, card back. The three
     * groups below hold the camera overlay, the caption and the done tick for the same three
     * pages.
     */
    private ImageView handPhotoImage;
    private ImageView frontPageImage;
    private ImageView backPageImage;

    private ImageView handTakeImage;
    private ImageView frontTakeImage;
    private ImageView backTakeImage;

    private TextView  handMsgText;
    private TextView  frontMsgText;
    private TextView  backMsgText;

    private ImageView handCameraYes;
    private ImageView frontCameraYes;
    private ImageView backCameraYes;

    private List<RelativeLayout> pages;

    private InputNotNullWatcher inputWatcher;
    @BindView(R.id.ll_root)
    LinearLayout mRootLayout;
    /**
     * Set by onDownloadFinished; once it holds "facepair_0" it keeps that value.
     */
    private String facePair;
    /**
     * Shared with ETakeActivity and read in initData. Its customer carries the signature audit
     * status, the real name and the saved card data.
     */
    private RespIdentityCard identityCard;
    /**
     * Progress flags that gate the contract section in dataBind. They are set by getPageImage,
     * showPicture, onRecognized and onFacepairReady, and onRecognized can clear two of them.
     */
    private boolean faceVerified;
    private boolean frontUploaded;
    private boolean backUploaded;
    private final float cornerRadius = 15.0f;

    private View.OnClickListener livenessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A pending signature blocks everything. Otherwise the front card must be uploaded
            // before liveness is allowed, so the face check always comes after the front photo.
            if (isSignaturePending()) {
                showSigningToast();
            } else if (!frontUploaded) {
                toast("请先上传身份证正面照!");
            } else {
                // Opens the liveness page through the router; its outcome reaches this fragment as
                // a LivenessResultEvent in onReceiveBioAssayResult.
                ARouter.getInstance()
                        .build("/bioassay/liveness")
                        .navigation(ApproveMsgFragment.this.getActivityContext());
            }
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order: locked bound identity, pending signature, then repeat
            // application. Only the last branch opens the photo dialog.
            if (identityCard.isFromEspAndBindCard()) {
                toast("抱歉，您的身份信息已经过认证，不能修改");
            }else if (isSignaturePending()) {
                showSigningToast();
            } else if (!"true".equals(ApproveMsgFragment.this.identityCard.getRepeatApply())) {
                // The tag is "FRONT" or "BACK", set on the page image in initPhotoPages.
                String side = (String) v.getTag(R.id.etake_msg_picture);
                AppUtils.showIdentityCardDialog(getActivity(), true, true, new TakePhotoListener(side));
            }
        }
    };

    /**
     * POSTING delivers the event on whichever thread posted it, so the presenter call runs on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveBioAssayResult(LivenessResultEvent event) {
        if (event.isSuccess()) {
            presenter.checkLiveness(event.getPicContent());
        } else {
            toast("人脸识别失败，请重试");
        }
    }

    @Override
    protected ApproveMsgContract.Presenter createPresenter() {
        return buildPresenter();
    }

    public static ApproveMsgFragment newInstance() {
        return new ApproveMsgFragment();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_approve_msg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
        // The layout must be measured before the heights are read, so the margin work is posted to
        // run after layout.
        mRootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ETakeActivity) {
                    ScrollView scrollView = ((ETakeActivity) getActivity()).getScrollView();
                    int sh = scrollView.getHeight();
                    int rh = scrollView.getChildAt(0).getHeight(); //获得root的高度
                    // When the content is shorter than the scroll view, the gap becomes the
                    // checkbox's top margin, which pushes it down. For example, a scroll height of
                    // 1800 and a content height of 1500 give a topMargin of 300. When the content
                    // fills the view, the margin is left as it is.
                    if (sh - rh > 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) signContract.getLayoutParams();
                        lp.topMargin = sh - rh;
                        signContract.setLayoutParams(lp);
                    }
                }
            }
        });
        String originStr = getString(R.string.withdraw_contract);
        // The strikethrough runs from the first "相" character in the contract text to its end, and
        // the whole text is coloured common blue.
        signContract.setText(SpannableBuilder.create(originStr)
                .setStrikeRange(originStr.indexOf("相"), originStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .setColor(ContextCompat.getColor(getActivityContext(), R.color.common_blue)).build());

        // The event bus is registered before any result can arrive. The pages must exist before
        // setupListeners, because the watcher is built on vpTakephoto and the listeners write to
        // the page captions.
        registerEventBus();
        initPhotoPages();
        setupListeners();
        // identityCard is read after setupListeners has run. onClick and photoClickListener
        // dereference it, so they need it and its customer to be non-null by the time they run.
        identityCard = ((ETakeActivity)getActivity()).identityCard;
        if(null!=identityCard && null!=identityCard.getCustomer()){
            faceVerified = identityCard.getCustomer().isYetBioAssay();
            handMsgText.setText(faceVerified ? "已通过人脸识别":"请完成人脸识别");
            // Setting the name runs its watcher, which resets the signature status; the server's
            // status is put back.
            String auditStatus = identityCard.getCustomer().getSignatureAuditStatus();
            tvName.setText(identityCard.getCustomer().getRealName());
            identityCard.getCustomer().setSignatureAuditStatus(auditStatus);
            if(!TextUtils.isEmpty(identityCard.getCustomer().getIdentityNo())){
                frontMsgText.setText("身份证号:" + identityCard.getCustomer().getIdentityNo());
            }
            if(!TextUtils.isEmpty(identityCard.getCustomer().getIdentityExpires())){
                backMsgText.setText("身份证有效期:"+identityCard.getCustomer().getIdentityExpires());
            }

            // Status "0" locks the name field and shows the nameClick overlay, so taps get the
            // signing toast. Status "1" means already signed, so the contract is ticked and Next
            // is enabled. Any other value leaves the defaults.
            if(TextUtils.equals(identityCard.getCustomer().getSignatureAuditStatus(),String.valueOf(0))){
                tvName.setEnabled(false);
                nameClick.setVisibility(View.VISIBLE);
            }else if(TextUtils.equals(identityCard.getCustomer().getSignatureAuditStatus(),String.valueOf(1))){
                signContract.setChecked(true);
                btn_next.setEnabled(true);
            }
            // Fetches the saved card and face images; they come back through showPicture and
            // onDownloadFinished.
            presenter.loadIdentityPics();
        }
    }

    private void setupListeners() {
        // The result handler runs after validation. It refreshes the contract section and only
        // wires the Next button when the input is complete; otherwise the listener is cleared, so
        // tapping Next does nothing.
        inputWatcher = new InputNotNullWatcher(vpTakephoto, new InputNotNullWatcher.ValidateResultHandler() {
            @Override
            public void inputComplete(boolean isComplete) {
                dataBind();
                if (isComplete) {
                    // With the contract ticked, Next asks for final confirmation. Without it, a
                    // dialog's OK routes into onClick(contractParent), which opens the protocol
                    // page so the user can sign.
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (signContract.isChecked()) {
                                showConfirmDialog(v);
                            } else {
                                DialogUtils.showDialog(getContext(), getString(R.string.etake_approve_msg_sign), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApproveMsgFragment.this.onClick(contractParent);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    btn_next.setOnClickListener(null);
                }
            }
        });
        inputWatcher.watchEdit(tvName, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView textView) {
                // Every validation of the name unticks the contract and sets the status to "200",
                // so any edit to the name forces a new signature.
                resetSignature();
                return !TextUtils.isEmpty(textView.getText().toString());
            }
        });


        tvName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { //当获得焦点时把光标移动至末尾
                    tvName.setSelection(tvName.getText().toString().length());
                }
            }
        });
        signContract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox only changes the Next button's background; whether Next is enabled
                // is set elsewhere.
                btn_next.setBackgroundResource(isChecked ? R.drawable.shape_corner2_e2262a : R.drawable.shape_corner2_c5c5c5);
            }
        });
        contractParent.setOnInterceptTouchListener(new InterceptTouchLinearlayout.onInterceptTouchListener() { //当checkbox被contractTextVIew父布局覆盖时，点击contractTextView返回到此
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                onClick(contractParent);  //手动点击触发事件取掉名字焦点
                // Returning true consumes the touch, so the checkbox and text underneath never see
                // it. Ticking therefore only happens through signatureResult or initData.
                return true;
            }
        });
    }

    private void registerEventBus() {
        // The guard makes repeated calls harmless; EventBus does not allow registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void dataBind() {
        // INVISIBLE rather than GONE keeps the contract area's space in the layout while it is
        // hidden.
        contractParent.setVisibility(!TextUtils.isEmpty(tvName.getText().toString()) && frontUploaded && faceVerified && backUploaded ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void onDownloadFinished(String type) {
        // Once "facepair_0" has been stored, later downloads of other types do not overwrite it.
        if (!TextUtils.equals(this.facePair,"facepair_0")){
            this.facePair = type;
        }
    }

    @Override
    public void showPicture(String type, GFBResponse<RespDownload> response) {
        // getPageImage also marks its side as done and updates the page overlays, so displaying a
        // downloaded image counts as uploaded. Any type other than these three is ignored.
        if(type.equals("front")){
            BitmapUtils.displayBase64(response.getData().getFront(),getPageImage(type));
            frontUploaded = true;
        }else if(type.equals("back")){
            backUploaded = true;
            BitmapUtils.displayBase64(response.getData().getBack(),getPageImage(type));
        }else if (TextUtils.equals(type,"facepair_0")){
            getPageImage("facepair_0").setImageBitmap(BitmapUtils.decodeBase64(response.getData().getFacepair()));
        }
    }

    @Override
    public void onRecognized(final String side, final RespRecognize data, final String imgPath) {

        final String identityNo = data.getCardNo();
        final String validPeriod = data.getValidPeriod();

        // A front reading counts as unreadable when the card number is empty or shorter than 10
        // characters. For a back reading, the validity period must be empty or shorter than 2
        // characters. For example, a back with validity "20" is readable, while "2" is not.
        final boolean unreadable = side.equals("front") ? TextUtils.isEmpty(identityNo) || identityNo.length() < 10 :
                TextUtils.isEmpty(validPeriod) || validPeriod.length() < 2;
        String msg = unreadable ? (side.equals("front") ? "请保持身份证号码清晰完整可见" : "请保持身份证有效期清晰完整可见") : (side.equals("front") ? "请确认身份证号" : "请确认身份证有效期");
        // When all three steps were already done, a new capture keeps only its own side and clears
        // the other two. A new front resets the back and the face check; a new back resets the
        // front and the face check. Both captions and images go back to their prompts.
        if (backUploaded && faceVerified && frontUploaded)
        {

            if (side.equals("front"))
            {
                frontUploaded = true;
                backUploaded = false;
                faceVerified = false;
                handPhotoImage.setImageResource(R.mipmap.inhand_page_bg);
                backPageImage.setImageResource(R.mipmap.back_page_bg);
                handTakeImage.setVisibility(View.VISIBLE);
                backTakeImage.setVisibility(View.VISIBLE);
                handCameraYes.setVisibility(View.GONE);
                backCameraYes.setVisibility(View.GONE);
                handMsgText.setText("请完成人脸识别");
                backMsgText.setText("请拍摄身份证背面");
                dataBind();
            }else
            {
                backUploaded = true;
                frontUploaded = false;
                faceVerified = false;
                handPhotoImage.setImageResource(R.mipmap.inhand_page_bg);
                frontPageImage.setImageResource(R.mipmap.front_page_bg);
                handTakeImage.setVisibility(View.VISIBLE);
                frontTakeImage.setVisibility(View.VISIBLE);
                handCameraYes.setVisibility(View.GONE);
                frontCameraYes.setVisibility(View.GONE);
                handMsgText.setText("请完成人脸识别");
                frontMsgText.setText("请拍摄身份证正面");
                dataBind();
            }
        }

        // A usable reading marks the side uploaded here, before the user confirms in the dialog.
        if (!unreadable && side.equals("front")) {
            frontUploaded = true;
            UserInfoManager.getInstance().setIdCardNum(identityNo);
        }
        // A usable back reading marks the back uploaded before the dialog, just like the front.
        if(!unreadable && TextUtils.equals(side,"back")){
            backUploaded = true;
        }

        // The dialog shows the recognized value; its second listener is a fresh TakePhotoListener,
        // so retaking goes straight back to the camera for the same side.
        AppUtils.showIdentitySelectDialog(getActivity(), msg, side.equals("front") ? identityNo : validPeriod,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture and label are only applied for a usable reading.
                        if (!unreadable) {
                            // The captured file is shown rotated by -90 degrees. getPageImage also
                            // sets the done flag and the tick for that side.
                            Glide.with(ApproveMsgFragment.this)
                                    .load(imgPath)
                                    .transform(new BitmapTransformation[]{new RotateTransformation(getActivity(),-90f)})
                                    .into(getPageImage(side));
                            if(TextUtils.equals(side,"front")){
                                frontMsgText.setText("身份证号:"+identityNo);
                            }else{
                                backMsgText.setText("身份证有效期:"+validPeriod);
                            }
                        }
                    }
                }, new TakePhotoListener(side));


    }

    @Override
    public void onApproveSaved(RespSaveIdentityApprove state) {
        // Moves the host activity to step 2 and swaps in the info-auth page, passing the
        // customer's mobile auth flag.
        ETakeActivity activity = ConvertUtils.cast(getActivityContext(), ETakeActivity.class);
        activity.updateStepTitle(2);
        replaceFragment(InfoAuthFragment.newInstance(identityCard.getCustomer().getMobileAuthFlag()), false);
    }

    @Override
    public void onCreditChanged() {
        ETakeActivity activity = ConvertUtils.cast(getActivityContext(), ETakeActivity.class);
        activity.showProxyFragment();
    }

    @Override
    public void onFacepairReady(String base64FromAltevia) {
        // A successful face pair sets the flag, shows the returned image on the hand page, and
        // re-checks whether the contract section can appear.
        faceVerified = true;
        handMsgText.setText("已通过人脸识别!");
        getPageImage("facepair_0").setImageBitmap(BitmapUtils.decodeBase64(base64FromAltevia));
        dataBind();
    }

    protected ApproveMsgContract.Presenter buildPresenter() {
        return new ApproveMsgPresenter(this, ApiProvider2.getIdentityService());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as a cancelled camera, is ignored. Of the result codes, only 40002
        // is acted on.
        if (null != data) {
            switch (resultCode) {
                case 40002:
                    // The side comes from the result's "Type" extra; it falls back to code 0 when
                    // the extra is missing.
                    String sideName = DictionaryUtils.getSideName(data.getIntExtra("Type", 0));
                    String imgPath = data.getStringExtra("ImgPath");
                    // A new photo unticks the contract and resets the signature status before
                    // recognition starts.
                    resetSignature();
                    presenter.recognizeImage(sideName, imgPath);

                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signatureResult(RespSignInfo result) {
        // Runs on the main thread because it touches views. The contract is ticked, the name is
        // locked and the overlay is hidden, so the name can be neither edited nor tapped.
        signContract.setChecked(true);
        tvName.setEnabled(false);
        nameClick.setVisibility(View.GONE);

    }

    /**
     * Picks the image for a side and, as a side effect, marks that side done, refreshes dataBind,
     * hides its camera icon and shows its tick. Callers get both the target view and the state
     * change.
     */
    private ImageView getPageImage(String side) {
        ImageView iv = null;
        switch (side) {
            case "front": {
                frontUploaded = true;
                dataBind();
                frontTakeImage.setVisibility(View.GONE);
                frontCameraYes.setVisibility(View.VISIBLE);
                iv = frontPageImage;
                break;
            }
            case "similarity_person":
            case "facepair_0": {
                faceVerified = true;
                dataBind();
                handTakeImage.setVisibility(View.GONE);
                handCameraYes.setVisibility(View.VISIBLE);
                iv = handPhotoImage;
                break;
            }
            // Every value other than "front", "similarity_person" and "facepair_0", including
            // "back", lands on the back page.
            default: {
                backUploaded = true;
                dataBind();
                backTakeImage.setVisibility(View.GONE);
                backCameraYes.setVisibility(View.VISIBLE);
                iv = backPageImage;
                break;
            }
        }
        return iv;
    }

    private void initPhotoPages() {
        // The ViewPager is given the scaled page height. Side padding then centres one page and
        // leaves room for its neighbours to peek in. For example, a 1080 px screen and an
        // itemWidth of 400 give a padding of 340 on each side.
        int itemWidth = ScreenUtils.scaleWidth(400);
        int itemHeight = ScreenUtils.scaleHeight(342);
        ViewGroup.LayoutParams bgParams = vpTakephoto.getLayoutParams();
        bgParams.height = itemHeight;
        vpTakephoto.setLayoutParams(bgParams);
        //平移距离为 (屏幕宽 - itemWidth) / 2
        int padding = (ScreenUtils2.getScreenSize(getActivityContext(), false)[0] - itemWidth) / 2;
        vpTakephoto.setPadding(padding, 0, padding, 0);
        pages = new ArrayList<>();
        //inhand_page
        RelativeLayout inhandPage = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.page_identity, null);
        // front_page
        RelativeLayout frontPage = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.page_identity, null);
        // back_page
        RelativeLayout backPage = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.page_identity, null);
        handPhotoImage = (ImageView) inhandPage.findViewById(R.id.iv_identity);
        frontPageImage = (ImageView) frontPage.findViewById(R.id.iv_identity);
        backPageImage = (ImageView) backPage.findViewById(R.id.iv_identity);

        handTakeImage = (ImageView) inhandPage.findViewById(R.id.iv_take);
        frontTakeImage = (ImageView) frontPage.findViewById(R.id.iv_take);
        backTakeImage = (ImageView) backPage.findViewById(R.id.iv_take);

        handMsgText = (TextView) inhandPage.findViewById(R.id.tv_identity_msg);
        frontMsgText = (TextView) frontPage.findViewById(R.id.tv_identity_msg);
        backMsgText = (TextView) backPage.findViewById(R.id.tv_identity_msg);

        handCameraYes = (ImageView) inhandPage.findViewById(R.id.iv_camera_yes);
        frontCameraYes = (ImageView) frontPage.findViewById(R.id.iv_camera_yes);
        backCameraYes = (ImageView) backPage.findViewById(R.id.iv_camera_yes);

        handMsgText.setText("请完成人脸识别");
        backMsgText.setText("请拍摄身份证背面");

        Glide.with(this)
                .load(R.mipmap.inhand_page_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(handPhotoImage);
        Glide.with(this)
                .load(R.mipmap.front_page_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(frontPageImage);
        Glide.with(this)
                .load(R.mipmap.back_page_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(backPageImage);

        handTakeImage.setImageResource(R.mipmap.ic_idcamera_no);
        frontTakeImage.setImageResource(R.mipmap.ic_idcamera_no);
        backTakeImage.setImageResource(R.mipmap.ic_idcamera_no);


        frontPageImage.setTag(R.id.etake_msg_picture, "FRONT");
        backPageImage.setTag(R.id.etake_msg_picture, "BACK");

        frontPageImage.setOnClickListener(photoClickListener);
        backPageImage.setOnClickListener(photoClickListener);
        handPhotoImage.setOnClickListener(livenessClickListener);
        pages.add(inhandPage);
        pages.add(frontPage);
        pages.add(backPage);
        // A limit of 3 keeps all three prebuilt pages attached, so their views and listeners stay
        // live.
        vpTakephoto.setOffscreenPageLimit(3);
        vpTakephoto.setAdapter(photoPagerAdapter);

        addPageListener();
        // Starts on index 1, the card front. Index 0 is the hand or liveness page and index 2 is
        // the back.
        vpTakephoto.setCurrentItem(1);
    }

    private boolean isSignaturePending() {
        // False when the card or customer is missing. This null-tolerant check is what the click
        // listeners use.
        return identityCard != null && identityCard.getCustomer() != null
                && TextUtils.equals(identityCard.getCustomer().getSignatureAuditStatus()
                , String.valueOf(0));
    }

    private void showSigningToast() {
        toast("签字审核中，暂不支持重新签署。");
    }

    // 清空成功的状态
    private void resetSignature() {
        if (signContract.isChecked()) {
            signContract.setChecked(false);
        }
        if (identityCard != null && identityCard.getCustomer() != null) {
            // "200" is written locally as the reset status; it is neither "0" nor "1", so the name
            // is no longer locked and the contract is no longer treated as signed.
            identityCard.getCustomer().setSignatureAuditStatus(String.valueOf(200));
        }

    }

    private void addPageListener() {
        vpTakephoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page keeps its full height, and every other page is squashed to 0.8
                // vertically.
                for (int i = 0; i < pages.size(); i++) {
                    if (i == position) {
                        pages.get(i).setScaleY(1.0f);
                    } else {
                        pages.get(i).setScaleY(0.8f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.ll_contract_parent, R.id.viewclick})
    public void onClick(View v) {
        // Both targets hide the keyboard and drop the name focus first, so no pending edit stays
        // open.
        InputUtils.hideSoftInput(v);
        tvName.clearFocus();
        switch (v.getId()) {
            case R.id.viewclick:
                // Both branches read identityCard's customer without a null check, so identityCard
                // must be loaded before these views are tapped.
                if (TextUtils.equals(identityCard.getCustomer().getSignatureAuditStatus(), String.valueOf(0))) {
                    showSigningToast();
                }
                break;
            case R.id.ll_contract_parent:
                if (TextUtils.equals(identityCard.getCustomer().getSignatureAuditStatus(), String.valueOf(0))) {
                    showSigningToast();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("userName",tvName.getText().toString());
                    // The protocol page gets the current name, the session data from
                    // UserInfoManager, and "1" or "0" for whether the contract is ticked. The card
                    // number is the one onRecognized stored from the last readable front.
                    bundle.putString("xAuthToken", UserInfoManager.getInstance().getToken()); //获取token
                    bundle.putString("mobile",UserInfoManager.getInstance().getPhone());    //手机号
                    bundle.putString("personInfoSignature",(signContract.isChecked() ? "1" : "0"));
                    bundle.putString("degree", "");   //学历
                    bundle.putString("marState", "");     //婚姻状况
                    bundle.putString("customerId", UserInfoManager.getInstance().getUserId()); //获取用户Id
                    bundle.putString("identityNo", UserInfoManager.getInstance().getIdCardNum());   //身份证号码
                    bundle.putString("signatureAuditStatus", String.valueOf(identityCard.getCustomer().getSignatureAuditStatus()));
                    bundle.putString("signFailureNum", String.valueOf(identityCard.getCustomer().getCreditSignFailureNum()));
                    bundle.putString("isNewApp","1");
                    // The router returns a service object, and the protocol page is only opened
                    // when that object is a PageNavigator.
                    Object service = ARouter.getInstance().build("/web/helper").navigation();
                    if(service != null && service instanceof PageNavigator){
                        ((PageNavigator) service).startPersonalInfoProtocal(getActivityContext(), bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog(View v) {
        DialogUtils.showDialog(getActivityContext(), "请确认填写信息真实有效，提交之后不可修改，是否确认提交？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The identity number passed on is the one the front page label shows,
                        // without the label's "身份证号:".
                        UserInfoManager.getInstance().setRealName(tvName.getText().toString());
                        // The real name is stored in UserInfoManager before the save request is
                        // sent, and the same name goes to the presenter together with the credit
                        // channel.
                        presenter.saveIdentityApprove(tvName.getText().toString(), null,
                                        null,
                                        frontMsgText.getText().toString().replace("身份证号:", ""),
                                        identityCard.getCreditChannel());
                    }
                });
    }

}
