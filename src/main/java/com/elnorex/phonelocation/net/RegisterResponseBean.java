package com.elnorex.phonelocation.net;

/**
 * 注册响应
 */
public class RegisterResponseBean extends ResponseBaseBean<RegisterResponseBean> {
}
