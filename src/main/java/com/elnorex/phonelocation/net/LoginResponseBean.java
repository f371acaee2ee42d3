package com.elnorex.phonelocation.net;

/**
 * 登录响应
 */
public class LoginResponseBean extends ResponseBaseBean<LoginResponseBean> {
}
