/*
 * Collects two contacts (a name, a mobile number and a relation for each), checks them, and posts
 * them to the main API. On success it shows a modal result dialog whose button closes the screen.
 * initData installs input filters and registers every field with an InputNotNullWatcher built
 * around the submit button. dataBind then starts a layout listener that hides the bottom layout
 * while the soft keyboard takes up the screen. A name can also come from the system contact
 * picker: tapping a name field's right drawable remembers that field and asks for contact
 * permissions, and onActivityResult fills the name and its mobile field. The duplicate, spouse and
 * mobile checks all walk the children of mLlInputLayout and depend on their tags and order.
 */
package com.altevia.gfb.main.etakeout.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.badgeview.BadgeTextView;
import com.solvano.lib.view.edit.LabelEditText;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqSaveContact;
import com.altevia.gfb.main.etakeout.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * Acts as the right-drawable click listener for both name fields, so one onClick handles contact
 * picking for either contact.
 */
public class AddContactActivity extends AbsActivity implements LabelEditText.OnRightDrawableClickListener {

    @BindView(android.R.id.content)
    View                                 contentView;
    @BindView(R.id.et_first_contact_name)
    LabelEditText                        mEtFirstContactName;
    @BindView(R.id.et_first_contact_mobile)
    LabelEditText                        mEtFirstContactMobile;
    @BindView(R.id.tv_first_choose_relation)
    BadgeTextView                        mTvFirstChooseRelation;
    @BindView(R.id.et_seconed_contact_name)
    LabelEditText                        mEtSeconedContactName;
    @BindView(R.id.et_seconed_contact_mobile)
    LabelEditText                        mEtSeconedContactMobile;
    @BindView(R.id.tv_seconed_choose_relation)
    BadgeTextView                        mTvSeconedChooseRelation;
    @BindView(R.id.btn_submit)
    Button                               mBtnSubmit;
    @BindView(R.id.ll_input_layout)
    LinearLayout                         mLlInputLayout;
    /**
     * Built in initData and released in onDestroy; the relation views are registered with a custom
     * validator instead of the default non-empty check.
     */
    private InputNotNullWatcher          inputWatcher;
    /**
     * Kept only so onDestroy can cancel an in-flight save and the success dialog is not shown
     * after the activity is gone.
     */
    private Call<GFBResponse<Void>>      saveCall;
    /**
     * Set in onClick before the picker starts and read back in onActivityResult to know which name
     * field (and so which mobile field) to fill.
     */
    private LabelEditText                pendingLabelField;
    /**
     * Remembers the last keyboard state so the listener changes the bottom layout's visibility
     * only on a transition, not on every layout pass.
     */
    private boolean                      keyboardVisible;
    /**
     * Filled in dataBind before the layout listener is attached, so the listener never compares
     * against zero.
     */
    private int                          screenHeight;
    /**
     * Reused on every layout pass instead of allocating a Rect each time.
     */
    private Rect                          visibleFrame = new Rect();
    private TitleBuilder                 titleBuilder;

    @BindView(R.id.layout_bottom) View BottomLayout;

