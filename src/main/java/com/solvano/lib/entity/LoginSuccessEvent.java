package com.solvano.lib.entity;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
}
