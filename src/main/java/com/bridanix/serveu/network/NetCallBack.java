package com.bridanix.serveu.network;

/**
 * Both methods run on OkHttp's thread; type is the tag passed with the request.
 */
public interface NetCallBack {
    void onSucceed(int type, String response);

    void onFailed(int type, String error);
}
