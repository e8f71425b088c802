package com.solvano.shopping.data.resp;

/**
 * cart/reelectSku: nothing of it is read.
 */
public class RespSkuInfo {
}
