/*
 * Keeps a short history of recent places in the TRRecientes table, ordered by recency rather than
 * by use count. fnSaveOrUpdate looks up a row with the same latitud and longitud regardless of
 * tipo. A new place is inserted with a time-based id, and a known one is updated with a fresh
 * time-based id, which moves it to the front. fnListAll first prunes the table through
 * fnDeleteRecent, keeping the three highest ids, then returns the rows by id, highest first. Ids
 * come from System.currentTimeMillis, so a later save normally gets a higher id.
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

public class DaoRecientesDirecto extends DAOGestor{
    private Context context;

    public DaoRecientesDirecto(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
    }

    /**
     * Same lookup shape as for a tipo-aware match but without tipo, so a place stored under any
     * tipo matches; returns null when nothing matches.
     */
    private BeanRecientes fnExist(BeanRecientes poInput) {

        double latitud = poInput.getLatitud();
        double longitud =poInput.getLongitud();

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
        // Coordinates are compared for exact equality of their double text, so 12.04640001 does
        // not match a stored 12.0464.
        sb.append(" WHERE ");
        sb.append(" latitud=");
        sb.append(latitud);
        sb.append(" AND ");
        sb.append(" longitud=");
        sb.append(longitud);
        sb.append(" LIMIT 1");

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
     * Prunes before reading, so listing also deletes rows. The result is always a new list, empty
     * if nothing remains.
     */
    public ArrayList<BeanRecientes> fnListAll(boolean masRecientes) {
        Log.d("DaoRecientes","fnListAll");

        //Borrar Recientes Antiguos
        fnDeleteRecent();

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
        sb.append(" ORDER BY idRecientes DESC"); // POR FECHA DE MANERA DESCENDENTE
        if (masRecientes) sb.append(" LIMIT 3"); //SOLO SE MUESTRAN 3

        final ArrayList<BeanRecientes> loGeneralList = new ArrayList<BeanRecientes>();
        // Columns are mapped by position, in the same order as the select list.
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
     * Inserts one row with single quotes in nombre and descripcion doubled, and returns the batch
     * result, or false if an exception is thrown.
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
     * On a match the stored row replaces the input, so only its counter, tipo and id are rewritten
     * and the caller's names are not stored. Otherwise an empty id gets the current milliseconds
     * and contador 1, and the row is inserted.
     */
    public boolean fnSaveOrUpdate(BeanRecientes loInput) {


        loInput.setDefaults();

        BeanRecientes loExist = fnExist(loInput);
        if (loExist != null) loInput = loExist;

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
     * Besides raising contador, this replaces idRecientes with the current time in milliseconds,
     * so an updated place becomes the newest entry and survives the next prune. The old row is
     * found by its previous id, quoted.
     */
    private boolean fnUpdate(BeanRecientes tbGeneral) {

        try {

            long tiempoActual = System.currentTimeMillis();
            String marca_temporal = String.valueOf(tiempoActual);

            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE TRRecientes SET");
            sb.append(" contador = ");
            sb.append(tbGeneral.getContador());
            sb.append(",");
            // Tipo comes from the bean, which on the fnSaveOrUpdate path is the stored row, so it
            // is written back unchanged.
            sb.append(" tipo = ");
            sb.append(tbGeneral.getTipo());
            sb.append(",");
            sb.append(" idRecientes = ");
            sb.append(marca_temporal);
            sb.append(" where idRecientes = '");
            sb.append(tbGeneral.getIdRecientes());
            sb.append("'");


            List<String> lList = new ArrayList<String>();
            lList.add(sb.toString());
            return executeSQLBatch(lList);

        } catch (Exception e) {

            Log.d(getClass().getSimpleName(), "Error SQL <fnUpdate>: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the result of executeSQLQuery, or false if building or running the delete throws.
     */
    public boolean fnDeleteRecent() {
        Log.d(getClass().getSimpleName(), "fnDeleteRecent");
        boolean response = false;

        try {
            // Conserva solo los 3 recientes con idRecientes mayor
            StringBuffer sbdelete = new StringBuffer();

            // The subquery picks the three highest ids, and the outer delete removes every row
            // whose id is not among them. With ids 100, 200, 300 and 400, row 100 is deleted; with
            // three rows or fewer nothing is removed.
            sbdelete.append(" DELETE FROM TRRecientes");
            sbdelete.append(" WHERE NOT idRecientes");
            sbdelete.append(" IN");
            sbdelete.append(" (");
            sbdelete.append(" SELECT idRecientes FROM TRRecientes");
            sbdelete.append(" WHERE idRecientes");
            sbdelete.append(" ORDER BY idRecientes DESC");
            sbdelete.append(" LIMIT 3");
            sbdelete.append(" )");

            Log.d(getClass().getSimpleName(), "SQL <fnDeleteRecent" + sbdelete.toString());
            response = executeSQLQuery(sbdelete.toString());

        } catch (Exception excep) {
            Log.d(getClass().getSimpleName(), "Error SQL <fnDeleteRecent>: " + excep.getMessage());
        }

        return response;
    }

}
