// Stand-in for Chuanglan's sign-in page look (outside SDK, not served by any registry). The
// stand-in shows no sign-in page, so the settings are taken and not kept.
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class ShanYanUIConfig {

    public static final class Builder {
        public Builder setNavText(String text) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavReturnImgPath(String name) { return this; }
        public Builder setLogBtnImgPath(String name) { return this; }
        public Builder setLogoImgPath(String name) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) { return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
