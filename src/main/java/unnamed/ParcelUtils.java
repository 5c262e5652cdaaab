/*
 * Turns an object into raw Parcel bytes and back, using writeValue and readValue with this class's
 * own class loader. unmarshall rewinds to position 0 before reading; its unchecked cast means a
 * wrong T fails only where the result is used.
 */
package unnamed;

import android.os.Parcel;

class ParcelUtils {
    private final static ClassLoader classLoader;

    static {
        classLoader = ParcelUtils.class.getClassLoader();
    }

    static <T> T unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        T to = (T) parcel.readValue(classLoader);
        parcel.recycle();
        return to;
    }

    static byte[] marshall(Object t) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(t);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
