/*
 * Serializable holder for a place's address and its latitude and longitude, all kept as text with
 * plain getters and setters that accept any string or null, so coordinates are never parsed or
 * range-checked here.
 */
package unnamed;

import java.io.Serializable;

/**
 * The place block of a club page.
 */
public class LocationInfo implements Serializable {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
