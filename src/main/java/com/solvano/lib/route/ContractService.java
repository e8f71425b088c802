/*
 * ARouter service interface that declares no methods of its own; it only nests ContractInfo, a
 * plain mutable holder of display fields, and a callback that receives one loaded ContractInfo.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ContractService extends IProvider {

    class ContractInfo {
        public String url;
        public String imageUrl;
        public String description;
        public String title;
        public boolean checked;
        public String code;
        public String message;
        public String source;
        public String subtitle;
        public String date;
        public int count;
        public double price;
    }

    interface ContractInfoCallback {
        void onLoaded(ContractInfo info);
    }
}
