/*
 * Reads zone data: zone styles from GRZona, outline points from GRZonaPuntos and points of
 * interest from GRZonaPuntosInteres, all linked by idZona. A caller can list every zone or fetch
 * one by id, then pass its idZona to the two point methods. Each method builds a SELECT, lets
 * getSQLQuery pass every row to a RowListener that fills a bean by column position, and returns
 * what it collected. Nothing here writes to the database.
 */
package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

public class DaoZonas extends DAOGestor {
    private Context context;

    public DaoZonas(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context=context;
    }

    /**
     * Permite listar todos las zonas de esta tabla
     * */
    public ArrayList<BeanZona> fnAllZonasDistrito(){
        Log.d("...","fnAllZonasDistrito");

        // The indexes read below follow this column order. fillColor and strokeColor are kept as
        // the stored text, alpha is read as a float and strokeSize as an int.
        StringBuilder loStrBld = new StringBuilder()
                .append(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito")
                .append(" from GRZona");

        ArrayList<BeanZona> loList = new ArrayList<>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            @Override
            public void setRow(long arg0, Cursor loCur) {
                BeanZona loBean = new BeanZona();
                loBean.setIdZona(loCur.getInt(0));
                loBean.setDescripcion(loCur.getString(1));
                loBean.setFillColor(loCur.getString(2));
                loBean.setStrokeColor(loCur.getString(3));
                loBean.setStrokeSize(loCur.getInt(4));
                loBean.setAlpha(loCur.getFloat(5));
                loBean.setDistrito(loCur.getString(6));
                loList.add(loBean);
            }
        });

        return loList;
    }

    /**
     * Permite obtener la zona con el idZona indicado, o null si no existe
     * */
    public BeanZona fnZonasDistrito(final int idZona){
        Log.d("...","fnAllZonasDistrito");

        // Same query and mapping as fnAllZonasDistrito, narrowed to one idZona.
        StringBuilder loStrBld = new StringBuilder()
                .append(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito")
                .append(" from GRZona")
                .append(" where idZona="+idZona);

        ArrayList<BeanZona> loList = new ArrayList<>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            @Override
            public void setRow(long arg0, Cursor loCur) {
                BeanZona loBean = new BeanZona();
                loBean.setIdZona(loCur.getInt(0));
                loBean.setDescripcion(loCur.getString(1));
                loBean.setFillColor(loCur.getString(2));
                loBean.setStrokeColor(loCur.getString(3));
                loBean.setStrokeSize(loCur.getInt(4));
                loBean.setAlpha(loCur.getFloat(5));
                loBean.setDistrito(loCur.getString(6));
                loList.add(loBean);
            }
        });

        // If several rows share the id, only the first one the query returned is used.
        return loList.isEmpty() ? null : loList.get(0);
    }


    /**
     * Permite listar todos los puntos de la zona de esta tabla
     *
     * @param idZona
     * */
    public ArrayList<BeanZonaPunto> fnAllZonasPuntos(int idZona){
        Log.d("...","fnAllZonasPuntos");
        // A zone with no points gives an empty list, not null.
        String filtro = " where idZona="+idZona;

        StringBuilder loStrBld = new StringBuilder()
                .append(" Select idZona,latitud,longitud")
                .append(" from GRZonaPuntos")
                .append(filtro);

        ArrayList<BeanZonaPunto> loList = new ArrayList<>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            @Override
            public void setRow(long arg0, Cursor loCur) {
                BeanZonaPunto loBean = new BeanZonaPunto();
                loBean.setIdZona(loCur.getInt(0));
                // Coordinates are read with getFloat, so they keep only about seven significant
                // digits; a value like 12.3456789 comes back rounded near its seventh digit.
                loBean.setLatitud(loCur.getFloat(1));
                loBean.setLongitud(loCur.getFloat(2));
                loList.add(loBean);
            }
        });

        return loList;
    }

    /**
     * Permite listar todos los puntos de interes de la zona de esta tabla
     * */
    public ArrayList<BeanZonaPuntoInteres> fnAllZonasPuntosInteres(int idZona){
        Log.d("...","fnAllZonasPuntosInteres");
        String filtro = " where idZona="+idZona;
        StringBuilder loStrBld = new StringBuilder()
                .append(" Select idZona,latitud,longitud,descripcion")
                .append(" from GRZonaPuntosInteres")
                .append(filtro);

        // Each point of interest also carries descripcion, read from column 3. As with outline
        // points, a zone with none gives an empty list.
        ArrayList<BeanZonaPuntoInteres> loList = new ArrayList<>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            @Override
            public void setRow(long arg0, Cursor loCur) {
                BeanZonaPuntoInteres loBean = new BeanZonaPuntoInteres();
                loBean.setIdZona(loCur.getInt(0));
                loBean.setLatitud(loCur.getFloat(1));
                loBean.setLongitud(loCur.getFloat(2));
                loBean.setDescripcion(loCur.getString(3));
                loList.add(loBean);
            }
        });

        return loList;
    }
}
