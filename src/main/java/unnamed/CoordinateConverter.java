/*
 * Pure static math with no state: gcj02ToBd09 and bd09ToGcj02 are closed-form opposites of each
 * other, and gcj02ToWgs84 subtracts an offset built from the two transform helpers, scaled to
 * degrees. Every method takes and returns latitude first, then longitude.
 */
package unnamed;

/**
 * Converts coordinates between the map systems the app meets: WGS-84 (GPS), GCJ-02 (Chinese
 * maps) and BD-09 (Baidu maps).
 */
public class CoordinateConverter {

    /**
     * The angle factor for the small sine and cosine nudges that the two BD-09 methods apply to
     * the radius and the angle.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** A latitude and longitude pair. */
    public static class LatLng2 {
        private final double lat;
        private final double lng;

        public LatLng2(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * The point is treated as the vector (lng, lat). z is its length plus a latitude-dependent
     * nudge, and theta is its angle plus a longitude-dependent nudge. Then sin gives the latitude
     * part and cos the longitude part, before the fixed shifts are added.
     */
    public static LatLng2 gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new LatLng2(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * Reverses gcj02ToBd09 step by step: it takes the fixed shifts off first, then subtracts the
     * same radius and angle nudges instead of adding them.
     */
    public static LatLng2 bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng2(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** Inverts the GCJ-02 offset by taking the offset at the given point (good to a few metres). */
    public static LatLng2 gcj02ToWgs84(double lat, double lng) {
        // x and y passed to the helpers are the longitude minus 105 and the latitude minus 35, as
        // both helpers expect.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The helper results are turned into degrees by dividing by radius terms built from A and
        // EE at this latitude, where magic is 1 − EE·sin²(lat). The longitude term also carries
        // cos(lat).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng2(lat - dLat, lng - dLng);
    }

    /**
     * A polynomial in the shifted x and y plus three sine series; transformLng has the same shape
     * with its own coefficients.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
