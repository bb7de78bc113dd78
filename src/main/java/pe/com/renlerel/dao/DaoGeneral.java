package pe.com.renlerel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneral;

/**
 * DAO para generals :D
 */
public class DaoGeneral extends DAOGestor {

    private Context context;

    /**
     * The database name comes from the R.string.db_name resource, the same one the other DAOs use,
     * so they all work on one database.
     */
    public DaoGeneral(Context context) {

        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);

        this.context = context;
    }

    /**
     * Returns an empty string on success and "Error: " plus the exception message on failure.
     * Callers must check the text, because no exception is thrown.
     */
    public String fnGrabarGeneral(BeanGeneral poBean) {

        String result = "";

        // The database is opened on every call in private mode and closed in finally, so no connection
        // is kept between calls.
        SQLiteDatabase db = context.openOrCreateDatabase(context.getString(R.string.db_name), Context.MODE_PRIVATE, null);
        StringBuffer sql = new StringBuffer();

        sql.append("INSERT INTO GRGeneral (");
        sql.append("grupo, ");
        sql.append("codigo, ");
        sql.append("valor, ");
        sql.append("extra) ");

        // Las comillas simples se duplican para no romper el literal SQL
        sql.append("VALUES (");
        // String.valueOf turns a null field into the text "null", which is then stored as that
        // literal string.
        sql.append("'" + String.valueOf(poBean.grupo).replace("'", "''") + "',");
        // codigo is written without quotes, so it goes into the statement as a bare value.
        sql.append(poBean.codigo + ", ");
        sql.append("'" + String.valueOf(poBean.valor).replace("'", "''") + "', ");
        sql.append("'" + String.valueOf(poBean.extra).replace("'", "''") + "')");

        try {

            Log.v("DAOGeneral", "SQL: " + sql.toString());

            db.execSQL(sql.toString());

        } catch (Exception e) {
            Log.v("SQL","piCodCliente => NULL");
            result = "Error: " + e.getMessage();

        } finally {
            db.close();
        }

        return result;
    }
}
