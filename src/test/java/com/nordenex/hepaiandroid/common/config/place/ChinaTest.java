package com.nordenex.hepaiandroid.common.config.place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The place lookups that the city and address screens use, on the bundled area list. */
@RunWith(RobolectricTestRunner.class)
public class ChinaTest {

    @Test
    public void cityLookupsReadBundledAreasAndCacheThem() {
        PlaceBase kezhou = China.getCityByName("新疆维吾尔自治区", "克孜勒苏");
        assertEquals("克州", kezhou.getName());
        assertEquals("1464869", kezhou.getArea_id());
        assertEquals("440300", China.getCityByName("广东省", "深圳").getArea_id());
        assertNull(China.getCityByName("广东省", "杭州"));
        // the bundled list was stored, so the cache-only lookups see it now
        assertEquals("广东省", China.getProvinceByCtiyCode("440300").getName());
        assertEquals("浙江省", China.getProvinceByCtiyCode("330000").getName());
        assertEquals("330100", China.getCityById(China.getAllProvinces(), "330100").getArea_id());
    }

    @Test
    public void locatedCityOutsideTheFormerNineIsFound() {
        // ConfigService looks a fix up by its names less their last character
        assertEquals("510100", China.getCityByName("四川", "成都").getArea_id());
    }
}
