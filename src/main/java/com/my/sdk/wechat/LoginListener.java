package com.my.sdk.wechat;

import com.my.common.exception.MyAppException;

/**
 * Result of a WeChat sign-in.
 */
public interface LoginListener {

    /**
     * @param code the auth code WeChat answered with
     */
    void onSuccess(String code);

    /**
     * Called when the request could not be sent, or when WeChat answers with an error code.
     */
    void onFailure(MyAppException e);
}
