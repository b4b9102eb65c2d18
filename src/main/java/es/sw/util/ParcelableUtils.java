/*
 * Writes an Integer-keyed map of Parcelables into a Parcel as a flat sequence, and reads it back.
 * The two methods must be used as a pair, because the read follows the exact order the write
 * produced.
 */
package es.sw.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableUtils {

    /**
     * Writes the size, then each key followed by its value. readMapWithIntegerKey reads this
     * layout back.
     */
    public static void writeMapWithIntegerKey(Parcel dest, Map<Integer, ? extends Parcelable> map, int flags) {
        // For {1: a, 5: b} the parcel holds 2, then 1, a, 5, b, with the pairs in the map's
        // iteration order.
        dest.writeInt(map.size());
        for (Map.Entry<Integer, ? extends Parcelable> entry : map.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    /**
     * The parcel must be positioned at the size that writeMapWithIntegerKey wrote. classLoader is
     * used to unmarshal each value, and a null value is stored as null under its key.
     */
    public static <V extends Parcelable> Map<Integer, V> readMapWithIntegerKey(Parcel in, ClassLoader classLoader) {
        int size = in.readInt();
        Map<Integer, V> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            V value = in.readParcelable(classLoader);
            map.put(key, value);
        }
        return map;
    }
}
