package com.solvano.account.data.req;

/**
 * Body of LoginSystemApi.transAuth, which nothing calls.
 */
public class ReqTransAuth {
}
