/*
 * A generic single-method callback that hands over one value of type T.
 */
package com.elnorex.phonelocation.customize.dialog;

public interface Callback<T> {
    void call(T t);
}
