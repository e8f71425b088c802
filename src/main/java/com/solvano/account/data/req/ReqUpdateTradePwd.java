package com.solvano.account.data.req;

/**
 * Body of LoginSystemApi.updateTradePwd, which nothing calls.
 */
public class ReqUpdateTradePwd {
}
