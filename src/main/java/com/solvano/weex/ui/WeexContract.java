package com.solvano.weex.ui;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.weex.data.RenderError;

/**
 * Weex页面加载：选出本地或在线bundle后交给页面渲染
 */
public interface WeexContract {

    interface View extends BaseView {
        /**
         * Called on the presenter's thread with the url of the online bundle.
         */
        void onOnlineBundle(String bundleUrl, String version);

        /**
         * Called on the presenter's thread with the source read from the local bundle file.
         */
        void onLocalBundle(String bundleSource, String version);

        void onRenderError(RenderError error);
    }

    interface Presenter extends LifecyclePresenter {
        void loadWeex(String lineId);

        long getLoadTime();

        String getVersion();

        /**
         * "online" or "local".
         */
        String getLoadType();
    }
}
