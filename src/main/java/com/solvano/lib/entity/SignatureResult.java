package com.solvano.lib.entity;

/**
 * 电子签名结果: id and date of the saved signature.
 */
public class SignatureResult {
    public String id;
    public String date;
}
