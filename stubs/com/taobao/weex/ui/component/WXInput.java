// Stand-in for the Weex SDK's WXInput (Weex is not served by any registry): the <input> component,
// an EditText whose "type" attribute sets its input type (password ones hidden).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXInput extends WXComponent<EditText> {

    /**
     * isLazy is dropped here and never reaches the superclass; Weex's WXInput hands it on to its
     * superclass constructor.
     */
    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected EditText initComponentHostView(@NonNull Context context) {
        return new EditText(context);
    }

    public void setType(String type) {
        if (type == null || getHostView() == null) {
            return;
        }
        switch (type) {
            case "password":
                getHostView().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case "tel":
                getHostView().setRawInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "number":
                getHostView().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "email":
                getHostView().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                getHostView().setRawInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }
}
