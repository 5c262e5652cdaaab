// Part of the stand-in for the Baidu location SDK: the test position every location and geocode answer uses.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed test position, read from system properties so that a run or a test can set it:
 * -Dhepai.test.location=lat,lng (default 39.9087,116.3975, Beijing),
 * -Dhepai.test.province, -Dhepai.test.city (default 北京市) and -Dhepai.test.address (default 北京市东城区);
 * and the test places that POI searches and geocodes find: -Dhepai.test.pois="name|address|lat|lng;..." (by
 * default a few places around the default position).
 */
public class TestLocation {

    private static final String PLACES = "天安门广场|北京市东城区东长安街|39.9087|116.4040;"
            + "中山公园|北京市东城区中华路4号|39.9120|116.3980;"
            + "国家大剧院|北京市西城区西长安街2号|39.9050|116.3960;"
            + "前门大街|北京市东城区前门大街|39.8990|116.4040";

    public static double latitude() {
        return Double.parseDouble(position()[0].trim());
    }

    public static double longitude() {
        return Double.parseDouble(position()[1].trim());
    }

    public static String province() {
        return setting("hepai.test.province", "北京市");
    }

    public static String city() {
        return setting("hepai.test.city", "北京市");
    }

    public static String address() {
        return setting("hepai.test.address", "北京市东城区");
    }

    private static String[] position() {
        return setting("hepai.test.location", "39.9087,116.3975").split(",");
    }

    /** A setting's value, or its default where it is unset or given empty (as the start command passes it). */
    private static String setting(String name, String fallback) {
        String value = System.getProperty(name, "");
        return value.isEmpty() ? fallback : value;
    }

    /** The test places, each with its city (the address up to 市). */
    public static List<PoiInfo> places() {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        for (String place : setting("hepai.test.pois", PLACES).split(";")) {
            String[] fields = place.split("\\|");
            PoiInfo poi = new PoiInfo();
            poi.uid = String.valueOf(places.size() + 1);
            poi.name = fields[0].trim();
            poi.address = fields[1].trim();
            poi.city = poi.address.substring(0, poi.address.indexOf('市') + 1);
            poi.location = new LatLng(Double.parseDouble(fields[2].trim()), Double.parseDouble(fields[3].trim()));
            places.add(poi);
        }
        return places;
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLng a, LatLng b) {
        if (a == null) {
            return 0;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }
}
