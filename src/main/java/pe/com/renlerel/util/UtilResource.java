/*
 * Maps a favourite-place type to a drawable resource. Numeric ids 1 to 7 are first translated to
 * keywords, and keywords are then translated to drawables. Any unknown id or keyword falls back to
 * vector_ic_place.
 */
package pe.com.renlerel.util;

import pe.com.renlerel.R;

public class UtilResource {

    /**
     *
     * metodo para cargar recurso dependiendo del numero de id del string
     */
    public static int subFavoritoIcon(int id_tipo_favorito) {
        // Routing through the keyword overload keeps each drawable choice in one switch; for
        // example, id 3 becomes "work", which maps to vector_ic_business.
        switch (id_tipo_favorito) {
            case 1:
                return subFavoritoIcon("place");
            case 2:
                return subFavoritoIcon("home");
            case 3:
                return subFavoritoIcon("work");
            case 4:
                return subFavoritoIcon("store");
            case 5:
                return subFavoritoIcon("school");
            case 6:
                return subFavoritoIcon("restaurant");
            case 7:
                return subFavoritoIcon("bar");
            default:
                return R.drawable.vector_ic_place;
        }
    }

    /**
     * metodo para cargar recurso dependiendo de la palabra clave string
     */
    public static int subFavoritoIcon(String s_tipo_favorito) {
        // A Java switch on a String throws NullPointerException when the value is null, so callers
        // must pass a non-null keyword.
        switch (s_tipo_favorito) {
            case "place":
                return R.drawable.vector_ic_place;
            case "home":
                return R.drawable.vector_ic_home;
            case "work":
                return R.drawable.vector_ic_business;
            case "store":
                return R.drawable.vector_ic_store;
            case "school":
                return R.drawable.vector_ic_school;
            case "restaurant":
                return R.drawable.vector_ic_restaurant;
            case "bar":
                return R.drawable.vector_ic_local_bar;
            default:
                return R.drawable.vector_ic_place;
        }
    }

}
