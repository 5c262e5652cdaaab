/*
 * Holds the data for one sign-in method: an int type, compared against the TYPE_ constants, and a
 * map of string parameters that put writes and get reads.
 */
package com.nordenex.hepaiandroid.account.dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SocialInfo implements Serializable {
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_PASSWORD = 4;
    /**
     * Starts at 0, which matches none of the TYPE_ constants until setType is called.
     */
    private int mCurrentType;
   
    private HashMap<String, String> mParams = new HashMap<String, String>();
    
    public void put(String key, String value) {
        mParams.put(key, value);
    }
    
    public String get(String key) {
        return mParams.get(key);
    }
    
    public void setType(int type) {
        mCurrentType = type;
    }
    
    public int getType() {
        return mCurrentType;
    }
    
    /**
     * Returns the live map itself, so edits made through it are seen by get.
     */
    public Map<String, String> getParams() {
        return mParams;
    }
}
