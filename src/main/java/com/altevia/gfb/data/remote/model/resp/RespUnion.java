package com.altevia.gfb.data.remote.model.resp;

/**
 * UnionPay reply. result holds text or a JSON string (see Result); verCodeBase64 is the captcha.
 */
public class RespUnion {

    private String result;
    private String tokenValue;
    private String verCodeBase64;

    public String getResult() {
        return result;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    /**
     * The JSON inside result of the card info query.
     */
    public static class Result {

        private PBean p;

        public PBean getP() {
            return p;
        }

        public static class PBean {

            private DisplayCardInfoBean displayCardInfo;

            public DisplayCardInfoBean getDisplayCardInfo() {
                return displayCardInfo;
            }

            public static class DisplayCardInfoBean {

                private boolean creditCard;
                private String cardNumberDisplay;

                public boolean isCreditCard() {
                    return creditCard;
                }

                public String getCardNumberDisplay() {
                    return cardNumberDisplay;
                }
            }
        }
    }
}
