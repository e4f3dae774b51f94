// Stand-in for the platform's array helpers: new arrays of the same component type.
package kd.bos.dataentity.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> T[] clone(T[] array) {
        return array == null ? null : array.clone();
    }

    /** A copy without the first element equal to the value. */
    public static <T> T[] removeElement(T[] array, Object element) {
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], element)) {
                T[] result = newArray(array, array.length - 1);
                System.arraycopy(array, 0, result, 0, i);
                System.arraycopy(array, i + 1, result, i, array.length - i - 1);
                return result;
            }
        }
        return array.clone();
    }

    @SafeVarargs
    public static <T> T[] addAll(T[] first, T... second) {
        if (first == null) {
            return clone(second);
        }
        if (second == null) {
            return first.clone();
        }
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static <T> T[] subarray(T[] array, int start, int end) {
        if (array == null) {
            return null;
        }
        int from = Math.max(0, start);
        int to = Math.min(array.length, end);
        return to <= from ? newArray(array, 0) : Arrays.copyOfRange(array, from, to);
    }

    public static <T> T[] add(T[] array, T element) {
        if (array == null) {
            @SuppressWarnings("unchecked")
            T[] result = (T[]) Array.newInstance(element == null ? Object.class : element.getClass(), 1);
            result[0] = element;
            return result;
        }
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = element;
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newArray(T[] like, int length) {
        return (T[]) Array.newInstance(like.getClass().getComponentType(), length);
    }
}
