package com.elnorex.phonelocation.net;

/**
 * 重置密码响应BEAN
 *
 */

public class ResetPasswordResponseBean extends ResponseBaseBean {
}
