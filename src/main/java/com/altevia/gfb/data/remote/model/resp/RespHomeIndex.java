/*
 * Holds the home index reply, nested as products, then cash, then the apply status and
 * credit-expire flag. Each level is a separate object that can be null, so callers walking the
 * chain must check every step.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Home products; only the cash product is read.
 */
public class RespHomeIndex {

    private ProductsBean products;

    public ProductsBean getProducts() {
        return products;
    }

    public static class ProductsBean {

        private CashBean cash;

        public CashBean getCash() {
            return cash;
        }

        public static class CashBean {

            private int applyStatus;
            private boolean creditExpire;

            public int getApplyStatus() {
                return applyStatus;
            }

            public boolean isCreditExpire() {
                return creditExpire;
            }
        }
    }
}
