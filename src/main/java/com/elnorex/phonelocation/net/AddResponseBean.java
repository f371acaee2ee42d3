package com.elnorex.phonelocation.net;

/**
 * 金币增加响应请求
 */

public class AddResponseBean extends ResponseBaseBean<AddResponseBean> {
}
