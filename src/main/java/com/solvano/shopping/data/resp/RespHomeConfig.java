package com.solvano.shopping.data.resp;

/**
 * home/config/active: only the server time of its answer is read.
 */
public class RespHomeConfig {
}
