package com.elnorex.phonelocation.customize.dialog;

/**
 * 接口对话框
 */
public interface IDialogResultListener<T> {
    /**
     * 回调方法
     */
    void onDataResult(T t);
}
