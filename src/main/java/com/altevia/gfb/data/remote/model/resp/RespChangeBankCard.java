package com.altevia.gfb.data.remote.model.resp;

/**
 * Reply of a bank card change; callers act on the status only.
 */
public class RespChangeBankCard {
}
