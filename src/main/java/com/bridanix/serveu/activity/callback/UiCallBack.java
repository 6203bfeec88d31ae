/*
 * Contract with a single int-returning method, getLayoutId, for implementers to supply.
 */
package com.bridanix.serveu.activity.callback;

public interface UiCallBack {
    int getLayoutId();
}
