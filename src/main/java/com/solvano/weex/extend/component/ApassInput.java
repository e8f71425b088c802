/*
 * Password-style Weex input that sets a hide-returns transformation each time its type is set and
 * lets JavaScript clear it or replace its text.
 */
package com.solvano.weex.extend.component;

import android.text.method.HideReturnsTransformationMethod;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;

public class ApassInput extends WXInput {
    public ApassInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);

    }
    @Override
    public void setType(String type){
        // Set before the superclass applies the type, so any transformation the superclass sets
        // for that type replaces this one.
        getHostView().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        super.setType(type);
    }
    @JSMethod
    public void clear(){
        getHostView().getEditableText().clear();
    }
    @JSMethod
    public void setTextValue(String value){
        if(getHostView() != null){
            getHostView().setText(value);
            try {
                // Moves the cursor to the end of the new text; a null value makes length() throw,
                // and that exception is ignored.
                getHostView().setSelection(value.length());
            }catch (Exception e){

            }
        }
    }
}
