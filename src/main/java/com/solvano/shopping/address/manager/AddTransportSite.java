/*
 * Lets the user enter a new delivery address or edit an existing one: consignee name, phone,
 * region, street detail and a default flag, inside the AddressManage activity. The arguments
 * choose the mode: a "site" bean edits a saved address, an "address" object edits an order's
 * address, and neither means a new address. initTitleBar reads the arguments into addressInfo and
 * address, prepareAddressInfo and dataBind build on those fields, and the region reaches siteText
 * from the picker dialog, an EventBus String or dataBind. onClick turns the form into a presenter
 * call, and onBackPressedSupport, hasUnsavedChanges and the saved flag decide whether leaving
 * first asks to save.
 */
package com.solvano.shopping.address.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.PatternTextWatcher;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.SwitchButton;
import com.solvano.shopping.R;
import com.solvano.shopping.address.dialog.AddressDialog;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.entites.Address;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddTransportSite extends AbsFragment<AddressContract.Presenter> implements AddressContract.View {
    @BindView(R.id.et_consignee)
    GFBEditText etConsignee;
    @BindView(R.id.et_consignee_phone)
    GFBEditText etConsigneePhone;
    @BindView(R.id.et_site)
    GFBEditText etSite;
    @BindView(R.id.et_site_ditail)
    EditText etSiteDitail;
    @BindView(R.id.slide_btn)
    SwitchButton slideBtn;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_hint)
    TextView mHint;
    /**
     * Full region as space-separated parts (province, city, district, towns). The field shows a
     * cut-down copy, and onClick splits this string, so it must be set before saving.
     */
    private String siteText;
    /**
     * The saved address being edited. It is given directly, or built from address by
     * prepareAddressInfo. It is null only for a new address.
     */
    private RespALLShip.AddressInfoListBean addressInfo;
    @BindView(R.id.rl_def_setting)
    RelativeLayout mRlDefSetting;

    /**
     * Order address passed in. When it is set, the region can't be changed and saving goes through
     * updateOrderAddress.
     */
    private Address address;
    /**
     * Once true, onBackPressedSupport lets the back press through without checking for changes.
     */
    private boolean saved;

    /**
     * Made bare (a new address), it carries empty arguments, which initTitleBar reads.
     */
    public AddTransportSite() {
        setArguments(new Bundle());
    }

    /**
     * Stored as a Parcelable under "site", which initTitleBar and onHiddenChanged read back.
     */
    public static AddTransportSite newInstance(RespALLShip.AddressInfoListBean addressInfo) {
        AddTransportSite addTransportSite = new AddTransportSite();
        Bundle bundle = new Bundle();
        bundle.putParcelable("site", addressInfo);
        addTransportSite.setArguments(bundle);
        return addTransportSite;
    }

    /**
     * Stored as a Serializable under "address". Each factory replaces the empty Bundle set by the
     * constructor.
     */
    public static AddTransportSite newInstance(Address address) {
        AddTransportSite addTransportSite = new AddTransportSite();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        addTransportSite.setArguments(bundle);
        return addTransportSite;
    }

    @Override
    protected AddressContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can override this one method to supply another
     * presenter.
     */
    protected AddressContract.Presenter newPresenter() {
        return new AddressPresenter(this, ApiProvider.shopApi(), UserInfoManager.getInstance());
    }

    /**
     * Title choice: a "site" bean gives "地址编辑", otherwise an address gives "修改地址", otherwise
     * "添加地址". The cast means the host activity must be AddressManage.
     */
    @Override
    protected void initTitleBar() {
        addressInfo = (RespALLShip.AddressInfoListBean) getArguments().get("site");
        address = (Address) getArguments().getSerializable("address");
        String title = address == null ? "添加地址" : "修改地址";
        ConvertUtils.cast(getActivityContext(), AddressManage.class).titleBuilder.setMiddleTitleText(addressInfo != null ? "地址编辑" : title);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_add_transport_site;
    }

    /**
     * Registers for EventBus region strings, which onDestroy unregisters. The hint shows only when
     * editing an order address, and the default-setting row is hidden when the host's load type is
     * 4.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        int loadtype = ConvertUtils.cast(getActivityContext(), AddressManage.class).getLoadType();
        mHint.setVisibility(address == null ? View.GONE : View.VISIBLE);
        mRlDefSetting.setVisibility(loadtype == 4 ? View.GONE : View.VISIBLE);
        prepareAddressInfo();
        // The contacts icon asks for contact permissions, then opens the system contact picker
        // with request code 0. onActivityResult reads the chosen contact.
        etConsigneePhone.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest.getInstance()
                        .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                        .setCallback(new PermissionCallbackAdapter() {
                            @Override
                            public void onAllowed() {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 0);
                            }
                        })
                        .request(getActivityContext());
            }
        });

        // The region field is one line, not focusable and has no input type, so no keyboard opens.
        // A tap on either the inner EditText or its wrapper opens the picker.
        EditText etText = etSite.getEtText();
        etText.setMaxLines(1);
        etText.setMaxEms(14);
        etText.setEllipsize(TextUtils.TruncateAt.END);
        etSite.getEtText().setFocusable(false);
        etSite.getEtText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPicker();
            }
        });
        etSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPicker();
            }
        });

        // The LengthFilter caps the name at 8 characters. The focus-loss check cuts any longer
        // text back to 8 and shows a toast.
        etConsignee.getEtText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        etConsignee.getEtText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    String s = etConsignee.getEtText().getText().toString();
                    if(s.length() > 8){
                        etConsignee.getEtText().setText(s.substring(0,8));
                        toast("收货人姓名最多填写8位喔");
                    }
                }
            }
        });
        etConsignee.getEtText().addTextChangedListener(new PatternTextWatcher(etConsignee.getEtText(), "[^a-zA-Z\\u4E00-\\u9FA5_]"));
        etConsigneePhone.getEtText().setFilters(new InputFilter[]{new InputUtils.NoEmojiFilter(), new InputUtils.NoSpecialCharFilter(), new GFBEditText.MobileFormatFilter(11)});
        etConsigneePhone.getEtText().setWidth(ScreenUtils.scaleWidth(350));
        etConsigneePhone.getEtText().setEllipsize(TextUtils.TruncateAt.END);
        etSite.getEtText().setInputType(InputType.TYPE_NULL);

        // Default flag starts on. dataBind overrides it when an existing address is loaded.
        slideBtn.setChecked(true);
        // The watcher ties btnSave's enabled state to the four fields. hasUnsavedChanges relies on
        // that state.
        InputNotNullWatcher inputNotNullWatcher = new InputNotNullWatcher(btnSave);
        inputNotNullWatcher.watchEdit(etConsignee.getEtText());
        inputNotNullWatcher.watchEdit(etConsigneePhone.getEtText());
        inputNotNullWatcher.watchEdit(etSite.getEtText());
        inputNotNullWatcher.watchEdit(etSiteDitail, 5);
    }

    /**
     * Opens the region picker only for a new or saved address. An order address keeps its region.
     */
    private void showAddressPicker() {
        if(address == null) {
            final AddressDialog dialog = AddressDialog.newInstance(null, true, "所在地区");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Address newAddress = dialog.getAddress();
                    if (newAddress != null) {
                        // The full four-part string goes to siteText for saving. The field shows
                        // at most 14 characters plus "...", so a 20-character region shows its
                        // first 14.
                        siteText = String.format("%s %s %s %s", newAddress.province, newAddress.city, newAddress.district, newAddress.towns);
                        etSite.getEtText().setText(siteText.length() > 14 ? siteText.substring(0, 14) + "..." : siteText);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show(getChildFragmentManager(), dialog.getClass().getName());
        }
    }

    /**
     * "取消" marks the page as saved, so the next onBackPressedSupport returns false and the dialog is not shown
     * again on the way out. "保存" submits through onClick.
     */
    public void showUnsavedDialog() {
        // Both the new-address case and the edit case use this dialog. Only the wording of the
        // message differs.
        boolean isNew = address == null && addressInfo == null;
        DialogUtils.showConfirmDialog(getActivityContext(), "信息尚未保存", isNew ? "您的地址信息尚未保存\n是否保存" : "您的地址修改信息尚未保存\n是否保存修改", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saved = true;
                        getActivityContext().onBackPressed();
                    }
                }, "保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AddTransportSite.this.onClick();
                    }
                });
    }

    /**
     * Reads the contact chosen in the picker. The returned URI gives the contact _ID, and its
     * phone rows are then queried.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            String phone = "";
            try{
                String contactId = "";
                ContentResolver reContentResolverol = getActivityContext().getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = getActivityContext().managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                try {
                while (phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The first pass keeps letters, digits, CJK characters and parentheses. The
                    // second pass keeps digits only, so "123-4567-8901" becomes "12345678901".
                    phone = phone.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(phone);
                    CommonUtils.logCaller(AddTransportSite.class,"phont number is :" + m.replaceAll("").trim());
                    String phoneNum = m.replaceAll("").trim();
                    // The number must be 11 digits and start with 1. The first row that fails
                    // shows a toast and ends the loop, and a valid later row overwrites an earlier
                    // one.
                    if(TextUtils.isEmpty(phoneNum) || phoneNum.length()!=11 || !phoneNum.startsWith("1")) {
                        toast("手机号不正确");
                        return;
                    }
                    etConsigneePhone.setEditTextContent(m.replaceAll("").trim());
                }
                } finally {
                    phones.close();
                }
            }catch (Exception e) {
                if(TextUtils.isEmpty(phone)){
                    toast("此功能需要您授权使用通讯录哦");
                }
            }
        }
    }


    /**
     * Fills the form from addressInfo, when it exists, after prepareAddressInfo has had its chance
     * to build it.
     */
    @Override
    protected void dataBind() {
        if(addressInfo != null){
            etConsignee.getEtText().setText(addressInfo.getName());
            etConsigneePhone.getEtText().setText(addressInfo.getTelephone());
            // The display text skips empty parts without leaving double spaces.
            StringBuilder select = new StringBuilder();
            select.append(addressInfo.getProvince()).append(" ")
                    .append(TextUtils.isEmpty(addressInfo.getCity()) ? "" : (addressInfo.getCity() + " "))
                    .append(TextUtils.isEmpty(addressInfo.getDistrict()) ? "" : (addressInfo.getDistrict() + " "))
                    .append(TextUtils.isEmpty(addressInfo.getTowns()) ? "" : addressInfo.getTowns());
            // siteText always keeps three separators. With province "A", city "", district "C" and
            // towns "", it becomes "A  C ", and onClick splits that into "A", "", "C", "".
            siteText = addressInfo.getProvince() + " " + (TextUtils.isEmpty(addressInfo.getCity()) ? "" : addressInfo.getCity())
                    + " " + (TextUtils.isEmpty(addressInfo.getDistrict()) ? "" : addressInfo.getDistrict())
                    + " " + (TextUtils.isEmpty(addressInfo.getTowns()) ? "" : addressInfo.getTowns());
            String s = select.toString();
            // When province and city are the same, the display shows only province and district.
            if(TextUtils.equals(addressInfo.getProvince(),addressInfo.getCity())){
                s = addressInfo.getProvince() + " " + addressInfo.getDistrict();
            }
            etSite.getEtText().setText(s.length() > 14 ? s.substring(0, 14) + "..." : s);
            etSiteDitail.setText(addressInfo.getAddress());
            slideBtn.setChecked(addressInfo.isDefault());
        }
    }

    /**
     * Copies the order address into a bean so that dataBind and hasUnsavedChanges can treat both
     * edit modes alike. Towns and id are not copied.
     */
    private void prepareAddressInfo() {
        if(addressInfo == null && address != null) {
            addressInfo = new RespALLShip.AddressInfoListBean();
            addressInfo.setName(address.name);
            addressInfo.setTelephone(address.telephone);
            addressInfo.setProvince(address.province);
            addressInfo.setCity(address.city);
            addressInfo.setDistrict(address.district);
            addressInfo.setAddress(address.address);
            addressInfo.setIsDefault(address.isDefault);
        }
    }

    /**
     * Formats a phone number that starts with 1 as 3-4-4, keeping at most 11 digits: "12345678901"
     * becomes "123 4567 8901". Other numbers keep at most 15 characters, with a space after the
     * fourth.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String string = editable.toString().replace(" ", "");
            if (string.length() > 0) {
                // Detached while the text is rewritten, so that setText does not call this watcher
                // again. It is then reattached with the cursor moved to the end.
                etConsigneePhone.getEtText().removeTextChangedListener(this);
                if (string.startsWith("1")) {
                    if (string.length() > 11) {
                        string = string.substring(0, 11);
                    }
                    if (string.length() > 7) {
                        string = string.substring(0, 7) + " " + string.substring(7, string.length());
                    }
                    if (string.length() > 3) {
                        string = string.substring(0, 3) + " " + string.substring(3, string.length());
                    }
                } else {
                    if (string.length() > 15) {
                        string = string.substring(0, 15);
                    }
                    if (string.length() > 4) {
                        string = string.substring(0, 4) + " " + string.substring(4, string.length());
                    }
                }
                etConsigneePhone.getEtText().setText(string);
                etConsigneePhone.getEtText().setSelection(string.length());
                etConsigneePhone.getEtText().addTextChangedListener(this);
            }
        }
    };

    /**
     * Resets the host's shared title when the fragment is shown again, using the same choice as
     * initTitleBar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String title = address == null ? "添加地址" : "修改地址";
            ConvertUtils.cast(getActivityContext(), AddressManage.class).titleBuilder.setMiddleTitleText(getArguments().get("site") != null ? "地址编辑" : title);
        }
    }

    /**
     * Takes any String posted on the default EventBus as the new region. A string of exactly three
     * space-separated parts may show 14 characters, and any other string 13, before "...".
     */
    @Subscribe
    public void onEventMainThread(String message){
        siteText = message;
        int length = 13;
        if(siteText.split(" ").length == 3){
            length = 14;
        }
        etSite.getEtText().setText(siteText.length() > length ? siteText.substring(0, length) + "..." : siteText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The region is split into at most four slots, and missing parts stay "". Default flag: a
     * checked switch sends "1", otherwise "0".
     */
    @OnClick(R.id.btn_save)
    public void onClick() {
        String[] sites = new String[]{"", "", "", ""};
        String[] sp = siteText.split(" ");
        for (int i = 0; i < sp.length; i++) {
            sites[i] = sp[i];
        }
        // Branch choice: no bean means a new address, a bean without an order address updates by
        // its id, and an order address goes to updateOrderAddress.
        if (addressInfo == null) {
            ((AddressContract.Presenter) presenter).saveAddress(
                    sites[0],
                    sites[1],
                    sites[2],
                    sites[3],
                    etSiteDitail.getText().toString(),
                    "0",
                    etConsignee.getText().toString(),
                    etConsigneePhone.getText().toString(),
                    slideBtn.isChecked() ? "1" : "0"
            );
        } else if (address == null) {
            ((AddressContract.Presenter)presenter).updateAddress(
                    "" + addressInfo.getId(),
                    sites[0],
                    sites[1],
                    sites[2],
                    sites[3],
                    etSiteDitail.getText().toString(),
                    "0",
                    etConsignee.getText().toString(),
                    etConsigneePhone.getText().toString(),
                    slideBtn.isChecked() ? "1" : "0"
            );
        } else {
            // Only name, phone and detail are written back. The region stays as it was, because
            // the picker is disabled for this mode.
            address.name = etConsignee.getText().toString();
            address.telephone = etConsigneePhone.getText().toString();
            address.address = etSiteDitail.getText().toString();
            ((AddressContract.Presenter) presenter).updateOrderAddress(address);
        }
        // Set once the request is issued, whatever its result, so onBackPressedSupport stops asking.
        saved = true;
    }


    /**
     * In the host's edit mode this steps back one screen. Otherwise it closes the whole activity.
     */
    @Override
    public void destroyView() {
        boolean isEditMode = ConvertUtils.cast(getActivityContext(), AddressManage.class).isEditMode;
        if (isEditMode) {//编辑模式
            getActivityContext().onBackPressed();
        } else {
            getActivityContext().finish();
        }
    }

    /**
     * 是否有未保存修改
     *
     * @return true：是，false：否
     */
    public boolean hasUnsavedChanges() {
        // With the save button disabled, at least one field is empty, so this returns false and
        // the back press is not held.
        if (btnSave.isEnabled()) {
            if (address == null && addressInfo == null) {
                showUnsavedDialog();//有修改内容
            } else {
                //修改地址与原地址是否一致
                boolean isEqual = etConsignee.getEtText().getText().toString().equals(addressInfo.getName()) &&//收货人
                        etConsigneePhone.getEtText().getText().toString().replaceAll(" ", "").equals(addressInfo.getTelephone()) &&//收货人电话
                        new StringBuilder().append(addressInfo.getProvince()).append(" ")
                                .append(TextUtils.isEmpty(addressInfo.getCity()) ? "" : (addressInfo.getCity() + " "))
                                .append(TextUtils.isEmpty(addressInfo.getDistrict()) ? "" : (addressInfo.getDistrict() + " "))
                                .append(TextUtils.isEmpty(addressInfo.getTowns()) ? "" : addressInfo.getTowns()).toString().replaceAll(" ", "")
                                .equals(siteText.replaceAll(" ", ""))
                                &&//地址
                        etSiteDitail.getText().toString().equals(addressInfo.getAddress());//详细地址
                if (!isEqual) {
                    showUnsavedDialog();//有修改内容
                } else {
                    return false;//未修改内容
                }
            }
            // Returning true after showing the dialog holds the back press until the user chooses.
            return true;
        }
        return false;
    }

    /**
     * Returns hasUnsavedChanges until saved is set. The cancel and save actions both set saved, so
     * a later back press goes through.
     */
    @Override
    public boolean onBackPressedSupport() {
        return saved ? false : hasUnsavedChanges();
    }
}
