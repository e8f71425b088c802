/*
 * Weex component for numeric code entry, built on a PwdEditText whose length cap comes from the
 * "maxLength" attribute and defaults to 6. Every text change, including one caused by clear(), is
 * sent to JavaScript as an "input" event and written back into the component's DOM attrs as
 * "value".
 */
package com.solvano.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import com.solvano.lib.view.PwdEditText;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class VCodeInput extends WXComponent<PwdEditText> {

    private static final String PROPERTY_NAME = "maxLength";

    private int mMaxLength = 6;
    /**
     * Holds the single length filter; setMaxLength replaces slot 0 and re-applies the whole array
     * to the host view.
     */
    private InputFilter[] inputFilters = new InputFilter[1];

    public VCodeInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected PwdEditText initComponentHostView(@NonNull Context context) {
        PwdEditText editText = new PwdEditText(context, 20);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputFilters[0] = new InputFilter.LengthFilter(mMaxLength);
        editText.setFilters(inputFilters);
        editText.addTextChangedListener(mWatcher);
        return editText;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case PROPERTY_NAME:
                // Returning true marks the key as handled, so the superclass never sees
                // "maxLength".
                setMaxLength(WXUtils.getInt(param));
                return true;
        }
        return super.setProperty(key, param);
    }

    private void setMaxLength(int param) {
        this.mMaxLength = param;
        inputFilters[0] = new InputFilter.LengthFilter(mMaxLength);
        getHostView().setFilters(inputFilters);
    }

    @JSMethod
    public void clear(){
        getHostView().getText().clear();
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after every edit, so clear() also produces an "input" event, with an empty
            // string.
            fireEvent("input",s.toString());
        }
    };

    private void fireEvent(String event, String value) {
        // A null event name returns without firing anything.
        if (event == null){
            return;
        }

        // Event payload for the JavaScript listener: the current text plus the time it was sent,
        // in milliseconds.
        Map<String, Object> params = new HashMap<>(2);
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());

        // The DOM update sets attrs.value to the typed text, so the DOM's value stays in step with
        // what the user entered.
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, String> attrsChanges = new HashMap<>();
        attrsChanges.put("value", value);
        domChanges.put("attrs", attrsChanges);

        WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), event, params, domChanges);
    }
}
