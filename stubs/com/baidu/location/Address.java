// Stand-in for the Baidu location SDK's Address: the street address of a fix.
package com.baidu.location;

/** A fix's address. */
public class Address {

    public final String address;

    Address(String address) {
        this.address = address;
    }
}