    @Override
    protected int layout() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initData() {
        inputWatcher = new InputNotNullWatcher(mBtnSubmit);
        // A relation view counts as filled only when its mark text colour equals font_black_333;
        // any other colour keeps the submit condition unmet.
        InputNotNullWatcher.OnValidator withChineseTitle = new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView v) {
                BadgeTextView badgeTextView = (BadgeTextView) v;
                return badgeTextView.getMarkPainter().getMarkTextColor()
                        == ContextCompat.getColor(AddContactActivity.this,
                        R.color.font_black_333);
            }
        };
        // Names are capped at 4 characters; onActivityResult applies the same 4-character and
        // Chinese-text rule to names from the picker.
        mEtFirstContactName.setFilters(new InputFilter[] { new GFBEditText.ChineseFilter(4) });
        mEtSeconedContactName.setFilters(new InputFilter[] { new GFBEditText.ChineseFilter(4) });
        // Mobile inputs drop emoji and special characters and are held to an 11-digit format,
        // matching the 11-digit check on picked numbers.
        mEtFirstContactMobile.setFilters(new InputFilter[] { new InputUtils.NoEmojiFilter(),
                new InputUtils.NoSpecialCharFilter(), new GFBEditText.MobileFormatFilter(11) });
        mEtSeconedContactMobile.setFilters(new InputFilter[] { new InputUtils.NoEmojiFilter(),
                new InputUtils.NoSpecialCharFilter(), new GFBEditText.MobileFormatFilter(11) });
        inputWatcher.watchEdit(mEtFirstContactName);
        inputWatcher.watchEdit(mEtFirstContactMobile);
        inputWatcher.watchEdit(mTvFirstChooseRelation, withChineseTitle);
        inputWatcher.watchEdit(mEtSeconedContactMobile);
        inputWatcher.watchEdit(mEtSeconedContactName);
        inputWatcher.watchEdit(mTvSeconedChooseRelation, withChineseTitle);
        mEtFirstContactName.setOnRightClickListener(this);
        mEtSeconedContactName.setOnRightClickListener(this);
        // The mark offset is the left drawable's width plus 9dp, taken as a fraction of screen
        // width. Example: 60px + 27px (9dp at density 3) over 1080px gives about 0.08. Both
        // relation views use it.
        float screenWidth = ScreenUtils2.getScreenSize(this, false)[0];
        float markXPercent = (mEtFirstContactName.getCompoundDrawables()[0].getBounds().width()
                + CommonUtils.dpToPx(this, 9.0F)) / screenWidth;
        mTvFirstChooseRelation.getMarkPainter().setMarkXPercent(markXPercent);
        mTvSeconedChooseRelation.getMarkPainter().setMarkXPercent(markXPercent);
    }

    @Override
    protected void dataBind() {
        screenHeight = ScreenUtils2.getScreenSize(this, false)[1];
        // The listener must be removed in onDestroy, because the content view can outlive this
        // activity's layout passes.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).withBackIcon().setMiddleTitleText("额度激活").withHeadMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no save has been attempted yet.
        if (saveCall != null) {
            saveCall.cancel();
        }
        inputWatcher.removeTextChangedListener();
        titleBuilder.unregisterMessageReceiver();
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            //noinspection deprecation
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }

    @OnClick({ R.id.tv_first_choose_relation, R.id.tv_seconed_choose_relation })
    void chooseRelation(final View v) {
        // Runs the same mobile-number check as onEditFocusChange over every mobile-tagged child
        // before the popup opens and the keyboard is hidden.
        clearInvalidMobileInputs();
        InputUtils.hideSoftInput(v);
        List<String> relationList = DictionaryUtils.listRelations();
        String[] relationArray = relationList.toArray(new String[relationList.size()]);
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, relationArray,
                (BadgeTextView) v);
        // After a selection the watcher is told to re-run its checks, since the relation view's
        // state changes without any text edit.
        adapter.setSelectListener(new SingleChoiceAdapter.OptionSelectedListener() {
            @Override
            public void onSelected(CompoundButton button, TextView textView) {
                inputWatcher.notifyFlagChanged();
            }
        });
        adapter.setCheckListener(new SingleChoiceAdapter.OptionCheckListener() {
            @Override
            public boolean onCheck(CompoundButton buttonView, String optionText) {
                boolean canCheck = true;
                // Rejects choosing the spouse relation when either relation view already shows 配偶,
                // so at most one of the two contacts can be a spouse.
                if (TextUtils.equals(optionText, DictionaryUtils.getRelation("po")) && hasSpouseRelation()) {
                    toast("最多有一位配偶，请检查");
                    canCheck = false;
                }
                return canCheck;
            }
        });
        AppUtils.showRadioGroupPopup(this, v, "请选择关系", adapter);
    }

    @OnFocusChange({ R.id.et_first_contact_mobile, R.id.et_seconed_contact_mobile })
    void onEditFocusChange(View v, boolean isChange) {
        CommonUtils.logCaller(AddContactActivity.class,
                String.format("isChange %s view %s", v.getTag(), isChange));
        // Validates only when a mobile field loses focus. Non-empty text that is not a mobile
        // number once spaces are removed is cleared, and a toast is shown.
        if (!isChange) {
            EditText editText = (EditText) v;
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                if (!Validator.isMobileNumber(text.replace(" ", ""))) {
                    editText.getText().clear();
                    toast("请输入正确手机号码");
                }
            }
        }
    }

    @OnClick(R.id.btn_submit)
    void submitInfo() {
        // Duplicates are checked at submit time only; any repeat among names and mobiles blocks
        // the request.
        if (hasDuplicateContact()) {
            toast("联系人信息请勿重复");
            return;
        }
        saveContact();
    }

    private void clearInvalidMobileInputs() {
        int childCount = mLlInputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLlInputLayout.getChildAt(i);
            // Only EditText children tagged "mobile" are checked, so the layout's tags decide
            // which fields are validated here.
            if (child instanceof EditText && TextUtils.equals("mobile", String.valueOf(child.getTag
                    ()))) {
                EditText editText = (EditText) child;
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!Validator.isMobileNumber(content.replace(" ", ""))) {
                        editText.getText().clear();
                        toast("请输入正确手机号码");
                    }
                }
            }
        }
    }

    private void saveContact() {
        // An ActiveFlag inside the "params" map extra takes precedence; the plain string extra is
        // read only when that map is absent.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra
                ("params");
        String flag;
        if (params != null) {
            flag = params.get("ActiveFlag") == null ? null : String.valueOf(params.get("ActiveFlag"));
        } else {
            flag = getIntent().getStringExtra("ActiveFlag");
        }
        ReqSaveContact req = new ReqSaveContact();
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        // Spaces are removed before sending, matching how the validation strips them.
        req.setContactOneMobile(mEtFirstContactMobile.getText().toString().replace(" ", ""));
        req.setContactOneName(mEtFirstContactName.getText().toString());
        req.setContactOneRela(DictionaryUtils.getRelationCode(mTvFirstChooseRelation
                .getMarkPainter().getMarkText()));
        req.setContactTwoMobile(mEtSeconedContactMobile.getText().toString().replace(" ", ""));
        req.setContactTwoName(mEtSeconedContactName.getText().toString());
        req.setContactTwoRela(DictionaryUtils.getRelationCode(mTvSeconedChooseRelation
                .getMarkPainter().getMarkText()));
        // The flag is left unset on the request when it is null or empty.
        if (!TextUtils.isEmpty(flag)) {
            req.setActiveFlag(flag);
        }
        saveCall = ApiProvider2.getMainApi().saveContact(req);
        // Only success is handled here; a failure leaves the form as it is, so the user can submit
        // again.
        saveCall.enqueue(new ResultCallback<Void>(this) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                showResultDialog();
            }
        });
    }

    private void showResultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.fragment_add_contact_result);
        AlertDialog dialog = builder.create();
        // Back and outside taps are both disabled, so the dialog's button is the only way to
        // leave, and it finishes the activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Looked up after show(), once the dialog's content view has been set up.
        dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every child except those tagged "relation" adds its label to a set; a duplicate makes the
     * set smaller than that count. Example: six children with two relation views give validCount
     * 4; name A, mobile X, name B and mobile X give a set of size 3, so the method returns true.
     * Children that are not TextViews use their index as label and so never collide.
     */
    private boolean hasDuplicateContact() {
        int childCount = mLlInputLayout.getChildCount();
        Set<String> set = new HashSet<>();
        int validCount = childCount;
        for (int i = 0; i < childCount; i++) {
            View child = mLlInputLayout.getChildAt(i);
            String tag = String.valueOf(child.getTag());
            String label = getContactLabel(child, i);
            if (TextUtils.equals(tag, "relation")) {
                validCount -= 1;
            } else {
                set.add(label);
            }
        }
        return set.size() != validCount;
    }

    /**
     * True when any child tagged "relation" has the label 配偶; used by the relation popup's check
     * listener.
     */
    private boolean hasSpouseRelation() {
        int childCount = mLlInputLayout.getChildCount();
        List<String> spouseRelation = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = mLlInputLayout.getChildAt(i);
            String tag = String.valueOf(child.getTag());
            String label = getContactLabel(child, i);
            if (TextUtils.equals(tag, "relation") && TextUtils.equals(label, "配偶")) {
                spouseRelation.add(label);
            }
        }
        return spouseRelation.contains("配偶");
    }

    /**
     * A BadgeTextView's label is its mark text and a TextView's label is its text. Any other view
     * falls back to its index as a string, which keeps it unique in hasDuplicateContact.
     */
    private String getContactLabel(View v, int previousIndex) {
        String label = String.valueOf(previousIndex);
        if (v instanceof BadgeTextView) {
            label = ((BadgeTextView) v).getMarkPainter().getMarkText();
        } else if (v instanceof TextView) {
            label = ((TextView) v).getText().toString();
        }
        return label;
    }

    /**
     * Treats the keyboard as shown when more than a third of the screen height lies below the
     * visible frame. The bottom layout is hidden at once, and shown again 50 ms after the keyboard
     * goes away.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // Example: screenHeight 1920 and a visible bottom of 1100 leave 820 below the frame,
            // which is more than 640, so the keyboard counts as visible.
            if (screenHeight - visibleFrame.bottom > screenHeight / 3) {
                if (!keyboardVisible) {
                    keyboardVisible = true;
                    BottomLayout.setVisibility(View.GONE);
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false;
                    BottomLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BottomLayout.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
            }
        }
    };

    /**
     * Fires only for the two name fields. The tapped field is stored first, because the picker
     * result arrives later in onActivityResult.
     */
    @Override
    public void onClick(Drawable drawable, View view) {
        this.pendingLabelField = (LabelEditText) view;
        PermissionRequest.getInstance().setPermissions(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        ).setCallback(new PermissionCallbackAdapter() {
            @Override
            public void onAllowed() {
                // Request code 0 is the value onActivityResult matches on.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts
                        .CONTENT_URI), 0);
            }

            @Override
            public void refused(List<String> deniedPermission) {
                toast("此功能需要您授权使用通讯录");
            }
        }).request(this.getActivityContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String[] contact = readContactFromUri(uri);
            if (contact != null) {
                // The picked name must be non-empty Chinese text of at most 4 characters, the same
                // limit the name filter enforces on typed input.
                if (!TextUtils.isEmpty(contact[0]) && contact[0].length() <= 4 && Validator
                        .isChineseText(contact[0])) {
                    // After stripping every non-digit, the number must be exactly 11 digits
                    // starting with 1. Example: "+86 138-0000-0000" becomes 8613800000000 (13
                    // digits) and is rejected.
                    if (!TextUtils.isEmpty(contact[1]) && contact[1].length() == 11 && contact[1]
                            .startsWith("1")) {
                        pendingLabelField.setText(contact[0]);
                        // Assumes the mobile field sits two children after its name field in
                        // mLlInputLayout; a change to the layout order would fill the wrong view.
                        int fieldIndex = mLlInputLayout.indexOfChild(pendingLabelField);
                        LabelEditText mobileEdit = (LabelEditText) mLlInputLayout.getChildAt
                                (fieldIndex + 2);
                        mobileEdit.setText(contact[1]);
                    } else {
                        toast("手机号不正确");
                    }
                } else {
                    toast("联系人姓名有误");
                }
            } else {
                // Reached when the contact query returned no row.
                toast("此功能需要您授权使用通讯录哦");
            }
        }
    }

    /**
     * Returns {displayName, digitsOnlyNumber} for the picked contact, or null when the contact
     * cursor is null or empty. The second element stays null when the contact has no phone row,
     * which the caller reports as a bad number.
     */
    private String[] readContactFromUri(Uri contactUri) {
        String[] results = null;
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(contactUri, null, null, null, null);
        try {
        if (cursor != null && cursor.moveToFirst()) {
            String[] result = new String[2];
            //获取联系人的姓名
            result[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts
                    .DISPLAY_NAME));
            //获取联系人手机号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts
                    ._ID));
            // Phones are looked up by the contact's _ID, and only the first phone row is used.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { contactId },
                    null);
            if (phones != null && phones.moveToFirst()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract
                        .CommonDataKinds.Phone.NUMBER));
                // Removes spaces, dashes, plus signs and any other non-digit so the 11-digit check
                // compares bare digits.
                result[1] = Pattern.compile("[^0-9]").matcher(phoneNumber).replaceAll("");
            }
            phones.close();
            results = result;
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }
}
