/*
 * Reads and writes service types in TRTipoServicio. The two list methods select descripcionLarga
 * only when Parameters.usarDirectionsBackup is on, and their row readers check that flag again, so
 * column 2 is read only when both checks give the same answer. The two single-value lookups pass
 * each row's text back through the base class's setObject/getObject and return an empty string
 * when nothing was stored. fnGrabarTipoServicio writes a whole list in one batch.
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
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.util.Parameters;

public class DaoTipoServicio extends DAOGestor {
    /**
     * Kept so the list methods can check the usarDirectionsBackup flag through Parameters.
     */
    private Context context;

    public DaoTipoServicio(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
    }
    /**
     * Metodo para listar los tipos de servicio
     * acorde a su ISOCountryCode
     *
     * @param ISOCountryCode codigo de pais
     * */
    public ArrayList<BeanTipoServicio> fnAllTipoServiciosByCountry(String ISOCountryCode){
        Log.d(getClass().getSimpleName(),"fnAllTipoPagoByCountry");

        StringBuilder sqlBuilder = new StringBuilder();
        if(Parameters.usarDirectionsBackup(context))
            sqlBuilder
                    .append(" Select idTipoServicio, descripcion, descripcionLarga ");
        else
            sqlBuilder
                    .append(" Select idTipoServicio, descripcion");

            // This runs in both cases; only the statement above it belongs to the else. Single
            // quotes in the country code are doubled, and a null code becomes the text null
            // through String.valueOf.
            sqlBuilder
                    .append(" from TRTipoServicio ")
                    .append(" where ISOCountryCode = '"+String.valueOf(ISOCountryCode).replace("'", "''")+"'");

        ArrayList<BeanTipoServicio> lista = new ArrayList<BeanTipoServicio>();
        getSQLQuery(sqlBuilder.toString(), new RowListener() {
            @Override
            public void setRow(long id, Cursor cr) throws Exception {
                BeanTipoServicio beanTipoServicio = new BeanTipoServicio();
                beanTipoServicio.setIdTipoServicio(cr.getInt(0));
                beanTipoServicio.setDescripcion(cr.getString(1));
                // Reads the third column only when this second flag check again says
                // descripcionLarga was selected.
                if(Parameters.usarDirectionsBackup(context)) beanTipoServicio.setDescripcionLarga(cr.getString(2));
                lista.add(beanTipoServicio);
            }
        });

        return lista;
    }

    /**
     * Metodo para listar los tipos de servicios sin importar el country code
     * */
    public ArrayList<BeanTipoServicio> fnAllTipoServicios(){
        Log.d("DalTipoServicios","fnAllTipoServicios");

        StringBuilder loStrBld = new StringBuilder();
        if(Parameters.usarDirectionsBackup(context))
            loStrBld
                    .append(" Select idTipoServicio, descripcion, descripcionLarga ");
        else
            loStrBld
                    .append(" Select idTipoServicio, descripcion");

        loStrBld
                .append(" from TRTipoServicio");

        ArrayList<BeanTipoServicio> loList = new ArrayList<>();
        getSQLQuery(loStrBld.toString(), new RowListener() {
            @Override
            public void setRow(long arg0, Cursor loCur) throws Exception {
                BeanTipoServicio loBean = new BeanTipoServicio();
                loBean.setIdTipoServicio(loCur.getInt(0));
                loBean.setDescripcion(loCur.getString(1));
                if(Parameters.usarDirectionsBackup(context)) loBean.setDescripcionLarga(loCur.getString(2));
                loList.add(loBean);
            }
        });

        //Con 30 o mas registros solo se devuelven los 3 primeros
        if(loList.size() >= 30){
            // Takes the first three rows in the order the database returned them, since the query
            // has no ORDER BY. With 29 rows all 29 are returned; with 30, only 3 are.
            ArrayList<BeanTipoServicio> loListNew = new ArrayList<>();
            for (int i = 0; i < 3; i++) loListNew.add(loList.get(i));
            return loListNew;
        }

        return loList;
    }

    /**
     * Returns descripcionLarga for the id by reading the base class's object slot after the query.
     * Returns an empty string when the slot is null or when the query or the String cast throws.
     */
    public String fnDescripcionTipoServicio(final int idTipoServicio){
        String descripcion = "";
        Log.d(getClass().getSimpleName(), "fnDescripcionTipoServicio.idTipoServicio[" + idTipoServicio + "]" );
        try {
            StringBuilder loStrQuery = new StringBuilder()
                 .append(" SELECT descripcionLarga ")
                 .append(" FROM TRTipoServicio")
                 .append(" WHERE idTipoServicio =" + idTipoServicio);
            getSQLQuery(loStrQuery.toString(), new RowListener() {
                     @Override
                         public void setRow(long id, Cursor cr) throws Exception {
                            setObject(cr.getString(0));
                         }
                 });

            if (getObject()!=null)
                descripcion = (String)getObject();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return descripcion;
    }

    /**
     * Builds one INSERT per bean and sends them all in a single executeSQLBatch call. Only
     * idTipoServicio, descripcion and descripcionLarga are written. Single quotes in the text are
     * doubled, null text becomes the word null, and any exception gives false.
     */
    public boolean fnGrabarTipoServicio(List<BeanTipoServicio> loListBeanTipoServicio) {
        try{
            List<String> loArlSQL = new ArrayList<String>();
            StringBuffer loStrBfrSql = null;

            for (BeanTipoServicio loTipoServicio: loListBeanTipoServicio) {
                loStrBfrSql = new StringBuffer();
                loStrBfrSql.append("INSERT INTO TRTipoServicio (")
                        .append("idTipoServicio, ")
                        .append("descripcion, ")
                        .append("descripcionLarga")
                        .append(") VALUES (");
                loStrBfrSql.append(loTipoServicio.getIdTipoServicio()).append(",'");
                loStrBfrSql.append(String.valueOf(loTipoServicio.getDescripcion()).replace("'", "''")).append("','");
                loStrBfrSql.append(String.valueOf(loTipoServicio.getDescripcionLarga()).replace("'", "''")).append("')");
                loArlSQL.add(loStrBfrSql.toString());
            }
            return executeSQLBatch(loArlSQL);
        }catch(Exception e){
            Log.d(getClass().getSimpleName(),"Error SQL <fnGrabarTipoServicio>: "+e.getMessage());
            return false;
        }
    }

    /**
     * Works like fnDescripcionTipoServicio but returns the short descripcion. It has no try block,
     * so a runtime exception from the query reaches the caller.
     */
    public String fnNameTipoServicio(final int idTipoServicio){
        Log.d(getClass().getSimpleName(),"fnNameTipoPago.idTipoServicio["+idTipoServicio+"]" );
        StringBuilder loStrQuery = new StringBuilder()
                .append(" SELECT descripcion ")
                .append(" FROM TRTipoServicio")
                .append(" WHERE idTipoServicio =" + idTipoServicio);

        getSQLQuery(loStrQuery.toString(), new RowListener() {
            @Override
            public void setRow(long id, Cursor cr) throws Exception {
                setObject(cr.getString(0));
            }
        });
        return getObject() == null ? "" : ((String)getObject()).toString();
    }
}
