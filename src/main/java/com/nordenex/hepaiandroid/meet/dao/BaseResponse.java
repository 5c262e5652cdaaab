package com.nordenex.hepaiandroid.meet.dao;

import unnamed.BaseResponse2;

/**
 * The envelope of an API response: result 1 is success, msg the server's message.
 */
public class BaseResponse extends BaseResponse2 {

    public boolean isSuccess() {
        return getResult() == 1;
    }
}
