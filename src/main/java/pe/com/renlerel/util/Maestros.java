/*
 * Two static shortcuts, each building a DaoMaestros for the given context and reading the rows of
 * one COD_TABLA code; the constants name those codes.
 */
package pe.com.renlerel.util;

import android.content.Context;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * Lists of the local master table GRMaestro (COD_TABLA, DESCRIPTION, VALUE, COD_ID), which the
 * server's master-data download fills. Each list is one COD_TABLA code:
 * <ul>
 * <li>{@value #COD_OPCION_CALIFICAR}: reasons offered when rating a trip. DESCRIPTION is the chip
 * text and VALUE the reason id, which must parse as an int.</li>
 * <li>{@value #COD_TIPO_FAVORITO}: icons of a favourite place. VALUE is the icon key read by
 * UtilResource.subFavoritoIcon(String) ("place", "home", "work", "store", "school",
 * "restaurant", "bar") and COD_ID the tipoFavorito stored with the favourite (1 to 7 in the same
 * order).</li>
 * </ul>
 * A code without rows gives an empty list, never null.
 */
public class Maestros {

    /**
     * Must match COD_TABLA exactly; any other spelling finds no rows and gives an empty list.
     */
    public static final String COD_OPCION_CALIFICAR = "OPCION_CALIFICAR";
    public static final String COD_TIPO_FAVORITO = "TIPO_FAVORITO";

    public static ArrayList<BeanMaestro> opcionCalificar(Context context) {
        // A new DAO on every call, so each call reads the table as it stands now; nothing is
        // cached.
        return new DaoMaestros(context).fnObtenerMaestros(COD_OPCION_CALIFICAR);
    }

    public static ArrayList<BeanMaestro> tipoFavoritos(Context context) {
        // Same read as opcionCalificar, for the favourite icons.
        return new DaoMaestros(context).fnObtenerMaestros(COD_TIPO_FAVORITO);
    }
}
