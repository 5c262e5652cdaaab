/*
 * Round-trips a value through Parcel bytes with writeValue and readValue, resolving classes
 * through this class's loader and recycling each pooled Parcel after use.
 */
package unnamed;

import android.os.Parcel;

class ParcelUtils2 {
    private static final ClassLoader classLoader = ParcelUtils2.class.getClassLoader();

    static <T> T deserialize(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        T result = (T) parcel.readValue(classLoader);
        parcel.recycle();
        return result;
    }

    static byte[] serialize(Object object) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(object);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }
}
