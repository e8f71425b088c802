/*
 * Holds the popups as a list of PopupConfBean. Unlike the JSON-parcelled beans, PopupConfBean
 * writes its four strings by hand. The Parcel constructor reads them back in the same order:
 * picture url, content link, product id, name.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The popups of popup/query.
 */
public class RespPopResult {

    private List<PopupConfBean> popupConfList;

    public List<PopupConfBean> getPopupConfList() {
        return popupConfList;
    }

    public static class PopupConfBean implements Parcelable {

        private String pictureUrl;
        private String contentLink;
        private String productId;
        private String popupName;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getContentLink() {
            return contentLink;
        }

        public String getProductId() {
            return productId;
        }

        public String getPopupName() {
            return popupName;
        }

        /**
         * Declared because the Parcel constructor removes the default one. Code that creates a
         * bean without a Parcel relies on it.
         */
        public PopupConfBean() {
        }

        /**
         * The reads must follow writeToParcel exactly. A new field has to go at the same position
         * in both, or every later string lands in the wrong field.
         */
        protected PopupConfBean(Parcel in) {
            pictureUrl = in.readString();
            contentLink = in.readString();
            productId = in.readString();
            popupName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pictureUrl);
            dest.writeString(contentLink);
            dest.writeString(productId);
            dest.writeString(popupName);
        }

        public static final Creator<PopupConfBean> CREATOR = new Creator<PopupConfBean>() {
            @Override
            public PopupConfBean createFromParcel(Parcel in) {
                return new PopupConfBean(in);
            }

            @Override
            public PopupConfBean[] newArray(int size) {
                return new PopupConfBean[size];
            }
        };
    }
}
