package cn.vallavio.nbbaby.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements of a that are not in b, in a's order.
     */
    public static <T> List<T> subtract(Collection<T> a, Collection<T> b) {
        List<T> result = new ArrayList<>(a);
        if (b != null) {
            result.removeAll(b);
        }
        return result;
    }
}
