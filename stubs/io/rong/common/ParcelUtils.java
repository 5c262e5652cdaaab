// Stand-in for RongCloud's ParcelUtils: writes and reads single Parcelables and lists of them.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, Parcelable model) {
        out.writeParcelable(model, 0);
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readParcelable(cls.getClassLoader());
    }

    public static void writeListToParcel(Parcel out, List<? extends Parcelable> list) {
        out.writeInt(list == null ? -1 : list.size());
        if (list != null) {
            for (Parcelable item : list) {
                out.writeParcelable(item, 0);
            }
        }
    }

    public static <T extends Parcelable> ArrayList<T> readListFromParcel(Parcel in, Class<T> cls) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            T item = in.readParcelable(cls.getClassLoader());
            list.add(item);
        }
        return list;
    }
}
