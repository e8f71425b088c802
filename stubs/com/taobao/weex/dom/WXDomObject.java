// Stand-in for the Weex SDK's WXDomObject (Weex is not served by any registry): a node of the
// page, known by its ref.
package com.taobao.weex.dom;

public class WXDomObject {
    private final String ref;

    public WXDomObject(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
