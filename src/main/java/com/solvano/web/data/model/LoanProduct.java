package com.solvano.web.data.model;

/**
 * A loan product offered in turn from the web page's "products" extra (JSON list).
 */
public class LoanProduct {
    private String id;
    private String productName;
    private String productUrl;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }
}
