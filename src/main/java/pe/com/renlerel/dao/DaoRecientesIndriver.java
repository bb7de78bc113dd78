/*
 * Keeps a table of recently used places (TRRecientes) whose ids are millisecond timestamps, so
 * sorting by id descending puts the most recently saved or reused places first. fnSaveOrUpdate is
 * the write path: it looks for a row with the same coordinates through fnExist, then either
 * inserts a new row with contador 1 or raises contador and gives the row a new timestamp id
 * through fnUpdate. fnListAll calls fnDeleteRecent before every read, so each listing first cuts
 * the table down to the configured limit. fnListAllRecentToFavorite reuses fnListAll to turn
 * recent places into BeanFavorito objects.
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
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.util.Parameters;

public class DaoRecientesIndriver extends DAOGestor {
    /**
     * Kept so fnListAll can read the persistent-recents limit from Parameters.
     */
    private Context context;

    public DaoRecientesIndriver(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
    }

    /**
     * Finds a saved place whose latitud and longitud are exactly equal to the given bean's, with
     * the doubles written into the SQL in Java's text form. Returns the first match or null, so
     * two places that differ by even a tiny amount count as different entries.
     */
    private BeanRecientes fnExist(BeanRecientes beanRecientes) {
        double latitud = beanRecientes.getLatitud();
        double longitud = beanRecientes.getLongitud();

        ArrayList<BeanRecientes> loList;
        StringBuilder loStrBld = new StringBuilder()
                .append(" Select idRecientes, nombre, descripcion, latitud, longitud, contador, tipo from TRRecientes")
                .append(" WHERE ")
                .append(" latitud=").append(latitud)
                .append(" AND ")
                .append(" longitud=").append(longitud)
                .append(" LIMIT 1");
        loList = new ArrayList<BeanRecientes>();
        // Fills one bean per row by column position, so the indexes must follow the SELECT list
        // order.
        getSQLQuery(loStrBld.toString(), new RowListener() {
            public void setRow(long arg0, Cursor loCur) {
                BeanRecientes loBean;

                loBean = new BeanRecientes();
                loBean.setIdRecientes(loCur.getString(0));
                loBean.setNombre(loCur.getString(1));
                loBean.setDescripcion(loCur.getString(2));
                loBean.setLatitud(loCur.getDouble(3));
                loBean.setLongitud(loCur.getDouble(4));
                loBean.setContador(loCur.getInt(5));
                loBean.setTipo(loCur.getInt(6));

                loList.add(loBean);
            }
        });

        return loList.isEmpty() ? null : loList.get(0);
    }

    /**
     * Returns the recents of one tipo, highest id first. When isRideFavorite is true the result is
     * also capped at the limit; otherwise every row of that tipo left after the trim is returned.
     */
    public ArrayList<BeanRecientes> fnListAll(int tipo, boolean isRideFavorite) {
        Log.d("DaoRecientes", "fnListAll");

        int limitePersistentes = Parameters.limiteRecientesPersistentes(context);

        // The trim runs before the select and keeps rows of every tipo together. With a limit of 5
        // and ten rows, the five highest ids survive, and only those of the requested tipo come
        // back.
        fnDeleteRecent(limitePersistentes);

        StringBuilder loStrBld = new StringBuilder()
                        .append(" SELECT")
                        .append(" idRecientes,")
                        .append(" nombre,")
                        .append(" descripcion,")
                        .append(" latitud,")
                        .append(" longitud,")
                        .append(" contador,")
                        .append(" tipo")
                        .append(" FROM TRRecientes")
                        .append(" WHERE tipo = ").append(tipo)
                        .append(" ORDER BY idRecientes DESC");

        if(isRideFavorite) loStrBld.append(" LIMIT ").append(limitePersistentes);

        final ArrayList<BeanRecientes> loList = new ArrayList<BeanRecientes>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            public void setRow(long arg0, Cursor loCur) {
                BeanRecientes loBean;
                loBean = new BeanRecientes();
                loBean.setIdRecientes(loCur.getString(0));
                loBean.setNombre(loCur.getString(1));
                loBean.setDescripcion(loCur.getString(2));
                loBean.setLatitud(loCur.getDouble(3));
                loBean.setLongitud(loCur.getDouble(4));
                loBean.setContador(loCur.getInt(5));
                loBean.setTipo(loCur.getInt(6));
                loList.add(loBean);
            }
        });

        return loList;
    }

    /**
     * Inserts the bean as a batch of one statement and returns the batch result, or false on any
     * exception. The id is written unquoted. Single quotes in nombre and descripcion are doubled
     * so a name with an apostrophe stays one literal, and a null text becomes the word null
     * through String.valueOf.
     */
    private boolean fnSave(final BeanRecientes beanRecientes) {
        try {
            List<String> loArlSQL = new ArrayList<String>();
            StringBuffer loStrBfrSql = new StringBuffer();
            loStrBfrSql
                    .append("INSERT INTO TRRecientes (")
                    .append(" idRecientes,")
                    .append(" nombre,")
                    .append(" descripcion,")
                    .append(" latitud,")
                    .append(" longitud,")
                    .append(" contador,")
                    .append(" tipo")
                    .append(") VALUES (")
                    .append(beanRecientes.getIdRecientes()).append(",'")
                    .append(String.valueOf(beanRecientes.getNombre()).replace("'", "''")).append("','")
                    .append(String.valueOf(beanRecientes.getDescripcion()).replace("'", "''")).append("','")
                    .append(beanRecientes.getLatitud()).append("','")
                    .append(beanRecientes.getLongitud()).append("','")
                    .append(beanRecientes.getContador()).append("','")
                    .append(beanRecientes.getTipo())
                    .append("')");

            loArlSQL.add(loStrBfrSql.toString());
            return executeSQLBatch(loArlSQL);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * getIdRecientes() must be non-null once setDefaults() has run, because isEmpty() is called on
     * it below.
     */
    public boolean fnSaveOrUpdate(BeanRecientes beanRecientes) {
        beanRecientes.setDefaults();
        BeanRecientes beanRecientesExist =  fnExist(beanRecientes);//existe un reciente con la misma ubicacion

        // On a coordinate match the stored row wins: only the incoming tipo is kept, and the
        // incoming nombre and descripcion are dropped.
        if(beanRecientesExist != null) {
            beanRecientesExist.setTipo(beanRecientes.getTipo());
            beanRecientes = beanRecientesExist;
        }

        // An empty id means a new place, so the id becomes the current time in milliseconds and
        // contador starts at 1.
        if(beanRecientes.getIdRecientes().isEmpty()) {
            beanRecientes.setIdRecientes(String.valueOf(
                    System.currentTimeMillis()
            ));
            beanRecientes.setContador(1);
            return fnSave(beanRecientes);
        }

        // An existing place raises contador by one, so a row seen twice before goes from 2 to 3.
        // fnUpdate also gives it a fresh timestamp id.
        beanRecientes.setContador(beanRecientes.getContador() + 1);
        return fnUpdate(beanRecientes);

    }

    /**
     * Writes contador and tipo, matching the row by its old id, and replaces that id with the
     * current time. The new id moves the row to the top of fnListAll's descending order and into
     * the set of rows fnDeleteRecent keeps. Returns false on any exception.
     */
    private boolean fnUpdate(final BeanRecientes beanRecientes) {
        try {
            String idRecienteNuevo = String.valueOf(
                    System.currentTimeMillis()
            );

            List<String> loArlSQL = new ArrayList<String>();
            StringBuffer loStrBfrSql = new StringBuffer();
            loStrBfrSql
                    .append("UPDATE TRRecientes SET")
                    .append(" contador = ").append(beanRecientes.getContador()).append(",")
                    .append(" tipo = ").append(beanRecientes.getTipo()).append(",")
                    .append(" idRecientes = ").append(idRecienteNuevo) //Devuelta al top de la lista
                    .append(" where idRecientes = '")
                    .append(beanRecientes.getIdRecientes()).append("'");

            loArlSQL.add(loStrBfrSql.toString());
            return executeSQLBatch(loArlSQL);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),"Error SQL <fnUpdate>: "+e.getMessage());
            return false;
        }
    }

    /**
     * Metodo para eliminar los registros de direcciones recientes
     * que exceden la cantidad maxima indicada
     * */
    public boolean fnDeleteRecent(int limitePersistentes) {
        Log.d(getClass().getSimpleName(), "fnDeleteRecent");
        try {
            StringBuffer loStrBfrSql = new StringBuffer();
            // Keeps the limitePersistentes rows with the highest ids, whatever their tipo, and
            // deletes the rest. For example, with a limit of 3 and ids 10 to 15, only 13, 14 and
            // 15 remain. A limit of 0 leaves the subquery empty, so NOT IN matches every row and
            // all of them are removed.
            loStrBfrSql
                    .append(" DELETE FROM TRRecientes")
                    .append(" WHERE NOT idRecientes")

                    .append(" IN")
                    .append(" (")
                    .append(" SELECT idRecientes FROM TRRecientes")
                    .append(" WHERE idRecientes")
                    .append(" ORDER BY idRecientes DESC")
                    .append(" LIMIT ")
                    .append(limitePersistentes)
                    .append(" )");

            Log.d(getClass().getSimpleName(), "SQL <fnDeleteRecent" +
                    loStrBfrSql.toString());
            return executeSQLQuery(loStrBfrSql.toString());

        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),"Error SQL <fnDeleteRecent>: "+e.getMessage());
            return false;
        }
    }

    /**
     * Builds favorite candidates from the recents of tipo 1, capped by the persistent limit
     * because isRideFavorite is true. It never returns null. If a conversion throws, the entries
     * converted before the failure are still returned.
     */
    public ArrayList<BeanFavorito> fnListAllRecentToFavorite(){
        ArrayList<BeanRecientes> recentesList = fnListAll(1, true);
        ArrayList<BeanFavorito> favoritosList = new ArrayList<BeanFavorito>();

        try{

            if(recentesList != null && recentesList.size() > 0){
                for(BeanRecientes reciente : recentesList) favoritosList.add(
                        getBeanFavorito(reciente)
                );
            }

        } catch (Exception e){
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error <fnListAllRecentToFavorite>: " + e.getMessage());
        }

        return favoritosList;
    }

    /**
     * Only the place's name, description and coordinates are copied, and they go into the origin
     * fields; id, contador and tipo are not carried over. The flags mark the entry as a recent
     * rather than a favorite or a route, and the destination is set to empty text and 0.0
     * coordinates.
     */
    private BeanFavorito getBeanFavorito(BeanRecientes beanRecientes) {
        BeanFavorito beanFavorito = new BeanFavorito();

        beanFavorito.setNombreOrigen(beanRecientes.getNombre());
        beanFavorito.setDescripcionOrigen(beanRecientes.getDescripcion());
        beanFavorito.setLatitudOrigen(beanRecientes.getLatitud());
        beanFavorito.setLongitudOrigen(beanRecientes.getLongitud());

        beanFavorito.setRuta(false);

        beanFavorito.setFavorito(false);
        beanFavorito.setReciente(true);

        //Default
        beanFavorito.setNombreDestino("");
        beanFavorito.setDescripcionDestino("");
        beanFavorito.setLatitudDestino(0.0);
        beanFavorito.setLongitudDestino(0.0);

        return beanFavorito;
    }

}
