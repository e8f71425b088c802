/*
 * Event object that carries one WeChat response errCode; value stays 0 until the sender sets it.
 */
package com.altevia.ajqh.wxapi;

public class WxHolder {

    public int value = 0;
}
