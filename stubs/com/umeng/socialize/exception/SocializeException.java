// Stand-in for the Umeng share SDK's SocializeException: a failed share or login.
package com.umeng.socialize.exception;

/** A share or login failure. */
public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
