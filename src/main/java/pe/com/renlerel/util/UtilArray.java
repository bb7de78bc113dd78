/*
 * Helpers that cast or convert lists of loosely typed objects into typed lists, and that cut one
 * page out of a list. getArrayListGenericCast is like Util.getListGenericCast, but it returns an
 * empty list instead of null when there is nothing to convert.
 */
package pe.com.renlerel.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;

public class UtilArray {

    /**
     * Casts without converting. A non-ArrayList argument throws ClassCastException at the
     * unchecked cast, null gives an empty list, and an element that is not a T makes T.cast throw.
     */
    public static <T> ArrayList<T> objectToArrayList(Object object, Class<T> T) {
        ArrayList<T> list_aux = new ArrayList<>();
        ArrayList<T> list = (ArrayList<T>) object;
        if (null != list) {
            for (T object_aux : list) {
                list_aux.add(T.cast(object_aux));
            }
        }
        return list_aux;
    }


    /**
     * Converts each element through a JSON round trip into T. An exception partway through returns
     * the elements converted so far.
     */
    public static <T> ArrayList<T> getArrayListGenericCast(List<Object> list, Class<T> T) {
        ArrayList<T> lista = new ArrayList<>();
        try {
            if (list != null) {
                if (list.size() > 0) {
                    for (Object beanFrontOption : list) {
                        //PARSE OBJETO BEAN TO JSON
                        String jsonList = BeanMapper.toJson(beanFrontOption);
                        Log.i("UTIL", "jsonList:" + jsonList);

                        //PARSE JSON TO OBJETO BEAN
                        Object aBeanFront = BeanMapper.fromJson(jsonList, T);
                        aBeanFront = BeanMapper.fromJson(jsonList, T);
                        lista.add(T.cast(aBeanFront));
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("UTIL", "Exception:[" + ex.getMessage() + "]");
            ex.printStackTrace();
        }
        return lista;
    }

    /**
     * Returns a subset of a list containing the items for the specified
     * 1 based page and page size. For example, if you wish to display
     *<code>25</code> items per page and you wish to display the second page of items,
     * pass in <code>25</code> for the page size and <code>2</code> for the page.
     *
     * @param list     the list to page through.
     * @param page     the 1-based page number. If the page starts beyond the end of the
     *                 list, an empty list is returned.
     * @param pageSize the size of each page. The smallest allowable page size is 1. A size of
     *                 <code>0</code> or lower results in an IllegalArgumentException.
     * @param <T>      The type of the list elements.
     * @return the subset as a page of the list
     * @throws IllegalArgumentException if page or pageSize is less than 1.
     */
    public static <T> List<T> getPage(List<T> list, int page, int pageSize) {
        if (pageSize <= 0 || page <= 0) {
            throw new IllegalArgumentException("invalid page size: " + pageSize);
        }
        // Example: page 2 with size 25 over 30 items gives fromIndex 25 and toIndex min(50, 30) =
        // 30, which is 5 items.
        int fromIndex = (page - 1) * pageSize;
        // When fromIndex equals the size, subList(from, from) returns an empty list. The result is
        // a subList view backed by the caller's list.
        if (list == null || list.size() < fromIndex) {
            return Collections.emptyList();
        }
        // toIndex exclusive
        return list.subList(fromIndex, Math.min(fromIndex + pageSize, list.size()));
    }
}
