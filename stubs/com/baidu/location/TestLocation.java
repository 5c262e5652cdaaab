// Part of the stand-in for the Baidu location SDK: the test position every location and geocode answer uses.
package com.baidu.location;

/**
 * The fixed test position, read from system properties so that a run or a test can set it:
 * -Dhepai.test.location=lat,lng (default 39.9087,116.3975, Beijing),
 * -Dhepai.test.province, -Dhepai.test.city (default 北京市) and -Dhepai.test.address (default 北京市东城区).
 */
public class TestLocation {

    public static double latitude() {
        return Double.parseDouble(position()[0].trim());
    }

    public static double longitude() {
        return Double.parseDouble(position()[1].trim());
    }

    public static String province() {
        return System.getProperty("hepai.test.province", "北京市");
    }

    public static String city() {
        return System.getProperty("hepai.test.city", "北京市");
    }

    public static String address() {
        return System.getProperty("hepai.test.address", "北京市东城区");
    }

    private static String[] position() {
        return System.getProperty("hepai.test.location", "39.9087,116.3975").split(",");
    }
}
