/*
 * Wraps one popup config holding a picture url, content link, name and product id as strings.
 * popupConf stays null if the reply lacks it, so callers check it before reading.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * The popup configured for a place in the app.
 */
public class RespPopResult {

    private PopupConfBean popupConf;

    public PopupConfBean getPopupConf() {
        return popupConf;
    }

    public static class PopupConfBean {

        private String pictureUrl;
        private String contentLink;
        private String popupName;
        private String productId;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getContentLink() {
            return contentLink;
        }

        public String getPopupName() {
            return popupName;
        }

        public String getProductId() {
            return productId;
        }
    }
}
