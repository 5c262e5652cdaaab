// Stand-in for the Baidu location SDK's BDLocation: a location fix, here always the test position of TestLocation.
package com.baidu.location;

/** One location fix. */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude = TestLocation.latitude();
    private final double longitude = TestLocation.longitude();
    private final Address address = new Address(TestLocation.address());

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 30f;
    }

    /** 161: a fix from the network. */
    public int getLocType() {
        return 161;
    }

    public String getProvince() {
        return TestLocation.province();
    }

    public String getCity() {
        return TestLocation.city();
    }

    public Address getAddress() {
        return address;
    }
}
