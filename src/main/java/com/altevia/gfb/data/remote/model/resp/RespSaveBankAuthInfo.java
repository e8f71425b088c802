package com.altevia.gfb.data.remote.model.resp;

/**
 * Reply of the saved bank card step.
 */
public class RespSaveBankAuthInfo extends RespSaveIdentityApprove {
}
