/*
 * Wraps the answer of the shop list request: a result code, a message, a has_more flag and a
 * ShopInfo page in data.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the shop list request.
 */
public class ShopResponse implements Serializable {
    /**
     * Unlike BaseResponse, this class has no isSuccess, so callers compare the result code
     * themselves.
     */
    private int result;
    private ShopInfo data;
    /**
     * The has_more flag arrives as text rather than as a boolean.
     */
    private String has_more;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ShopInfo getData() {
        return data;
    }

    public void setData(ShopInfo data) {
        this.data = data;
    }

    public String getHas_more() {
        return has_more;
    }

    public void setHas_more(String has_more) {
        this.has_more = has_more;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
