/*
 * Keeps the TRRecientes table of recent places in the app's SQLite database and counts how often
 * each one is used. fnSaveOrUpdate is the public write path. It looks up a row with the same
 * latitud, longitud and tipo through fnExist, then either inserts a new row with contador 1
 * through fnSave or raises the stored contador by one through fnUpdate. fnListAll reads back the
 * places of one tipo, most used first.
 */
package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanRecientes;

public class DaoRecientes extends DAOGestor{
    private Context context;

    public DaoRecientes(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
    }

    /**
     * Returns the first stored row whose latitud, longitud and tipo all equal the input's, or null
     * when none does; the listener fills a list, and only its first element is used.
     */
    private BeanRecientes fnExist(BeanRecientes poInput) {

        double latitud = poInput.getLatitud();
        double longitud =poInput.getLongitud();
        int tipo = poInput.getTipo();

        final ArrayList<BeanRecientes> loGeneralList = new ArrayList<BeanRecientes>();
        StringBuilder sb = new StringBuilder();

        sb.append(" Select ");
        sb.append(" idRecientes, ");
        sb.append(" nombre, ");
        sb.append(" descripcion, ");
        sb.append(" latitud, ");
        sb.append(" longitud, ");
        sb.append(" contador, ");
        sb.append(" tipo");
        sb.append(" from TRRecientes");
        sb.append(" WHERE ");
        // Coordinates are appended as Java double text and compared with plain equality, so
        // 12.04640001 does not match a stored 12.0464.
        sb.append(" latitud=");
        sb.append(latitud);
        sb.append(" AND ");
        sb.append(" longitud=");
        sb.append(longitud);
        sb.append(" AND ");
        sb.append(" tipo=");
        sb.append(tipo);
        sb.append(" LIMIT 1");

        // Columns are read by position, so this order must match the select list: id, nombre,
        // descripcion, latitud, longitud, contador, tipo.
        getSQLQuery(sb.toString(), new RowListener() {
            @Override
            public void setRow(long rowid, Cursor c) {
                BeanRecientes lobemapdet = new BeanRecientes();

                lobemapdet.setIdRecientes(c.getString(0));
                lobemapdet.setNombre(c.getString(1));
                lobemapdet.setDescripcion(c.getString(2));
                lobemapdet.setLatitud(c.getDouble(3));
                lobemapdet.setLongitud(c.getDouble(4));
                lobemapdet.setContador(c.getInt(5));
                lobemapdet.setTipo(c.getInt(6));
                loGeneralList.add(lobemapdet);

            }
        });
        BeanRecientes response = null;
        if (loGeneralList.isEmpty() == false)
            response = loGeneralList.get(0);
        return response;
    }

    /**
     * Lists the places of the given tipo by contador, highest first. With masRecientes only the
     * top two come back; for example, counts 7, 4 and 1 yield the rows with 7 and 4. An empty
     * table gives an empty list, never null.
     */
    public ArrayList<BeanRecientes> fnListAll(int tipoRecientes, boolean masRecientes) {
        Log.d("DaoRecientes","fnListAll");

        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT");
        sb.append(" idRecientes,");
        sb.append(" nombre,");
        sb.append(" descripcion,");
        sb.append(" latitud,");
        sb.append(" longitud,");
        sb.append(" contador,");
        sb.append(" tipo");
        sb.append(" FROM TRRecientes");
        sb.append(" WHERE tipo = ");
        sb.append(tipoRecientes);
        sb.append(" ORDER BY contador DESC");
       if (masRecientes) sb.append(" LIMIT 2");

        final ArrayList<BeanRecientes> loGeneralList = new ArrayList<BeanRecientes>();
        getSQLQuery(sb.toString(), new RowListener() {
            @Override
            public void setRow(long rowid, Cursor c) {
                BeanRecientes lobemapdet = new BeanRecientes();


                lobemapdet.setIdRecientes(c.getString(0));
                lobemapdet.setNombre(c.getString(1));
                lobemapdet.setDescripcion(c.getString(2));
                lobemapdet.setLatitud(c.getDouble(3));
                lobemapdet.setLongitud(c.getDouble(4));
                lobemapdet.setContador(c.getInt(5));
                lobemapdet.setTipo(c.getInt(6));
                loGeneralList.add(lobemapdet);
            }
        });

        return loGeneralList;

    }

    /**
     * Inserts one row and returns the batch result, or false if building or running it throws.
     * Single quotes in nombre and descripcion are doubled so they stay inside their literals, and
     * a null value is written as the text null by String.valueOf.
     */
    private boolean fnSave(BeanRecientes loInput) {

        try {

            StringBuffer sb = new StringBuffer();

            sb.append("INSERT INTO TRRecientes (");
            sb.append(" idRecientes,");
            sb.append(" nombre,");
            sb.append(" descripcion,");
            sb.append(" latitud,");
            sb.append(" longitud,");
            sb.append(" contador,");
            sb.append(" tipo");
            sb.append(") VALUES (");
            // The id goes in unquoted, while latitud, longitud, contador and tipo are written
            // inside quotes.
            sb.append(loInput.getIdRecientes());
            sb.append(",'");
            sb.append(String.valueOf(loInput.getNombre()).replace("'", "''"));
            sb.append("','");
            sb.append(String.valueOf(loInput.getDescripcion()).replace("'", "''"));
            sb.append("','");
            sb.append(loInput.getLatitud());
            sb.append("','");
            sb.append(loInput.getLongitud());
            sb.append("','");
            sb.append(loInput.getContador());
            sb.append("','");
            sb.append(loInput.getTipo());
            sb.append("')");

            List<String> lList = new ArrayList<String>();
            lList.add(sb.toString());
            return executeSQLBatch(lList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the bean's defaults first, then lets a matching stored row replace the input, so on a
     * match the caller's nombre and descripcion are not written.
     */
    public boolean fnSaveOrUpdate(BeanRecientes loInput) {


        loInput.setDefaults();

        BeanRecientes loExist = fnExist(loInput);
        if (loExist != null) loInput = loExist;

        // When the chosen bean has an empty id it is treated as new: it gets the current time in
        // milliseconds as its id and starts at contador 1. Otherwise the counter goes up by one;
        // for example, 3 becomes 4.
        if (loInput.getIdRecientes().isEmpty()) {
            loInput.setIdRecientes(String.valueOf(System.currentTimeMillis()));
            loInput.setContador(1);
            return fnSave(loInput);
        } else {
            loInput.setContador(loInput.getContador() + 1);
            return fnUpdate(loInput);
        }
    }

    /**
     * Writes only contador and selects the row by idRecientes as a quoted value; every other
     * column keeps its stored value.
     */
    private boolean fnUpdate(BeanRecientes tbGeneral) {

        try {

            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE TRRecientes SET");
            sb.append(" contador = ");
            sb.append(tbGeneral.getContador());
            sb.append(" where idRecientes = '");
            sb.append(tbGeneral.getIdRecientes());
            sb.append("'");


            List<String> lList = new ArrayList<String>();
            lList.add(sb.toString());
            return executeSQLBatch(lList);

        } catch (Exception e) {

            Log.d(getClass().getSimpleName(), "Error SQL <fnLimpiarActivo>: " + e.getMessage());
        }
        return false;
    }

}
