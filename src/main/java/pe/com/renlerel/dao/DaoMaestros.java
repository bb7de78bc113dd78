package pe.com.renlerel.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLFiltroCombo;
import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanLugarFavorito;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanPagoPredeterminado;
import pe.com.renlerel.bean.BeanParametro;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioBD;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.Plazas.BeanParadero;
import pe.com.renlerel.bean.Plazas.BeanPlazaPunto;
import pe.com.renlerel.bean.Plazas.BeanPlazas;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilText;

/**
 * Every query here runs against the database whose name the constructor passes to DAOGestor. The
 * context is also kept in a field of its own because Parameters lookups and resource reads need
 * it.
 */
public class DaoMaestros extends DAOGestor {
    /**
     * Same object that the constructor hands to DAOGestor. It is read by the Parameters lookups
     * that choose row limits and favourite columns, and for the resource access in the site
     * readers.
     */
    private Context context;

    /**
     * Callback that dropAndCreateTRCliente, fnGrabarClienteApp and fnExecuteSqlBatch use to hand a
     * caught exception back to their caller. Each of them checks the handler for null first, so
     * passing null simply skips the notification and leaves only the log line.
     */
    public interface INotifyError {
        void sendError(Exception ex);
    }

    /**
     * DDL that dropAndCreateTRCliente uses to rebuild the client table. Four columns are declared
     * not null: idCliente, idEmpresa, nombreCompleto and tipoCliente. fnEscaparTexto turns a null
     * value into the text null, so a null name or client type still passes the constraint on
     * insert. The column set must include every column that fnGrabarClienteApp inserts, among them
     * idAprobador, aprobador, area, idSupervisor and supervisor, or the insert that follows a
     * rebuild fails.
     */
    String SQL_CREATE_TRCLIENTE = "CREATE TABLE TRCliente " +
            "( " +
            "activo  integer, " +
            "celular  varchar(200), " +
            "codCentroCosto  varchar(200), " +
            "codigoActivacion  varchar(200), " +
            "codigoIMEI  varchar(200), " +
            "dni  varchar(200), " +
            "dtfechaNacimiento  varchar(200), " +
            "email  varchar(200), " +
            "flagRealizandoPago  integer, " +
            "idCliente  integer not null, " +
            "idEmpresa  integer not null, " +
            "materno  varchar(200), " +
            "nombreCompleto  varchar(200) not null, " +
            "nomEmpresa  varchar(200), " +
            "paterno  varchar(200), " +
            "pinSeguridad  varchar(200), " +
            "rol  integer, " +
            "saldoActual  double, " +
            "saldoInicial  double, " +
            "saldoPrepago  double, " +
            "tipoCliente  varchar(200) not null, " +
            "userTokenId  varchar(200), " +
            "idCentroCosto  integer, " +
            "direccion  varchar(200), " +
            "direccionLatitud  double, " +
            "direccionLongitud  double, " +
            "descCentroCosto  varchar(200), " +
            "nombres  varchar(200), " +
            "idAprobador integer, " +
            "aprobador varchar(200), " +
            "area varchar(200), " +
            "idSupervisor integer, " +
            "supervisor varchar(200)" +
            ")";


    /**
     * Takes the database name from the db_name string resource and passes
     * Configuracion.LOG_DB_WRITE through to DAOGestor. The same context is stored in the field
     * below for later Parameters and resource calls.
     */
    public DaoMaestros(Context context) {
        super(context, context.getString(R.string.db_name), Configuracion.LOG_DB_WRITE);
        this.context = context;
    }

    /**
     * Makes a value fit between single quotes in SQL text by doubling each quote, so O'Brien
     * becomes O''Brien. Because it goes through String.valueOf(Object), numbers come out as their
     * decimal text and null comes out as the four letters null, which is then stored as that text
     * rather than as SQL NULL.
     */
    private static String fnEscaparTexto(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Empties ten tables through one batch: service types, parameters, single saved places,
     * cancellation reasons, payment types, zones with their points and points of interest,
     * recents, and the favourite/route table. TRCliente, TRServicio and the dynamic-field tables
     * are not touched. A failure is only logged, and the caller gets no result to check.
     */
    public void fnBorrarDatosBD() {
        try {
            List<String> loList = new ArrayList<String>();
            loList.add("DELETE FROM TRTipoServicio");
            loList.add("DELETE FROM TRParametro");
            loList.add("DELETE FROM TRLugarFavorito");
            loList.add("DELETE FROM TRMotivoCancelacion");
            loList.add("DELETE FROM TRTipoPago");
            loList.add("DELETE FROM GRZona");
            loList.add("DELETE FROM GRZonaPuntos");
            loList.add("DELETE FROM GRZonaPuntosInteres");
            loList.add("DELETE FROM TRRecientes");
            loList.add("DELETE FROM TRLugarFavoritoRuta");
            this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarDatosBD>: " + e.getMessage());
        }
    }

    /**
     * Clears every saved place, route and recent at once. All three kinds live in
     * TRLugarFavoritoRuta and differ only in their flag columns, so no flag filter is applied.
     * Errors are logged and swallowed.
     */
    public void fnBorrarDatosBDFavorito() {
        try {
            List<String> loList = new ArrayList<String>();
            loList.add("DELETE FROM TRLugarFavoritoRuta");
            this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarDatosBDFavorito>: " + e.getMessage());
        }
    }

    /**
     * Rewrites the stored client row that has the bean's idCliente, so a bean whose id is not
     * stored changes nothing and still reports the executor's result. Text fields are quoted after
     * escaping, and ids, role, flag and the three balances are appended as Java prints them.
     * activo and the approver, area and supervisor columns keep their stored values.
     */
    public boolean fnActualizarCliente(BeanClienteUsuario pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" UPDATE TRCliente SET ");
            loSB.append(" idCliente =").append(pBean.getIdCliente()).append(",");
            loSB.append(" idEmpresa =").append(pBean.getIdEmpresa()).append(",");
            loSB.append(" nombreCompleto ='").append(fnEscaparTexto(pBean.getNombreCompleto())).append("',");
            loSB.append(" nombres ='").append(fnEscaparTexto(pBean.getNombres())).append("',");
            loSB.append(" dtfechaNacimiento ='").append(fnEscaparTexto(pBean.getDtfechaNacimiento())).append("',");
            loSB.append(" email ='").append(fnEscaparTexto(pBean.getEmail())).append("',");
            loSB.append(" codigoActivacion ='").append(fnEscaparTexto(pBean.getCodigoActivacion())).append("',");
            loSB.append(" tipoCliente ='").append(fnEscaparTexto(pBean.getTipoCliente())).append("',");
            loSB.append(" paterno ='").append(fnEscaparTexto(pBean.getPaterno())).append("',");
            loSB.append(" materno ='").append(fnEscaparTexto(pBean.getMaterno())).append("',");
            loSB.append(" rol =").append(pBean.getRol()).append(",");
            loSB.append(" celular ='").append(fnEscaparTexto(pBean.getCelular())).append("',");
            loSB.append(" codCentroCosto ='").append(fnEscaparTexto(pBean.getCodCentroCosto())).append("',");
            // nomEmpresa is the only field here whose null becomes an empty string. Every other
            // null text field is written as the text null by fnEscaparTexto.
            loSB.append(" nomEmpresa ='").append(fnEscaparTexto(pBean.getNomEmpresa() == null ? "" : pBean.getNomEmpresa())).append("',");
            loSB.append(" codigoIMEI ='").append(fnEscaparTexto(pBean.getCodigoIMEI())).append("',");
            loSB.append(" dni ='").append(fnEscaparTexto(pBean.getDni())).append("',");
            loSB.append(" userTokenId ='").append(fnEscaparTexto(pBean.getUserTokenId())).append("',");
            loSB.append(" flagRealizandoPago =").append(pBean.getFlagRealizandoPago()).append(",");
            loSB.append(" idCentroCosto =").append(pBean.getIdCentroCosto()).append(",");
            loSB.append(" saldoInicial =").append(pBean.getSaldoInicial()).append(",");
            loSB.append(" saldoActual =").append(pBean.getSaldoActual()).append(",");
            loSB.append(" saldoPrepago =").append(pBean.getSaldoPrepago()).append(",");
            loSB.append(" direccion ='").append(fnEscaparTexto(pBean.getDireccion())).append("',");
            loSB.append(" direccionLatitud =").append(pBean.getDireccionLatitud()).append(",");
            loSB.append(" direccionLongitud =").append(pBean.getDireccionLongitud()).append(",");
            loSB.append(" descCentroCosto ='").append(fnEscaparTexto(pBean.getDescCentroCosto())).append("'");
            // The id appears both in SET and in WHERE with the same value, so the update cannot
            // move the row to a different id.
            loSB.append(" where idCliente = ").append(pBean.getIdCliente());

            // The statement carries the user token, so it is not logged
            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCliente>");
            // The result comes straight from executeSQLQuery. An exception while building or
            // running the statement lands in the catch and yields false.
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCliente>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Drops TRCliente if it exists and recreates it from SQL_CREATE_TRCLIENTE, which removes every
     * stored client. The two statements run one after the other rather than as one batch, so an
     * error in the create step leaves no table behind. Exceptions are printed, sent to the handler
     * when one is given, and logged; nothing is thrown to the caller.
     */
    public void dropAndCreateTRCliente(INotifyError handler) {
        Log.d(this.getClass().getSimpleName(), "dropAndCreateTRCliente");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DROP TABLE IF EXISTS TRCliente;");
            Log.d(this.getClass().getSimpleName(), "SQL <dropAndCreateTRCliente" + loSB.toString());
            // Runs first so that the create statement below never meets an existing table of the
            // same name.
            this.executeSQLQuery(loSB.toString());
            StringBuffer loSBCreate = new StringBuffer();
            loSBCreate.append(SQL_CREATE_TRCLIENTE);
            Log.d(this.getClass().getSimpleName(), "SQL <dropAndCreateTRCliente" + loSBCreate.toString());
            this.executeSQLQuery(loSBCreate.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendError(e);
            Log.d(this.getClass().getSimpleName(), "Error SQL <dropAndCreateTRCliente>: " + e.getMessage());
        }
    }

/**
 * Replaces the whole client table with this one client: the table is rebuilt before the insert, so
 * any earlier clients are gone. A failure inside the rebuild is reported to the handler but does
 * not stop the insert attempt. The row is stored with activo 0, so fnObtenerClienteActivo does not
 * return it until fnSetClienteActivo marks it.
 */
public boolean fnGrabarClienteApp(BeanClienteUsuario pBean, INotifyError handler) {
    try {
        // The rebuild also brings the table's columns up to the current SQL_CREATE_TRCLIENTE
        // layout, which the insert below relies on.
        this.dropAndCreateTRCliente(handler);
        StringBuffer loSB = new StringBuffer();
        loSB.append(" INSERT INTO TRCliente ( ");
        loSB.append(" idCliente, idEmpresa, nombreCompleto, nombres,  dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        // The order of this column list must match the order in which values are appended below.
        // The last column, activo, takes the literal 0 at the end.
        loSB.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId,flagRealizandoPago,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto, idAprobador, aprobador, area, idSupervisor, supervisor, activo");
        loSB.append(" ) VALUES (");
        // Numbers are appended bare and text sits between quotes after escaping. Each append
        // closes the previous value's quote and opens the next one, so changing one column from
        // text to number also means changing the quote characters on its neighbours.
        loSB.append(pBean.getIdCliente()).append(",");
        loSB.append(pBean.getIdEmpresa()).append(",'");
        loSB.append(fnEscaparTexto(pBean.getNombreCompleto())).append("','");
        loSB.append(fnEscaparTexto(pBean.getNombres())).append("','");
        loSB.append(fnEscaparTexto(pBean.getDtfechaNacimiento())).append("','");
        loSB.append(fnEscaparTexto(pBean.getEmail())).append("','");
        loSB.append(fnEscaparTexto(pBean.getCodigoActivacion())).append("','");
        loSB.append(fnEscaparTexto(pBean.getTipoCliente())).append("','");
        loSB.append(fnEscaparTexto(pBean.getPaterno())).append("','");
        loSB.append(fnEscaparTexto(pBean.getMaterno())).append("',");
        loSB.append(pBean.getRol()).append(",'");
        loSB.append(fnEscaparTexto(pBean.getCelular())).append("','");
        loSB.append(fnEscaparTexto(pBean.getCodCentroCosto())).append("','");
        loSB.append(fnEscaparTexto(pBean.getNomEmpresa())).append("','");
        loSB.append(fnEscaparTexto(pBean.getCodigoIMEI())).append("','");
        loSB.append(fnEscaparTexto(pBean.getDni())).append("','");
        loSB.append(fnEscaparTexto(pBean.getUserTokenId())).append("',");
        loSB.append(pBean.getFlagRealizandoPago()).append(",");
        loSB.append(pBean.getIdCentroCosto()).append(",");
        loSB.append(pBean.getSaldoInicial()).append(",");
        loSB.append(pBean.getSaldoActual()).append(",");
        loSB.append(pBean.getSaldoPrepago()).append(",'");
        loSB.append(fnEscaparTexto(pBean.getDescCentroCosto())).append("',");
        loSB.append(pBean.getIdAprobador()).append(",'");
        loSB.append(fnEscaparTexto(pBean.getAprobador())).append("','");
        loSB.append(fnEscaparTexto(pBean.getArea())).append("',");
        loSB.append(pBean.getIdSupervisor()).append(",'");
        loSB.append(fnEscaparTexto(pBean.getSupervisor())).append("',");
        // activo is written as 0, the state that fnObtenerClienteNuevo looks for.
        loSB.append(0).append(")");

        // The statement carries the user token, so it is not logged
        Log.d(this.getClass().getSimpleName(), "SQL <fnGrabarClienteApp>");
        // On failure the handler that already saw any rebuild error also receives this exception.
        return this.executeSQLQuery(loSB.toString());
    } catch (Exception e) {
        if (handler != null)
            handler.sendError(e);
        Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarClienteApp>: " + e.getMessage());
        return false;
    }
}

    /**
     * Loads the client with the lowest idCliente whatever its activo flag, reading the approver,
     * area and supervisor columns as well. When the table is empty the method returns null.
     */
    public BeanClienteUsuario fnListarClienteApp() {
        Log.d("DaoMaestros", "fnListarClienteApp");

        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        loSQL.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto ,idAprobador ,aprobador ,area ,idSupervisor ,supervisor");
        loSQL.append(" from TRCliente ");
        loSQL.append(" Order by idCliente ASC Limit 1 ");
        Log.d(this.getClass().getSimpleName(), "SQL <fnListarClienteApp>:" + loSQL.toString());
        // The shared result slot is cleared before the query. This is what makes the method return
        // null for an empty table.
        this.setObject(null);
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanClienteUsuario bean = new BeanClienteUsuario();
                // Indexes follow the Select list: 0 is idCliente, 16 is userTokenId, 19 to 21 are
                // the three balances, 22 is descCentroCosto, and 23 to 27 are the approver, area
                // and supervisor fields.
                bean.setIdCliente(cursor.getInt(0));
                bean.setIdEmpresa(cursor.getInt(1));
                bean.setNombreCompleto(cursor.getString(2));
                bean.setNombres(cursor.getString(3));
                bean.setDtfechaNacimiento(cursor.getString(4));
                bean.setEmail(cursor.getString(5));
                bean.setCodigoActivacion(cursor.getString(6));
                bean.setTipoCliente(cursor.getString(7));
                bean.setPaterno(cursor.getString(8));
                bean.setMaterno(cursor.getString(9));
                bean.setRol(cursor.getInt(10));
                bean.setCelular(cursor.getString(11));
                bean.setCodCentroCosto(cursor.getString(12));
                bean.setNomEmpresa(cursor.getString(13));
                bean.setCodigoIMEI(cursor.getString(14));
                bean.setDni(cursor.getString(15));
                bean.setUserTokenId(cursor.getString(16));
                bean.setFlagRealizandoPago(cursor.getInt(17));
                bean.setIdCentroCosto(cursor.getInt(18));
                bean.setSaldoInicial(cursor.getDouble(19));
                bean.setSaldoActual(cursor.getDouble(20));
                bean.setSaldoPrepago(cursor.getDouble(21));
                bean.setDescCentroCosto(cursor.getString(22));
                bean.setIdAprobador(cursor.getInt(23));
                bean.setAprobador(cursor.getString(24));
                bean.setArea(cursor.getString(25));
                bean.setIdSupervisor(cursor.getInt(26));
                bean.setSupervisor(cursor.getString(27));
                // The bean goes into the shared slot, which the return statement reads.
                DaoMaestros.this.setObject(bean);
            }
        });
        return (BeanClienteUsuario) this.getObject();
    }


    // Returns true when no stored row matches the given favorite
    private boolean fnValidateFav(BeanFavorito pBean) {
        // Builds a lookup for a stored row of the same kind at the same point. Callers set exactly
        // one of ruta, favorito and reciente beforehand, so one of the two branches below always
        // opens the WHERE clause that the later and-conditions extend.
        Log.d(this.getClass().getSimpleName(), "fnValidateFav");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idLugarFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        // Routes and favourites are matched on their origin point.
        if (pBean.isRuta() || pBean.isFavorito()) {
            loSQL.append(" where latitudOrigen=");
            loSQL.append(pBean.getLatitudOrigen());
            loSQL.append(" and longitudOrigen=");
            loSQL.append(pBean.getLongitudOrigen());
        } else if (pBean.isReciente()) {
            loSQL.append(" where latitudOrigen=");
            loSQL.append(pBean.getLatitudDestino());
            loSQL.append(" and longitudOrigen=");
            loSQL.append(pBean.getLongitudDestino());
        }

        // Only routes also require the destination to match. A favourite is identified by its
        // origin alone.
        if (pBean.isRuta()) {
            loSQL.append(" and latitudDestino=");
            loSQL.append(pBean.getLatitudDestino());
            loSQL.append(" and longitudDestino=");
            loSQL.append(pBean.getLongitudDestino());
        }
        // Matching all three flags keeps a favourite and a route at the same origin from counting
        // as duplicates of each other.
        loSQL.append(" and ruta=");
        loSQL.append(pBean.isRuta() ? 1 : 0);
        loSQL.append(" and favorito=");
        loSQL.append(pBean.isFavorito() ? 1 : 0);
        loSQL.append(" and reciente=");
        // Coordinates are compared as exact doubles, so 12.0460001 and 12.046 count as different
        // points and both can be saved.
        loSQL.append(pBean.isReciente() ? 1 : 0);

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loList.add(loBean);
            }
        });
        // An empty list means no stored row matched, giving true. The ids read in the callback
        // only serve to count matches.
        return loList.isEmpty();
    }

    /**
     * Forces the favourite flag alone onto the bean before checking. The caller's bean keeps these
     * flag values afterwards, which fnGrabarFavAll has to allow for.
     */
    public boolean fnValidateFavorito(BeanFavorito pBean) {
        pBean.setReciente(false);
        pBean.setRuta(false);
        pBean.setFavorito(true);
        return this.fnValidateFav(pBean);
    }

    /**
     * Same check for a route: the flags become ruta only, and both origin and destination have to
     * match.
     */
    public boolean fnValidateFavoritoRuta(BeanFavorito pBean) {
        pBean.setReciente(false);
        pBean.setFavorito(false);
        pBean.setRuta(true);
        return this.fnValidateFav(pBean);
    }

    /**
     * Same check for a recent: the flags become reciente only, and the match uses the bean's
     * destination point.
     */
    public boolean fnValidateFavoritoReciente(BeanFavorito pBean) {
        pBean.setReciente(true);
        pBean.setRuta(false);
        pBean.setFavorito(false);
        return this.fnValidateFav(pBean);
    }

    /**
     * Inserts one favourite-table row without the referenciaDireccionOrigen column. The flags are
     * written as 1 or 0 from the bean, so the callers set them first. Text fields pass through
     * UtilText.cleanString. The bean's idClienteFavorito goes into the idLugarFavorito column, the
     * same column that fnActualizarFav and fnEliminarFav match on.
     */
    private boolean fnGrabarFav(BeanFavorito pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("INSERT INTO TRLugarFavoritoRuta ");
            loSB.append("(idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, ");
            loSB.append("latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, ");
            loSB.append("latitudDestino, longitudDestino, ruta, favorito, reciente,nombrefavorito, tipoFavorito) ");
            loSB.append("VALUES ");
            // Same quoting scheme as the client insert: bare numbers, quoted text, and each append
            // closing one value and opening the next.
            loSB.append("(").append(pBean.getIdClienteFavorito()).append(",");
            loSB.append(pBean.getIdCliente()).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreOrigen())).append("','");
            loSB.append(UtilText.cleanString(pBean.getDescripcionOrigen())).append("',");
            loSB.append(pBean.getLatitudOrigen()).append(",");
            loSB.append(pBean.getLongitudOrigen()).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreDestino())).append("','");
            loSB.append(UtilText.cleanString(pBean.getDescripcionDestino())).append("',");
            loSB.append(pBean.getLatitudDestino()).append(",");
            loSB.append(pBean.getLongitudDestino()).append(",");
            loSB.append(pBean.isRuta() ? 1 : 0).append(",");
            loSB.append(pBean.isFavorito() ? 1 : 0).append(",");
            loSB.append(pBean.isReciente() ? 1 : 0).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreFavorito())).append("',");
            loSB.append(pBean.getTipoFavorito()).append(")");

            Log.d(this.getClass().getSimpleName(), "SQL <fnGrabarFav>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarFav>: " + e.getMessage());
            return false;
        }
    }


    /**
     * Same insert as fnGrabarFav plus the referenciaDireccionOrigen column. fnGrabarFavorito and
     * its two siblings pick this one when Parameters.mostrarReferenciaDireccionFavorita is on. Its
     * log lines reuse the fnGrabarFav tag.
     */
    private boolean fnGrabarFavV2(BeanFavorito pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("INSERT INTO TRLugarFavoritoRuta ");
            loSB.append("(idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, ");
            loSB.append("latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, ");
            loSB.append("latitudDestino, longitudDestino, ruta, favorito, reciente,nombrefavorito, tipoFavorito, referenciaDireccionOrigen) ");
            loSB.append("VALUES ");
            loSB.append("(").append(pBean.getIdClienteFavorito()).append(",");
            loSB.append(pBean.getIdCliente()).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreOrigen())).append("','");
            loSB.append(UtilText.cleanString(pBean.getDescripcionOrigen())).append("',");
            loSB.append(pBean.getLatitudOrigen()).append(",");
            loSB.append(pBean.getLongitudOrigen()).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreDestino())).append("','");
            loSB.append(UtilText.cleanString(pBean.getDescripcionDestino())).append("',");
            loSB.append(pBean.getLatitudDestino()).append(",");
            loSB.append(pBean.getLongitudDestino()).append(",");
            loSB.append(pBean.isRuta() ? 1 : 0).append(",");
            loSB.append(pBean.isFavorito() ? 1 : 0).append(",");
            loSB.append(pBean.isReciente() ? 1 : 0).append(",'");
            loSB.append(UtilText.cleanString(pBean.getNombreFavorito())).append("',");
            loSB.append(pBean.getTipoFavorito()).append(",");
            loSB.append(" '").append(UtilText.cleanString(pBean.getReferenciaDireccionOrigen())).append("')");

            Log.d(this.getClass().getSimpleName(), "SQL <fnGrabarFav>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarFav>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Changes only the name and tipoFavorito number of one saved row, found by the bean's
     * idClienteFavorito in the idLugarFavorito column. Coordinates and flags stay as stored, and
     * an unknown id updates nothing.
     */
    public boolean fnActualizarFav(BeanFavorito pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRLugarFavoritoRuta SET ");
            loSB.append(" nombreFavorito = '").append(UtilText.cleanString(pBean.getNombreFavorito())).append("',");
            loSB.append(" tipoFavorito = ").append(pBean.getTipoFavorito()).append(" ");
            loSB.append(" where idLugarFavorito = ").append(pBean.getIdClienteFavorito());

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarFav>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarFav>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes by idLugarFavorito alone, so a favourite, route or recent with that id is removed.
     * If several rows share the id, they all go.
     */
    public boolean fnEliminarFav(BeanFavorito pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("DELETE FROM TRLugarFavoritoRuta ");
            loSB.append(" where idLugarFavorito=").append(pBean.getIdClienteFavorito());

            Log.d(this.getClass().getSimpleName(), "SQL <fnEliminarFav>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnEliminarFav>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets the bean's flags to route only and then inserts. No duplicate check is made here;
     * fnValidateFavoritoRuta is the check for that. The bean passed in keeps the new flags.
     */
    public boolean fnGrabarFavoritoRuta(BeanFavorito pBean) {
        pBean.setReciente(false);
        pBean.setFavorito(false);
        pBean.setRuta(true);
        // The parameter is read on every call, so switching it changes both which insert runs here
        // and which columns the favourite readers return.
        return (Parameters.mostrarReferenciaDireccionFavorita(this.context)) ? this.fnGrabarFavV2(pBean) : this.fnGrabarFav(pBean);
    }

    /**
     * Recent-trip counterpart of fnGrabarFavoritoRuta: the flags become reciente only before the
     * insert, and the same parameter chooses V2 or V1.
     */
    public boolean fnGrabarFavoritoReciente(BeanFavorito pBean) {
        pBean.setReciente(true);
        pBean.setRuta(false);
        pBean.setFavorito(false);
        return (Parameters.mostrarReferenciaDireccionFavorita(this.context)) ? this.fnGrabarFavV2(pBean) : this.fnGrabarFav(pBean);
    }

    /**
     * Favourite counterpart: the flags become favorito only before the insert, and V2 or V1 is
     * chosen by the same parameter.
     */
    public boolean fnGrabarFavorito(BeanFavorito pBean) {
        pBean.setReciente(false);
        pBean.setRuta(false);
        pBean.setFavorito(true);
        return (Parameters.mostrarReferenciaDireccionFavorita(this.context)) ? this.fnGrabarFavV2(pBean) : this.fnGrabarFav(pBean);
    }

    /**
     * Lists saved routes (favorito 0, ruta 1, reciente 0) by descending _id. The reader follows
     * the same parameter as the writers, so referenciaDireccionOrigen is read only under the
     * setting that writes it. Any exception yields an empty list.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritosRuta() {
        Log.d(this.getClass().getSimpleName(), "fnObtenerFavoritosRuta");
        try {
            if (Parameters.mostrarReferenciaDireccionFavorita(this.getContext())) {
                return this.fnObtenerFavV2(false, true, false);
            } else {
                return this.fnObtenerFav(false, true, false);
            }
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritosRuta>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }


    /**
     * Lists recents (favorito 0, ruta 0, reciente 1) by descending _id, through the same V2/V1
     * choice. Its error log reuses the routes tag.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritosReciente() {
        Log.d(this.getClass().getSimpleName(), "fnObtenerFavoritosReciente");
        try {
            if (Parameters.mostrarReferenciaDireccionFavorita(this.getContext())) {
                return this.fnObtenerFavV2(false, false, true);
            } else {
                return this.fnObtenerFav(false, false, true);
            }
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritosRuta>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }



    /**
     * Lists favourites in the three-block order that fnObtenerFav builds: typed ones by
     * tipofavorito, then untyped ones oldest first, then negative-id rows newest first. An
     * exception yields an empty list.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritos() {
        Log.d(this.getClass().getSimpleName(), "fnObtenerFavoritos");
        try {
            if (Parameters.mostrarReferenciaDireccionFavorita(this.getContext())) {
                return this.fnObtenerFavV2(true, false, false);
            } else {
                return this.fnObtenerFav(true, false, false);
            }
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritos>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }

    /**
     * Wraps fnObtenerFavAirport so that a query failure becomes an empty list instead of an
     * exception.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritosAirport() {

        try {
            return this.fnObtenerFavAirport();
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritosAirport>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }

    /**
     * Exception-safe wrapper around fnObtenerFavBusqueda; a failure is logged and gives an empty
     * list.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritosBusqueda(String pBusqueda) {

        try {
            return this.fnObtenerFavBusqueda(pBusqueda);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritosBusqueda>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }

    /**
     * Exception-safe wrapper around fnObtenerFavWithSameName. The name has to be lower case
     * already to match anything.
     */
    public ArrayList<BeanFavorito> fnObtenerFavoritosWithSameName(String pNombre) {
        try {
            return this.fnObtenerFavWithSameName(pNombre);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerFavoritosWithSameName>: " + e.getMessage());
            return new ArrayList<BeanFavorito>();
        }
    }

    /**
     * Returns untyped favourites (tipofavorito 0) with a non-negative id, ordered by that id.
     * Unlike fnObtenerFavoritos it ignores the ruta and reciente flags, never reads
     * referenciaDireccionOrigen, and lets query exceptions reach the caller.
     */
    public ArrayList<BeanFavorito> fnNewObtenerFavoritos() {
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritos");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito = 1");
        loSQL.append(" and idLugarFavorito >= 0");
        loSQL.append(" and tipofavorito = 0");
        loSQL.append(" order by idLugarFavorito");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                // Flags are stored as integers, and only the value 1 reads back as true.
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));
                loList.add(loBean);
            }

        });
        return (ArrayList<BeanFavorito>) loList;
    }


    /**
     * Returns TRSede points whose nombreFavorito starts with the given text; the single trailing %
     * makes this a prefix match, so AB matches ABC and AB but not XAB. Rows come back as BeanPunto
     * holding only latitude, longitude and address.
     */
    public ArrayList<BeanPunto> fnObtenerSedes(String airport) {
        this.context.getResources().getXml(R.xml.tables);
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritosCustom");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select latitud, longitud, direccion");
        loSQL.append(" from TRSede");
        // Quotes in the argument are doubled, but % and _ in it still act as LIKE wildcards.
        loSQL.append(" where  nombreFavorito like '" + fnEscaparTexto(airport) + "%'");

        final List<BeanPunto> loList = new ArrayList<BeanPunto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanPunto loBean = new BeanPunto();
                loBean.setLatitud(cursor.getDouble(0));
                loBean.setLongitud(cursor.getDouble(1));
                loBean.setDireccion(cursor.getString(2));
                loList.add(loBean);
            }

        });
        return (ArrayList<BeanPunto>) loList;
    }

    /**
     * Returns every TRSede row wrapped in BeanFavorito: latitud and longitud go into the origin
     * coordinates and direccion into nombreOrigen, so the result has the same type as the
     * favourite lists. Every other field keeps the bean's defaults.
     */
    public ArrayList<BeanFavorito> fnObtenerAllSedes() {
        this.context.getResources().getXml(R.xml.tables);
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritosCustom");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select latitud, longitud, direccion");
        loSQL.append(" from TRSede");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setLatitudOrigen(cursor.getDouble(0));
                loBean.setLongitudOrigen(cursor.getDouble(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loList.add(loBean);
            }

        });
        return (ArrayList<BeanFavorito>) loList;
    }


    /**
     * Returns typed favourites (tipofavorito above 0) with a non-negative id, ordered by type.
     * This is the first block of fnObtenerFav's favourite list on its own, without the ruta and
     * reciente filters.
     */
    public ArrayList<BeanFavorito> fnNewObtenerFavoritosCustom() {
        this.context.getResources().getXml(R.xml.tables);
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritosCustom");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito = 1");
        loSQL.append(" and idLugarFavorito >= 0");
        loSQL.append(" and tipofavorito > 0");
        loSQL.append(" order by tipofavorito");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });
        return (ArrayList<BeanFavorito>) loList;
    }


    /**
     * Mixes untyped favourites with recents by descending _id. SQL gives AND priority over OR, so
     * the filter reads (tipofavorito = 0 and favorito = 1) or reciente = 1. Every recent is
     * therefore included whatever its tipofavorito, and routes are left out unless they are also
     * flagged recent.
     */
    public ArrayList<BeanFavorito> fnNewObtenerFavoritosMix() {
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritosMix");
        StringBuilder loSQL = new StringBuilder();

        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where tipofavorito = 0");
        loSQL.append(" and favorito = 1");
        loSQL.append(" or reciente = 1");
        // _id is not among the selected columns; it only decides the order, higher values first.
        loSQL.append(" order by _id DESC");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });
        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Returns only route rows (ruta 1, favorito 0, reciente 0) by descending _id. These are the
     * same rows as fnObtenerFav(false, true, false), here without exception handling or the
     * parameter check.
     */
    public ArrayList<BeanFavorito> fnNewObtenerFavoritosRuta() {
        Log.d(this.getClass().getSimpleName(), "fnNewObtenerFavoritosRuta");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito=").append(0);
        loSQL.append(" and ruta=").append(1);
        loSQL.append(" and reciente=").append(0);
        loSQL.append(" order by _id DESC");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });
        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Queues inserts for a list of routes and favourites and runs them in one batch, skipping any
     * bean that already has an identical stored row. A bean flagged as both route and favourite
     * produces two rows, one of each kind. A bean that is neither gets no row. A null list returns
     * true with nothing written, and a batch failure returns false. Duplicates are looked up in
     * the table only, so two equal beans in the same list are both queued.
     */
    public boolean fnGrabarFavAll(List<BeanFavorito> pBeanList) {
        List<String> loList = new ArrayList<String>();
        if (pBeanList != null) {
            for (BeanFavorito pBean : pBeanList) {
                StringBuffer loSB;
                final boolean lbFavorito = pBean.isFavorito();

                // && short-circuits, so beans that are not routes never reach
                // fnValidateFavoritoRuta and keep their original flags for the favourite check
                // below.
                if (pBean.isRuta() && this.fnValidateFavoritoRuta(pBean)) {
                    loSB = new StringBuffer();
                    loSB.append("INSERT INTO TRLugarFavoritoRuta ");
                    loSB.append("(idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, ");
                    loSB.append("latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, ");
                    // These inserts set neither nombreFavorito nor tipoFavorito, and they always
                    // include referenciaDireccionOrigen whatever the Parameters setting says.
                    loSB.append("latitudDestino, longitudDestino, ruta, favorito,reciente,referenciaDireccionOrigen) ");
                    loSB.append("VALUES ");
                    loSB.append("(").append(pBean.getIdClienteFavorito()).append(",");
                    loSB.append(pBean.getIdCliente()).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getNombreOrigen())).append("','");
                    loSB.append(UtilText.cleanString(pBean.getDescripcionOrigen())).append("',");
                    loSB.append(pBean.getLatitudOrigen()).append(",");
                    loSB.append(pBean.getLongitudOrigen()).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getNombreDestino())).append("','");
                    loSB.append(UtilText.cleanString(pBean.getDescripcionDestino())).append("',");
                    loSB.append(pBean.getLatitudDestino()).append(",");
                    loSB.append(pBean.getLongitudDestino()).append(",");
                    // By this point the validator has set the flags to route only, so this row is
                    // written with ruta 1, favorito 0 and reciente 0.
                    loSB.append(pBean.isRuta() ? 1 : 0).append(",");
                    loSB.append(pBean.isFavorito() ? 1 : 0).append(",");
                    loSB.append(pBean.isReciente() ? 1 : 0).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getReferenciaDireccionOrigen())).append("')");
                    Log.d("fnGrabarFavAllRuta", loSB.toString());
                    loList.add(loSB.toString());
                }
                // Runs after the route branch. That branch has already passed this bean through
                // fnValidateFavoritoRuta, which rewrites its flags; lbFavorito holds the favourite
                // flag as it was before.
                if (lbFavorito && this.fnValidateFavorito(pBean)) {
                    // fnValidateFavorito has just set favourite only, so this row gets favorito 1
                    // and ruta 0 even when the bean began as both. Example: a bean with ruta and
                    // favorito true and no stored match yields two inserts, with ruta, favorito,
                    // reciente of (1,0,0) and then (0,1,0).
                    loSB = new StringBuffer();
                    loSB.append("INSERT INTO TRLugarFavoritoRuta ");
                    loSB.append("(idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, ");
                    loSB.append("latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, ");
                    loSB.append("latitudDestino, longitudDestino, ruta, favorito,reciente,referenciaDireccionOrigen) ");
                    loSB.append("VALUES ");
                    loSB.append("(").append(pBean.getIdClienteFavorito()).append(",");
                    loSB.append(pBean.getIdCliente()).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getNombreOrigen())).append("','");
                    loSB.append(UtilText.cleanString(pBean.getDescripcionOrigen())).append("',");
                    loSB.append(pBean.getLatitudOrigen()).append(",");
                    loSB.append(pBean.getLongitudOrigen()).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getNombreDestino())).append("','");
                    loSB.append(UtilText.cleanString(pBean.getDescripcionDestino())).append("',");
                    loSB.append(pBean.getLatitudDestino()).append(",");
                    loSB.append(pBean.getLongitudDestino()).append(",");
                    loSB.append(pBean.isRuta() ? 1 : 0).append(",");
                    loSB.append(pBean.isFavorito() ? 1 : 0).append(",");
                    loSB.append(pBean.isReciente() ? 1 : 0).append(",'");
                    loSB.append(UtilText.cleanString(pBean.getReferenciaDireccionOrigen())).append("')");
                    Log.d("fnGrabarFavAllFav", loSB.toString());
                    loList.add(loSB.toString());
                }
            }
            try {
                // The queued statements run in one call, and an empty queue is still passed on. A
                // DALException from the batch is printed and turned into false.
                return this.executeSQLBatch(loList);
            } catch (DAOGestor.DALException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns all cancellation reasons in the order the table yields them. Query exceptions are
     * not caught here.
     */
    public ArrayList<BeanMotivoCancelacion> fnAllMotivoCancelacion() {
        Log.d("DaoMotivoCancelacion", "fnAllMotivoCancelacion");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idMotivoCancel, descripcion");
        loSQL.append(" from TRMotivoCancelacion");

        final List<BeanMotivoCancelacion> loList = new ArrayList<BeanMotivoCancelacion>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanMotivoCancelacion loBean = new BeanMotivoCancelacion();
                loBean.setIdMotivoCancel(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanMotivoCancelacion>) loList;
    }

    /**
     * Adds one insert per reason and runs them in one batch; existing rows are not removed first.
     * A null list throws inside the try and gives false.
     */
    public boolean fnGrabarMotivoCancelacion(List<BeanMotivoCancelacion> pBeanList) {
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanMotivoCancelacion pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRMotivoCancelacion (idMotivoCancel, descripcion) VALUES (");
                loSB.append(pBean.getIdMotivoCancel()).append(",'").append(fnEscaparTexto(pBean.getDescripcion()));
                loSB.append("')");
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarMotivoCancelacion>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Adds one TRParametro insert per bean and runs them as one batch. The whole incoming list,
     * values included, is logged as JSON first.
     */
    public boolean fnGrabarParametro(List<BeanParametro> pBeanList) {
        try {
            Log.d("JSON-fnGrabarParametro", BeanMapper.toJson(pBeanList));

            List<String> loList = new ArrayList<String>();
            for (BeanParametro pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRParametro (idParametro, nombreParametro,valorParametro) VALUES (");
                loSB.append(pBean.getIdParametro()).append(",'").append(fnEscaparTexto(pBean.getNombreParametro()));
                loSB.append("','").append(fnEscaparTexto(pBean.getValorParametro())).append("')");
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarParametro>: " + e.getMessage());
            return false;
        }
    }


    /**
     * Removes every row with that exact parameter name, so several rows left by repeated inserts
     * all go at once.
     */
    public boolean fnDeleteParameter(String nombreParametro) {
        Log.d(this.getClass().getSimpleName(), "fnDeleteParameter(" + nombreParametro + ")");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRParametro");
            loSB.append(" where nombreParametro = '");
            loSB.append(fnEscaparTexto(nombreParametro));
            loSB.append("'");
            Log.d(this.getClass().getSimpleName(), "SQL <fnDeleteParameter" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnDeleteParameter>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets a parameter by deleting any row with that name and then inserting the name and value;
     * idParametro is not part of the insert. Example: name X with value 5 leaves exactly one X row
     * holding 5 once both statements succeed.
     */
    public boolean fnUpdateParameterFromMaster(String nombreParametro, String valorParametro) {
        try {
            // Its boolean result is not checked, and the insert runs either way. The two
            // statements are separate calls, not one batch.
            this.fnDeleteParameter(nombreParametro);
            StringBuffer loSB = new StringBuffer();
            loSB.append("INSERT INTO TRParametro (nombreParametro,valorParametro) VALUES ('");
            loSB.append(fnEscaparTexto(nombreParametro)).append("','").append(fnEscaparTexto(valorParametro)).append("')");
            Log.d(this.getClass().getSimpleName(), "SQL <fnUpdateParameterFromMaster>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnUpdateParameterFromMaster>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads one parameter value as text, or an empty string when the slot holds nothing or the
     * query throws. If several rows share the name, each one overwrites the slot, so the last row
     * read wins.
     */
    public String fnGetParameterFromMaster(String parametro) {
        Log.d(this.getClass().getSimpleName(), "fnGetParameterFromMaster");
        try {
            StringBuilder loSQL = new StringBuilder();
            loSQL.append(" Select valorParametro");
            loSQL.append(" From TRParametro");
            loSQL.append(" Where nombreParametro = '").append(fnEscaparTexto(parametro)).append("'");
            Log.e(parametro, "PROBAMOS QUE SIRVE ESTE METODO" + parametro);
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    setObject(cursor.getString(0));
                }
            });
            Object loObj = this.getObject();
            return loObj != null ? loObj.toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads a parameter as a flag. Only the stored text 1 becomes true; 0, true, yes or an empty
     * value all give false, and so does any exception.
     */
    public boolean fnGetParameterFromMasterBoolean(String parametro) {
        Log.d(this.getClass().getSimpleName(), "fnGetParameterFromMaster");
        try {
            StringBuilder loSQL = new StringBuilder();
            loSQL.append(" Select valorParametro");
            loSQL.append(" From TRParametro");
            loSQL.append(" Where nombreParametro = '").append(fnEscaparTexto(parametro)).append("'");
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    setObject(cursor.getString(0).equals("1"));
                }
            });
            Object loObj = this.getObject();
            return loObj != null ? ((Boolean) loObj).booleanValue() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same text lookup as fnGetParameterFromMaster, but the catch closes before the return, so a
     * failed query still reaches the empty-string fallback.
     */
    public String fnObtnerParametroString(String nombreParametro) {
        Log.i(this.getClass().getSimpleName(), "fnObtnerParametroString");
        try {
            StringBuilder loSQL = new StringBuilder();
            loSQL.append(" Select valorParametro");
            loSQL.append(" From TRParametro");
            loSQL.append(" Where nombreParametro = '").append(fnEscaparTexto(nombreParametro)).append("'");
            Log.i(this.getClass().getSimpleName(), "QUERY:[" + loSQL.toString() + "]");
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    setObject(cursor.getString(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.getObject() != null ? (String) this.getObject() : "";
    }

    /**
     * Reads a parameter and parses it as an int. Example: stored text 30 returns 30, no row
     * returns defaultValue, and text 3.5 makes parseInt throw inside the callback, so that row
     * never reaches the slot and the exception is printed.
     */
    public int fnObtnerParametroInt(String nombreParametro, int defaultValue) {
        Log.i(this.getClass().getSimpleName(), "fnObtnerParametroIntervaloContador");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select valorParametro");
        loSQL.append(" From TRParametro");
        loSQL.append(" Where nombreParametro = '").append(fnEscaparTexto(nombreParametro)).append("'");

        // Putting the default into the slot before the query is what makes it the result when no
        // row matches.
        this.setObject(defaultValue);
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    setObject(Integer.parseInt(cursor.getString(0)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getObject() != null ? ((Integer) this.getObject()).intValue() : defaultValue;
    }

    /**
     * Inserts one TRLugarFavorito row per bean in a single batch. This table is separate from
     * TRLugarFavoritoRuta and holds one point with address, number, name and origin reference.
     */
    public boolean fnGrabarLugaresFavorito(List<BeanLugarFavorito> pBeanList) {
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanLugarFavorito pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRLugarFavorito ");
                loSB.append("(idLugarFavorito, idCliente, latitud, longitud, direccion, numero, nombre, refOrigen) ");
                loSB.append("VALUES ");
                loSB.append("(").append(pBean.getIdLugarFavorito()).append(",");
                loSB.append(pBean.getIdCliente()).append(",");
                loSB.append(pBean.getLatitud()).append(",");
                loSB.append(pBean.getLongitud()).append(",'");
                loSB.append(fnEscaparTexto(pBean.getDireccion())).append("','");
                loSB.append(fnEscaparTexto(pBean.getNumero())).append("','");
                loSB.append(fnEscaparTexto(pBean.getNombre())).append("','");
                loSB.append(fnEscaparTexto(pBean.getRefOrigen())).append("')");
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarLugaresFavorito>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Adds payment types in one batch without clearing the table first; fnBorrarDatosBD is what
     * empties TRTipoPago.
     */
    public boolean fnGrabarTipoPago(List<BeanTipoPago> pBeanList) {
        Log.d(this.getClass().getSimpleName(), "fnGrabarTipoPago");
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanTipoPago pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRTipoPago (idTipoPago, descripcion) VALUES (");
                loSB.append(pBean.getIdTipoPago());
                loSB.append(",'").append(fnEscaparTexto(pBean.getDescripcion()));
                loSB.append("')");
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarTipoPago>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns every payment type with id and description. ISOCountryCode is not read here;
     * fnAllTipoPagoByCountry reads it.
     */
    public ArrayList<BeanTipoPago> fnAllTipoPago() {
        Log.d(this.getClass().getSimpleName(), "fnAllTipoPago");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idTipoPago, descripcion ");
        loSQL.append(" from TRTipoPago");
        final List<BeanTipoPago> loList = new ArrayList<BeanTipoPago>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanTipoPago loBean = new BeanTipoPago();
                loBean.setIdTipoPago(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanTipoPago>) loList;
    }


    /**
     * Returns the payment types whose ISOCountryCode equals the given code exactly. The code is
     * escaped, but its letter case is not changed.
     */
    public ArrayList<BeanTipoPago> fnAllTipoPagoByCountry(String countryCode) {
        Log.d(this.getClass().getSimpleName(), "fnAllTipoPago");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idTipoPago, descripcion,ISOCountryCode ");
        loSQL.append(" from TRTipoPago where ISOCountryCode = '" + fnEscaparTexto(countryCode) + "'");
        final List<BeanTipoPago> loList = new ArrayList<BeanTipoPago>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanTipoPago loBean = new BeanTipoPago();
                loBean.setIdTipoPago(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loBean.setISOCountryCode(cursor.getString(2));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanTipoPago>) loList;
    }

    /**
     * Returns the description for one payment-type id, or an empty string when the slot holds
     * nothing after the query.
     */
    public String fnNameTipoPago(int idTipoPago) {
        Log.d(this.getClass().getSimpleName(), "fnNameTipoPago.idTipoPago[" + idTipoPago + "]");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT descripcion ");
        loSQL.append(" FROM TRTipoPago WHERE idTipoPago =" + idTipoPago);
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                setObject(cursor.getString(0));
            }
        });
        Object loObj = this.getObject();
        return loObj == null ? "" : (String) loObj;
    }

    /**
     * Takes the first row SQLite returns from TRTipoPago as the default payment. There is no ORDER
     * BY, so which row that is depends on the table's storage order. With an empty table the bean
     * is returned as freshly built, never null.
     */
    public BeanPagoPredeterminado fnTipoPagoPredeterminado() {
        Log.d(this.getClass().getSimpleName(), "fnFirstTipoPago");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT idTipoPago, descripcion");
        loSQL.append(" FROM TRTipoPago");
        loSQL.append(" LIMIT 1");
        final BeanPagoPredeterminado loBean = new BeanPagoPredeterminado();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                loBean.setIdTipoPago(cursor.getInt(0));
                loBean.setNomTipoPago(cursor.getString(1));
            }
        });
        return loBean;
    }

    /**
     * Returns every vehicle type with its id and description.
     */
    public ArrayList<BeanTipoVehiculo> fnAllTipoVehiculo() {
        Log.d("DaoTipoVehiculo", "fnAllTipoVehiculo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idTipoVehiculo, descripcion");
        loSQL.append(" from TRTipoVehiculo");

        final List<BeanTipoVehiculo> loList = new ArrayList<BeanTipoVehiculo>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanTipoVehiculo loBean = new BeanTipoVehiculo();
                loBean.setIdTipoVehiculo(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanTipoVehiculo>) loList;
    }

    /**
     * Returns the id for an exact description match, or 0 when no vehicle type has that
     * description.
     */
    public int fnObtenerIdTipoVehiculo(String descripcion) {
        Log.d("DaoMaestros", "fnObtenerIdTipoVehiculo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idTipoVehiculo");
        loSQL.append(" from TRTipoVehiculo ");
        loSQL.append(" where descripcion = '" + fnEscaparTexto(descripcion) + "'");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerIdTipoVehiculo>:" + loSQL.toString());
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    // The id is read as text and then parsed, so a value that is not numeric
                    // throws inside the callback and is caught below.
                    setObject(Integer.parseInt(cursor.getString(0)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.getObject() != null ? (Integer) this.getObject() : 0;
    }

    /**
     * Returns every zone with its drawing attributes: colours as stored text, stroke width as int
     * and alpha as float. The points of each zone come from fnAllZonasPuntos.
     */
    public ArrayList<BeanZona> fnAllZonas() {
        Log.d("...", "fnAllZonas");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha");
        loSQL.append(" from GRZona");

        final List<BeanZona> loList = new ArrayList<BeanZona>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanZona loBean = new BeanZona();
                loBean.setIdZona(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loBean.setFillColor(cursor.getString(2));
                loBean.setStrokeColor(cursor.getString(3));
                loBean.setStrokeSize(cursor.getInt(4));
                loBean.setAlpha(cursor.getFloat(5));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanZona>) loList;
    }


    /**
     * Same as fnAllZonas plus the distrito column at index 6.
     */
    public ArrayList<BeanZona> fnAllZonasDistrito() {
        Log.d("...", "fnAllZonasDistrito");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito");
        loSQL.append(" from GRZona");

        final List<BeanZona> loList = new ArrayList<BeanZona>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanZona loBean = new BeanZona();
                loBean.setIdZona(cursor.getInt(0));
                loBean.setDescripcion(cursor.getString(1));
                loBean.setFillColor(cursor.getString(2));
                loBean.setStrokeColor(cursor.getString(3));
                loBean.setStrokeSize(cursor.getInt(4));
                loBean.setAlpha(cursor.getFloat(5));
                loBean.setDistrito(cursor.getString(6));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanZona>) loList;
    }

    /**
     * Returns the outline points of one zone. Coordinates are read with getFloat, which keeps
     * about seven significant digits, so -12.0463731 comes back close to -12.046373.
     */
    public ArrayList<BeanZonaPunto> fnAllZonasPuntos(int pIdZona) {
        Log.d("...", "fnAllZonasPuntos");
        String lsWhere = " where idZona=" + pIdZona;
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idZona,latitud,longitud");
        loSQL.append(" from GRZonaPuntos").append(lsWhere);

        final List<BeanZonaPunto> loList = new ArrayList<BeanZonaPunto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanZonaPunto loBean = new BeanZonaPunto();
                loBean.setIdZona(cursor.getInt(0));
                loBean.setLatitud(cursor.getFloat(1));
                loBean.setLongitud(cursor.getFloat(2));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanZonaPunto>) loList;
    }

    /**
     * Returns the points of interest of one zone with their description; coordinates are read as
     * float, like the outline points.
     */
    public ArrayList<BeanZonaPuntoInteres> fnAllZonasPuntosInteres(int pIdZona) {
        Log.d("...", "fnAllZonasPuntosInteres");
        String lsWhere = " where idZona=" + pIdZona;
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idZona,latitud,longitud,descripcion");
        loSQL.append(" from GRZonaPuntosInteres").append(lsWhere);

        final List<BeanZonaPuntoInteres> loList = new ArrayList<BeanZonaPuntoInteres>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanZonaPuntoInteres loBean = new BeanZonaPuntoInteres();
                loBean.setIdZona(cursor.getInt(0));
                loBean.setLatitud(cursor.getFloat(1));
                loBean.setLongitud(cursor.getFloat(2));
                loBean.setDescripcion(cursor.getString(3));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanZonaPuntoInteres>) loList;
    }

    // Deletes every service whose id is not in the given list
    public boolean fnBorrarServicios(ArrayList<Integer> idServicios) {
        // Builds a bracketed id list: [5, 8, 13] becomes (5,8,13) and [5] becomes (5). The
        // single-item branch gives the same text the loop would. A null list throws inside the try
        // and returns false.
        try {
            StringBuilder lsDatos = new StringBuilder();
            lsDatos.append("(");
            if (idServicios.size() == 1) {
                lsDatos.append(idServicios.get(0));
            } else {
                for (int i = 0; i < idServicios.size(); i++) {
                    lsDatos.append(idServicios.get(i));
                    if (i != idServicios.size() - 1)
                        lsDatos.append(",");
                }
            }
            lsDatos.append(")");
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRServicio");
            // Ids are Integer values, so they are appended without quoting or escaping.
            loSB.append(" where idServicio NOT IN").append(lsDatos.toString());
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarServicios" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarServicios>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Removes one service row by its id.
     */
    public boolean fnBorrarServicio(int idServicio) {
        Log.d(this.getClass().getSimpleName(), "fnBorrarServicio(" + idServicio + ")");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRServicio");
            loSB.append(" where idServicio = " + idServicio);
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarServicio" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarServicio>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes the service marked current for this client; the client's other services stay.
     */
    public boolean fnBorrarServicioActualCliente(int idCliente) {
        Log.d(this.getClass().getSimpleName(), "fnBorrarServicioActualCliente(" + idCliente + ")");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRServicio");
            loSB.append(" where servicioActual = 1 and");
            loSB.append(" idCliente = " + idCliente);
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarServicioActualCliente" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarServicioActualCliente>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes every stored client, with the same statement as fnBorrarClientes.
     */
    public boolean fnBorrarCliente() {
        Log.d(this.getClass().getSimpleName(), "fnBorrarClientes");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRCliente");
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarClientes" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarCliente>: " + e.getMessage());
            return false;
        }
    }

    public boolean fnBorrarClientes() {
        Log.d(this.getClass().getSimpleName(), "fnBorrarClientes");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRCliente");
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarClientes" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarClientes>: " + e.getMessage());
            return false;
        }
    }


    /**
     * Empties TRContactoPanico for all clients at once, with no client filter.
     */
    public boolean fnBorrarClienteConfianza() {
        Log.d(this.getClass().getSimpleName(), "fnBorrarClienteConfianza");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRContactoPanico");
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarClienteConfianza" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarClienteConfianza>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes the client with this id. Its services in TRServicio are left in place.
     */
    public boolean fnBorrarCliente(int idCliente) {
        Log.d(this.getClass().getSimpleName(), "fnBorrarClientes(" + idCliente + ")");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRCliente");
            loSB.append(" where idCliente = ");
            loSB.append(idCliente);
            Log.d(this.getClass().getSimpleName(), "SQL <fnBorrarClientes" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarCliente>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Clears the current-service mark by setting servicioActual to 0 on all of the client's
     * services. It goes through fnExecuteSqlBatch with no handler, so a failure is only logged.
     */
    public boolean fnLimpiarActivo(int idCliente) {
        Log.d(this.getClass().getSimpleName(), "fnLimpiarActivo(" + idCliente + ")");
        try {
            List<String> loList = new ArrayList<String>();
            loList.add("UPDATE TRServicio SET servicioActual = 0 where idCliente = " + idCliente);
            return this.fnExecuteSqlBatch(loList, null);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnLimpiarActivo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Makes one client the active one. The first update clears activo on all rows and the second
     * sets it for the given id; in the other order no client would end up active. An unknown id
     * leaves every client inactive.
     */
    public boolean fnSetClienteActivo(int idCliente) {
        Log.d(this.getClass().getSimpleName(), "fnSetClienteActivo(" + idCliente + ")");
        try {
            List<String> loList = new ArrayList<String>();
            loList.add("UPDATE TRCliente SET activo = 0");
            loList.add("UPDATE TRCliente SET activo = 1 where idCliente = " + idCliente);
            return this.fnExecuteSqlBatch(loList, null);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarClientes>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Marks one service as the client's current one, using the same clear-then-set order as
     * fnSetClienteActivo. The chosen service also gets nuevaNotificacion reset to 0.
     */
    public boolean setServicioActivo(int idCliente, int idServicio) {
        Log.d(this.getClass().getSimpleName(), "setChangueServicio(" + idCliente + "," + idServicio + ")");
        try {

            List<String> loList = new ArrayList<String>();
            loList.add("UPDATE TRServicio SET servicioActual = 0 where idCliente = " + idCliente);
            loList.add("UPDATE TRServicio SET servicioActual = 1 , nuevaNotificacion = 0  where idCliente = " + idCliente + " and idServicio = " + idServicio);
            return this.fnExecuteSqlBatch(loList, null);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <setChangueServicio>: " + e.getMessage());
            return false;
        }
    }

    public boolean fnForceNextService() {
        Log.d(this.getClass().getSimpleName(), "fnForceNextService");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" DELETE FROM TRServicio where servicioActual = 1");
            loSB.append(" UPDATE TRServicio set servicioActual = 1 where idServicio = (SELECT idServicio FROM trservicio limit 1)");

            Log.d(this.getClass().getSimpleName(), "SQL <fnForceNextService" + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnForceNextService>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reports whether TRTipoServicio holds a row with that id, using getExist.
     */
    public boolean fnValidarTipoServicio(int idTipoServicio) {
        Log.d("DaoMaestros", "fnValidarTipoServicio(idTipoServicio =" + idTipoServicio + ")");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select  * from TRTipoServicio ");
        loSQL.append(" where idtiposervicio = " + idTipoServicio);
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicio>:" + loSQL.toString());
        return this.getExist(loSQL.toString());
    }


    /**
     * Reports whether the pair of service type and payment type appears in GRValidacionTipoPago.
     */
    public boolean fnValidarTipoPago(int idTipoServicio, int idTipoPago) {
        Log.d("DaoMaestros", "fnValidarTipoPago(idTipoServicio =" + idTipoServicio + " and idTipoPago " + idTipoPago + ")");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select  * from GRValidacionTipoPago ");
        loSQL.append(" where idtiposervicio = " + idTipoServicio + " and");
        loSQL.append(" idtipopago = " + idTipoPago);
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicio>:" + loSQL.toString());
        return this.getExist(loSQL.toString());
    }

    /**
     * Reports whether any GRSesiones row has idEstadoSesion 1.
     */
    public boolean fnValidarSesiones() {
        Log.d("DaoMaestros", "fnValidarSesiones");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select  * from GRSesiones ");
        loSQL.append(" where idEstadoSesion = 1");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicio>:" + loSQL.toString());
        return this.getExist(loSQL.toString());
    }

    /**
     * True only when the service exists and is also flagged as current.
     */
    public boolean fnValidarServicioActual(int idServicio) {
        Log.d("DaoMaestros", "fnObtenerServicio(idServicio =" + idServicio + ")");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select  * from TRServicio ");
        loSQL.append(" where servicioActual =  1 and");
        loSQL.append(" idServicio = " + idServicio);
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicio>:" + loSQL.toString());
        return this.getExist(loSQL.toString());
    }

    /**
     * Loads one service by id with all its JSON fields, returning the slot content after the
     * query, or null when the query throws. Booleans are stored as 1 or 0 and read back by
     * comparing with 1.
     */
    public BeanServicioBD fnObtenerServicio(int idServicio) {
        Log.d("DaoMaestros", "fnObtenerServicio(idServicio =" + idServicio + ")");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idServicio, direccionDestino, estadoServicio,jsonBGeneric,jsonBRptaServ,jsonBServicioDet,servicioAceptado,servicioActual,nuevaNotificacion, jsonServicioCurso");
        loSQL.append(" from TRServicio ");
        loSQL.append(" where idServicio = " + idServicio);
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicio>:" + loSQL.toString());
        BeanServicioBD loObj = null;
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanServicioBD loBean = new BeanServicioBD();
                    loBean.setIdCliente(cursor.getInt(0));
                    loBean.setIdServicio(cursor.getInt(1));
                    loBean.setDireccionDestino(cursor.getString(2));
                    loBean.setEstadoServicio(cursor.getInt(3));
                    loBean.setJsonBGeneric(cursor.getString(4));
                    loBean.setJsonBRptaServ(cursor.getString(5));
                    loBean.setJsonBServicioDet(cursor.getString(6));
                    loBean.setServicioAceptado(cursor.getInt(7) == 1);
                    loBean.setServicioActual(cursor.getInt(8) == 1);
                    loBean.setNuevaNotificacion(cursor.getInt(9) == 1);
                    loBean.setJsonServicioCurso(cursor.getString(10));
                    setObject(loBean);
                }
            });
            return this.getObject() != null ? (BeanServicioBD) this.getObject() : loObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the client's service flagged servicioActual 1, returning the slot content after the
     * query, or null on an exception. If several services carry the flag, the last row read wins.
     */
    public BeanServicioBD fnObtenerServicioActual(int idCliente) {
        Log.d("DaoMaestros", "fnObtenerServicioActivo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idServicio, direccionDestino, estadoServicio,jsonBGeneric,jsonBRptaServ,jsonBServicioDet,servicioAceptado,servicioActual,nuevaNotificacion, jsonServicioCurso");
        loSQL.append(" from TRServicio ");
        loSQL.append(" where servicioActual =  1 and");
        loSQL.append(" idCliente = " + idCliente);
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerServicioActivo>:" + loSQL.toString());
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanServicioBD loBean = new BeanServicioBD();
                    loBean.setIdCliente(cursor.getInt(0));
                    loBean.setIdServicio(cursor.getInt(1));
                    loBean.setDireccionDestino(cursor.getString(2));
                    loBean.setEstadoServicio(cursor.getInt(3));
                    loBean.setJsonBGeneric(cursor.getString(4));
                    loBean.setJsonBRptaServ(cursor.getString(5));
                    loBean.setJsonBServicioDet(cursor.getString(6));
                    loBean.setServicioAceptado(cursor.getInt(7) == 1);
                    loBean.setServicioActual(cursor.getInt(8) == 1);
                    loBean.setNuevaNotificacion(cursor.getInt(9) == 1);
                    loBean.setJsonServicioCurso(cursor.getString(10));
                    setObject(loBean);
                }
            });
            return (BeanServicioBD) this.getObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chains two lookups: the active client, then that client's current service. An active client
     * has to exist, because the client bean is dereferenced without a check.
     */
    public BeanServicioBD fnObtenerServicioActualClienteActivo() {
        return this.fnObtenerServicioActual(this.fnObtenerClienteActivo().getIdCliente());
    }

    /**
     * Inserts one service with every column. estadoServicio is an int, but it passes through
     * fnEscaparTexto and so is written as quoted text such as '3'; the readers get it back with
     * getInt. The booleans become 1 or 0.
     */
    public boolean fnGrabarServicio(BeanServicioBD pBean) {
        try {

            StringBuffer loSB = new StringBuffer();
            loSB.append(" INSERT INTO TRServicio ( ");
            loSB.append(" idCliente,");
            loSB.append(" idServicio,");
            loSB.append(" direccionDestino,");
            loSB.append(" estadoServicio,");
            loSB.append(" jsonBGeneric,");
            loSB.append(" jsonBRptaServ,");
            loSB.append(" jsonBServicioDet,");
            loSB.append(" servicioAceptado,");
            loSB.append(" servicioActual,");
            loSB.append(" nuevaNotificacion,");
            loSB.append(" jsonServicioCurso");
            loSB.append(" ) VALUES (");
            loSB.append(pBean.getIdCliente()).append(",");
            loSB.append(pBean.getIdServicio()).append(",'");
            loSB.append(fnEscaparTexto(pBean.getDireccionDestino())).append("','");
            loSB.append(fnEscaparTexto(pBean.getEstadoServicio())).append("','");
            loSB.append(fnEscaparTexto(pBean.getJsonBGeneric())).append("','");
            loSB.append(fnEscaparTexto(pBean.getJsonBRptaServ())).append("','");
            loSB.append(fnEscaparTexto(pBean.getJsonBServicioDet())).append("',");
            loSB.append(pBean.isServicioAceptado() ? 1 : 0).append(",");
            loSB.append(pBean.isServicioActual() ? 1 : 0).append(",");
            loSB.append(pBean.isNuevaNotificacion() ? 1 : 0).append(",'");
            loSB.append(fnEscaparTexto(pBean.getJsonServicioCurso())).append("')");
            Log.d(this.getClass().getSimpleName(), "SQL <fnGrabarServicio>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarServicio>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Rewrites every column of the service matched by idServicio and sets idServicio to the same
     * value. The bean's toString is logged before the update.
     */
    public boolean fnActualizarServicio(BeanServicioBD pBean) {
        Log.d("DaoMaestros", "fnActualizarServicio(beanServicioBD = " + pBean.toString() + ")");
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" UPDATE TRServicio SET ");
            loSB.append(" idCliente =").append(pBean.getIdCliente()).append(",");
            loSB.append(" idServicio =").append(pBean.getIdServicio()).append(",");
            loSB.append(" direccionDestino ='").append(fnEscaparTexto(pBean.getDireccionDestino())).append("',");
            loSB.append(" estadoServicio ='").append(fnEscaparTexto(pBean.getEstadoServicio())).append("',");
            loSB.append(" jsonBGeneric ='").append(fnEscaparTexto(pBean.getJsonBGeneric())).append("',");
            loSB.append(" jsonBRptaServ ='").append(fnEscaparTexto(pBean.getJsonBRptaServ())).append("',");
            loSB.append(" jsonBServicioDet ='").append(fnEscaparTexto(pBean.getJsonBServicioDet())).append("',");
            loSB.append(" servicioAceptado =").append(pBean.isServicioAceptado() ? 1 : 0).append(",");
            loSB.append(" nuevaNotificacion =").append(pBean.isNuevaNotificacion() ? 1 : 0).append(",");
            loSB.append(" servicioActual =").append(pBean.isServicioActual() ? 1 : 0).append(",");
            loSB.append(" jsonServicioCurso ='").append(fnEscaparTexto(pBean.getJsonServicioCurso())).append("'");
            loSB.append(" where idServicio = ").append(pBean.getIdServicio());

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarServicio>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCliente>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reports whether the given id is stored with activo 1. An exception leaves the answer at
     * false.
     */
    public boolean fnIsClienteActivo(int idCliente) {
        Log.d("DaoMaestros", "fnIsClienteActivo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente");
        loSQL.append(" from TRCliente ");
        loSQL.append(" where activo =  1");
        loSQL.append(" and idCliente = " + idCliente);
        Log.d(this.getClass().getSimpleName(), "SQL <fnIsClienteActivo>:" + loSQL.toString());
        final boolean[] lbExiste = {false};
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanClienteUsuario loBean = new BeanClienteUsuario();
                    loBean.setIdCliente(cursor.getInt(0));
                    setObject(loBean);
                }
            });
            if (this.getObject() != null) {
                lbExiste[0] = true;
            }
        } catch (Exception e) {
        }

        return lbExiste[0];
    }

    /**
     * Loads the active client (activo 1). Unlike fnListarClienteApp it reads activo and
     * idCentroCosto but not the approver, area and supervisor columns.
     */
    public BeanClienteUsuario fnObtenerClienteActivo() {
        Log.d("DaoMaestros", "fnObtenerClienteActivo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        loSQL.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,activo,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto");
        loSQL.append(" from TRCliente ");
        loSQL.append(" where activo = 1");
        // Limit 1 with ascending id means the lowest id wins if several rows carry activo 1.
        loSQL.append(" Order by idCliente ASC Limit 1 ");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerClienteActivo>:" + loSQL.toString());
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanClienteUsuario loBean = new BeanClienteUsuario();
                loBean.setIdCliente(cursor.getInt(0));
                loBean.setIdEmpresa(cursor.getInt(1));
                loBean.setNombreCompleto(cursor.getString(2));
                loBean.setNombres(cursor.getString(3));
                loBean.setDtfechaNacimiento(cursor.getString(4));
                loBean.setEmail(cursor.getString(5));
                loBean.setCodigoActivacion(cursor.getString(6));
                loBean.setTipoCliente(cursor.getString(7));
                loBean.setPaterno(cursor.getString(8));
                loBean.setMaterno(cursor.getString(9));
                loBean.setRol(cursor.getInt(10));
                loBean.setCelular(cursor.getString(11));
                loBean.setCodCentroCosto(cursor.getString(12));
                loBean.setNomEmpresa(cursor.getString(13));
                loBean.setCodigoIMEI(cursor.getString(14));
                loBean.setDni(cursor.getString(15));
                loBean.setUserTokenId(cursor.getString(16));
                loBean.setFlagRealizandoPago(cursor.getInt(17));
                // activo sits at index 18 here, so idCentroCosto, the balances and descCentroCosto
                // each come one place later than in fnListarClienteApp.
                loBean.setActivo(cursor.getInt(18) == 1);
                loBean.setIdCentroCosto(cursor.getInt(19));
                loBean.setSaldoInicial(cursor.getDouble(20));
                loBean.setSaldoActual(cursor.getDouble(21));
                loBean.setSaldoPrepago(cursor.getDouble(22));
                loBean.setDescCentroCosto(cursor.getString(23));
                setObject(loBean);
            }
        });
        return (BeanClienteUsuario) this.getObject();
    }

    /**
     * Loads the lowest-id client still at activo 0, the state that fnGrabarClienteApp and
     * fnGrabarClienteAlo insert with.
     */
    public BeanClienteUsuario fnObtenerClienteNuevo() {
        Log.d("DaoMaestros", "fnObtenerClienteActivo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        loSQL.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,activo,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto");
        loSQL.append(" from TRCliente ");
        loSQL.append(" where activo = 0");
        loSQL.append(" Order by idCliente ASC Limit 1 ");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerClienteActivo>:" + loSQL.toString());

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanClienteUsuario loBean = new BeanClienteUsuario();
                loBean.setIdCliente(cursor.getInt(0));
                loBean.setIdEmpresa(cursor.getInt(1));
                loBean.setNombreCompleto(cursor.getString(2));
                loBean.setNombres(cursor.getString(3));
                loBean.setDtfechaNacimiento(cursor.getString(4));
                loBean.setEmail(cursor.getString(5));
                loBean.setCodigoActivacion(cursor.getString(6));
                loBean.setTipoCliente(cursor.getString(7));
                loBean.setPaterno(cursor.getString(8));
                loBean.setMaterno(cursor.getString(9));
                loBean.setRol(cursor.getInt(10));
                loBean.setCelular(cursor.getString(11));
                loBean.setCodCentroCosto(cursor.getString(12));
                loBean.setNomEmpresa(cursor.getString(13));
                loBean.setCodigoIMEI(cursor.getString(14));
                loBean.setDni(cursor.getString(15));
                loBean.setUserTokenId(cursor.getString(16));
                loBean.setFlagRealizandoPago(cursor.getInt(17));
                loBean.setActivo(cursor.getInt(18) == 1);
                loBean.setIdCentroCosto(cursor.getInt(19));
                loBean.setSaldoInicial(cursor.getDouble(20));
                loBean.setSaldoActual(cursor.getDouble(21));
                loBean.setSaldoPrepago(cursor.getDouble(22));
                loBean.setDescCentroCosto(cursor.getString(23));
                setObject(loBean);
            }
        });
        return (BeanClienteUsuario) this.getObject();
    }

    /**
     * Finds a client by exact email text, escaped for quotes. Cost-centre id and balances are not
     * read, and exceptions give null.
     */
    public BeanClienteUsuario fnObtenerClienteByEmail(String email) {
        Log.d("DaoMaestros", "fnObtenerClienteByEmail(" + email + ")");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        loSQL.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,activo,descCentroCosto");
        loSQL.append(" from TRCliente ");
        loSQL.append(" where email = '");
        loSQL.append(fnEscaparTexto(email));
        loSQL.append("'");

        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerClienteActivo>:" + loSQL.toString());
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanClienteUsuario loBean = new BeanClienteUsuario();
                    loBean.setIdCliente(cursor.getInt(0));
                    loBean.setIdEmpresa(cursor.getInt(1));
                    loBean.setNombreCompleto(cursor.getString(2));
                    loBean.setNombres(cursor.getString(3));
                    loBean.setDtfechaNacimiento(cursor.getString(4));
                    loBean.setEmail(cursor.getString(5));
                    loBean.setCodigoActivacion(cursor.getString(6));
                    loBean.setTipoCliente(cursor.getString(7));
                    loBean.setPaterno(cursor.getString(8));
                    loBean.setMaterno(cursor.getString(9));
                    loBean.setRol(cursor.getInt(10));
                    loBean.setCelular(cursor.getString(11));
                    loBean.setCodCentroCosto(cursor.getString(12));
                    loBean.setNomEmpresa(cursor.getString(13));
                    loBean.setCodigoIMEI(cursor.getString(14));
                    loBean.setDni(cursor.getString(15));
                    loBean.setUserTokenId(cursor.getString(16));
                    loBean.setFlagRealizandoPago(cursor.getInt(17));
                    // descCentroCosto is index 19 and activo index 18, as in the Select list, even
                    // though the setters run in the other order.
                    loBean.setDescCentroCosto(cursor.getString(19));
                    loBean.setActivo(cursor.getInt(18) == 1);
                    setObject(loBean);
                }
            });
            return (BeanClienteUsuario) this.getObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Lists every stored client, active ones first and then by nombreCompleto ignoring letter
     * case, so ana sorts before Bruno. Query exceptions are printed and leave whatever rows were
     * already added.
     */
    public ArrayList<BeanClienteUsuario> fnListarClientesAlo() {
        Log.d("DaoMaestros", "fnListarClientesAlo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
        loSQL.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,activo,descCentroCosto");
        loSQL.append(" from TRCliente ");
        loSQL.append(" Order by activo desc, nombreCompleto COLLATE NOCASE");
        Log.d(this.getClass().getSimpleName(), "SQL <fnListarClientesAlo>:" + loSQL.toString());

        final List<BeanClienteUsuario> loList = new ArrayList<BeanClienteUsuario>();
        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanClienteUsuario loBean = new BeanClienteUsuario();
                    loBean.setIdCliente(cursor.getInt(0));
                    loBean.setIdEmpresa(cursor.getInt(1));
                    loBean.setNombreCompleto(cursor.getString(2));
                    loBean.setNombres(cursor.getString(3));
                    loBean.setDtfechaNacimiento(cursor.getString(4));
                    loBean.setEmail(cursor.getString(5));
                    loBean.setCodigoActivacion(cursor.getString(6));
                    loBean.setTipoCliente(cursor.getString(7));
                    loBean.setPaterno(cursor.getString(8));
                    loBean.setMaterno(cursor.getString(9));
                    loBean.setRol(cursor.getInt(10));
                    loBean.setCelular(cursor.getString(11));
                    loBean.setCodCentroCosto(cursor.getString(12));
                    loBean.setNomEmpresa(cursor.getString(13));
                    loBean.setCodigoIMEI(cursor.getString(14));
                    loBean.setDni(cursor.getString(15));
                    loBean.setUserTokenId(cursor.getString(16));
                    loBean.setFlagRealizandoPago(cursor.getInt(17));
                    loBean.setDescCentroCosto(cursor.getString(19));
                    loBean.setActivo(cursor.getInt(18) == 1);
                    loList.add(loBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ArrayList<BeanClienteUsuario>) loList;
    }

    /**
     * Lists one client's services with the summary columns only; the JSON fields stay unset in the
     * returned beans.
     */
    public ArrayList<BeanServicioBD> fnListarServicios(int idCliente) {
        Log.d("DaoMaestros", "fnListarServicios(idCliente = " + idCliente + ")");

        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" idCliente, idServicio, direccionDestino, estadoServicio, nuevaNotificacion,servicioActual");
        loSQL.append(" from TRServicio ");
        loSQL.append(" where idCliente = " + idCliente);
        Log.d(this.getClass().getSimpleName(), "SQL <fnListarServicios>:" + loSQL.toString());

        final List<BeanServicioBD> loList = new ArrayList<BeanServicioBD>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanServicioBD loBean = new BeanServicioBD();
                loBean.setIdCliente(cursor.getInt(0));
                loBean.setIdServicio(cursor.getInt(1));
                loBean.setDireccionDestino(cursor.getString(2));
                loBean.setEstadoServicio(cursor.getInt(3));
                loBean.setNuevaNotificacion(cursor.getInt(4) == 1);
                loBean.setServicioActual(cursor.getInt(5) == 1);
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanServicioBD>) loList;
    }

    /**
     * Returns the GRMaestro rows for one COD_TABLA code as description, value and id. A failure is
     * logged and gives an empty list.
     */
    public ArrayList<BeanMaestro> fnObtenerMaestros(String pcodTabla) {
        Log.d(this.getClass().getSimpleName(), "fnObtenerMaestros -> " + pcodTabla);
        try {
            String lsWhere = " where COD_TABLA='" + fnEscaparTexto(pcodTabla) + "'";
            StringBuilder loSQL = new StringBuilder();
            loSQL.append(" Select DESCRIPTION, VALUE, COD_ID");
            loSQL.append(" from GRMaestro").append(lsWhere);

            final List<BeanMaestro> loList = new ArrayList<BeanMaestro>();
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) {
                    BeanMaestro loBean = new BeanMaestro();
                    loBean.setDescription(cursor.getString(0));
                    loBean.setValue(cursor.getString(1));
                    loBean.setId(cursor.getInt(2));
                    loList.add(loBean);
                }
            });
            return (ArrayList<BeanMaestro>) loList;
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnObtenerMaestros>: " + e.getMessage());
            return new ArrayList<BeanMaestro>();
        }
    }

    /**
     * Returns the name and phone of every stored panic contact; ids are not read.
     */
    public ArrayList<BeanContacto> fnAllContactosConfianza() {
        Log.d("DaoMaestros", "fnAllContactosConfianza");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select nombre, telefono ");
        loSQL.append(" from TRContactoPanico");
        final List<BeanContacto> loList = new ArrayList<BeanContacto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanContacto loBean = new BeanContacto();
                loBean.setNombre(cursor.getString(0));
                loBean.setTelefono(cursor.getString(1));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanContacto>) loList;
    }

    /**
     * Replaces the stored contacts with the given list: the table is emptied first, then one
     * insert per contact runs in a batch. Every value, ids included, is quoted as text. If the
     * batch fails, the old contacts have already been deleted.
     */
    public boolean fnGrabarContactosConfianza(ArrayList<BeanContacto> pBeanList) {
        Log.d("DaoMaestros", "fnGrabarContactosConfianza");
        // Runs before the try; it catches its own errors and returns false, and that result is not
        // checked, so the inserts go ahead regardless.
        this.fnBorrarClienteConfianza();
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanContacto pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRContactoPanico (idContacto,idCliente, nombre, telefono) VALUES (");
                loSB.append("'" + fnEscaparTexto(pBean.getIdContacto()) + "'" + "," + "'" + fnEscaparTexto(pBean.getIdCliente()) + "'" + "," + "'" + fnEscaparTexto(pBean.getNombre()) + "'" + "," + "'" + fnEscaparTexto(pBean.getTelefono()) + "'");
                loSB.append(")");
                Log.d(this.getClass().getSimpleName(), "<fnGrabarContactosConfianza>: SQL " + loSB.toString());
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarContactosConfianza>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns every plaza with its fill colour, stroke colour and stroke width.
     */
    public ArrayList<BeanPlazas> fnAllPlazas() {
        Log.d("...", "fnAllPlazas");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idPlaza,nombre,FillColor,StrokeColor,StrokeSize");
        loSQL.append(" from GRPlazas");

        final List<BeanPlazas> loList = new ArrayList<BeanPlazas>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanPlazas loBean = new BeanPlazas();
                loBean.setIdPlaza(cursor.getInt(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setFillColor(cursor.getString(2));
                loBean.setStrokeColor(cursor.getString(3));
                loBean.setStrokeSize(cursor.getInt(4));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanPlazas>) loList;
    }

    /**
     * Returns the outline points of one plaza, with coordinates read as float.
     */
    public ArrayList<BeanPlazaPunto> fnAllPlazasPuntos(int pIdPlaza) {
        Log.d("...", "fnAllZonasPuntos");
        String lsWhere = " where idPlaza=" + pIdPlaza;
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idPlaza,latitud,longitud");
        loSQL.append(" from GRPlazasPuntos").append(lsWhere);

        final List<BeanPlazaPunto> loList = new ArrayList<BeanPlazaPunto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanPlazaPunto loBean = new BeanPlazaPunto();
                loBean.setIdPlaza(cursor.getInt(0));
                loBean.setLatitud(cursor.getFloat(1));
                loBean.setLongitud(cursor.getFloat(2));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanPlazaPunto>) loList;
    }

    /**
     * Returns every stop that belongs to one plaza.
     */
    public ArrayList<BeanParadero> fnAllParaderos(int idPlaza) {
        Log.d("...", "fnAllParaderos");
        String lsWhere = " where idPlaza=" + idPlaza;
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idParadero, idPlaza, nombre, descripcion, urlImagen");
        loSQL.append(" from GRParaderos").append(lsWhere);

        final List<BeanParadero> loList = new ArrayList<BeanParadero>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanParadero loBean = new BeanParadero();
                loBean.setIdParadero(cursor.getInt(0));
                loBean.setIdPlaza(cursor.getInt(1));
                loBean.setNombre(cursor.getString(2));
                loBean.setDescripcion(cursor.getString(3));
                loBean.setUrlImagen(cursor.getString(4));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanParadero>) loList;
    }


    /**
     * Loads one stop by id into the shared slot and returns the slot content. Query errors are
     * printed and logged.
     */
    public BeanParadero fnObtenerParadero(int idParadero) {
        Log.d("...", "fnAllParaderos");

        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idParadero, idPlaza, nombre, descripcion, urlImagen");
        loSQL.append(" from GRParaderos");
        loSQL.append(" where idParadero=" + idParadero);

        try {
            this.getSQLQuery(loSQL.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) {
                    BeanParadero loBean = new BeanParadero();
                    loBean.setIdParadero(cursor.getInt(0));
                    loBean.setIdPlaza(cursor.getInt(1));
                    loBean.setNombre(cursor.getString(2));
                    loBean.setDescripcion(cursor.getString(3));
                    loBean.setUrlImagen(cursor.getString(4));
                    setObject(loBean);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnExecuteSqlBatch>: " + e.getMessage());
        }
        return (BeanParadero) this.getObject();
    }


    /**
     * Reports whether a stop with exactly this name exists, through getExist.
     */
    public boolean fnObtenerParaderoNombre(String nombreParadero) {

        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idParadero, idPlaza, nombre, descripcion, urlImagen");
        loSQL.append(" from GRParaderos");
        loSQL.append(" where nombre='" + fnEscaparTexto(nombreParadero) + "'");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerParaderoNombre>:" + loSQL.toString());

        return this.getExist(loSQL.toString());
    }


    /**
     * Finds a cost centre by exact description. When several rows match, each one overwrites the
     * slot, so the last row read is returned.
     */
    public BeanCentroCosto fnCentroCosto(String descripcion) {
        Log.d("DaoMaestros", "fnAllCentroCosto");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idCentroCosto, codigo , descripcion");
        loSQL.append(" from GRCentroCosto where");
        loSQL.append(" descripcion = '" + fnEscaparTexto(descripcion) + "'");
        // An empty string from this parameter means no limit. The same parameter caps
        // fnCentroCosto, fnAllCentroCosto and fnAllClienteEncargo.
        String maxFiltrado = Parameters.cantidadFiltradoCentroCosto(this.context);
        // The parameter text is appended verbatim after LIMIT and followed by a semicolon; 20
        // gives ... LIMIT 20; at the end.
        if (!maxFiltrado.equals("")) {
            loSQL.append(" LIMIT " + maxFiltrado + "; ");
        }
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCentroCosto loBean = new BeanCentroCosto();
                loBean.setIdCentroCosto(cursor.getInt(0));
                loBean.setCodigo(cursor.getString(1));
                loBean.setDescripcion(cursor.getString(2));
                setObject(loBean);
            }
        });

        return this.getObject() == null ? null : (BeanCentroCosto) this.getObject();
    }

    /**
     * Returns cost centres whose description contains the filter anywhere, capped by the same
     * parameter. An empty filter turns into %% and matches every row.
     */
    public ArrayList<BeanCentroCosto> fnAllCentroCosto(String filtroCentroCosto) {
        Log.d("DaoMaestros", "fnAllCentroCosto");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select idCentroCosto, codigo , descripcion");
        loSQL.append(" from GRCentroCosto where descripcion like '%" + fnEscaparTexto(filtroCentroCosto) + "%'");

        String maxFiltrado = Parameters.cantidadFiltradoCentroCosto(this.context);
        if (!maxFiltrado.equals("")) {
            loSQL.append(" LIMIT " + maxFiltrado + "; ");
        }

        final List<BeanCentroCosto> loList = new ArrayList<BeanCentroCosto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCentroCosto loBean = new BeanCentroCosto();
                loBean.setIdCentroCosto(cursor.getInt(0));
                loBean.setCodigo(cursor.getString(1));
                loBean.setDescripcion(cursor.getString(2));

                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCentroCosto>) loList;
    }

    /**
     * Searches TRClienteEncargo by code substring and takes its cap from the cost-centre limit
     * parameter. compania is read as an int.
     */
    public ArrayList<BeanClienteEncargo> fnAllClienteEncargo(String filtroCompania) {
        Log.d("DaoMaestros", "fnAllClienteEncargo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select  codigo , compania");
        loSQL.append(" from TRClienteEncargo where codigo like '%" + fnEscaparTexto(filtroCompania) + "%'");

        String maxFiltrado = Parameters.cantidadFiltradoCentroCosto(this.context);
        if (!maxFiltrado.equals("")) {
            loSQL.append(" LIMIT " + maxFiltrado + "; ");
        }

        final List<BeanClienteEncargo> loList = new ArrayList<BeanClienteEncargo>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanClienteEncargo loBean = new BeanClienteEncargo();
                loBean.setCodigo(cursor.getString(0));
                loBean.setCompania(cursor.getInt(1));

                loList.add(loBean);
            }
        });
        return (ArrayList<BeanClienteEncargo>) loList;
    }

    // Metodos para los campos dinamicos
    @Deprecated
    public boolean fnGrabarCamposXMLCombo(List<BeanCamposXMLCombo> pBeanList) {
        // Writes combo definitions into the separate TRCamposXMLCombo table, one insert per bean
        // in one batch. The non-deprecated readers below read TRCampoDinamico instead.
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanCamposXMLCombo pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRCamposXMLCombo ");
                loSB.append("(codigoCombo, nombre, valorCombo, itemSelected, requerido) VALUES (");
                loSB.append("'").append(fnEscaparTexto(pBean.getCodigoCombo())).append("'");
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getNombre())).append("'");
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getValorCombo())).append("'");
                loSB.append(",");
                loSB.append(pBean.getItemSelected());
                loSB.append(",");
                loSB.append(pBean.isRequerido() ? 1 : 0).append(")");
                Log.d(this.getClass().getSimpleName(), "<fnGrabarCamposXMLCombo>: SQL " + loSB.toString());
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarCamposXMLCombo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Lists the items of one combo from TRCamposXMLComboItems, the table that
     * fnGrabarCamposXMLComboItem fills.
     */
    @Deprecated
    public List<BeanCamposXMLComboItems> fnAllCamposXMLComboItemsfromCombo(String pCodCombo) {
        final List<BeanCamposXMLComboItems> loList = new ArrayList<BeanCamposXMLComboItems>();

        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select codigoCombo, idCombo, nombre ");
        loSQL.append(" from TRCamposXMLComboItems ");
        loSQL.append(" where codigoCombo = '" + fnEscaparTexto(pCodCombo) + "'");

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLComboItems loBean = new BeanCamposXMLComboItems();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setIdCombo(cursor.getInt(1));
                loBean.setNombre(cursor.getString(2));
                loList.add(loBean);
            }
        });
        return (List<BeanCamposXMLComboItems>) loList;
    }


    /**
     * Returns the header row of each Tipo C field in TRCampoDinamico. Item rows for the same
     * Codigo carry a non-empty codigoItem and are read by
     * fnAllCamposDinamicosXMLComboItemsfromCombo. On the header row, Value holds the selected item
     * as text.
     */
    public ArrayList<BeanCamposXMLCombo> fnAllCamposDinamicosXMLCombo() {
        Log.d(this.getClass().getSimpleName(), "***************** fnAllCamposDinamicosXMLCombo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'C'");
        // The empty codigoItem condition keeps the field's header row apart from its item rows.
        loSQL.append(" AND codigoItem = ''");

        final List<BeanCamposXMLCombo> loList = new ArrayList<BeanCamposXMLCombo>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanCamposXMLCombo loBean = new BeanCamposXMLCombo();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                // The chosen item's text is not stored on the header row, so each bean starts with
                // an empty value.
                loBean.setValorCombo("");
                if (cursor.getInt(2) == 1) loBean.setRequerido(true);
                else loBean.setRequerido(false);
                // An empty Value means nothing is selected and maps to 0; otherwise it has to be
                // an integer string, as written by fnActualizarCamposDinamicosXMLCombo. Example: 3
                // gives itemSelected 3.
                int iItemSel = cursor.getString(3).equals("") ? 0 : Integer.parseInt(cursor.getString(3));
                loBean.setItemSelected(iItemSel);
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCamposXMLCombo>) loList;
    }

    /**
     * Same header lookup for Tipo FC fields, with the same empty-Value rule.
     */
    public ArrayList<BeanCamposXMLFiltroCombo> fnAllCamposDinamicosXMLFiltroCombo() {
        Log.d(this.getClass().getSimpleName(), "***************** fnAllCamposDinamicosXMLFiltroCombo");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'FC'");
        loSQL.append(" AND codigoItem = ''");

        final List<BeanCamposXMLFiltroCombo> loList = new ArrayList<BeanCamposXMLFiltroCombo>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanCamposXMLFiltroCombo loBean = new BeanCamposXMLFiltroCombo();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setValorCombo("");
                if (cursor.getInt(2) == 1) loBean.setRequerido(true);
                else loBean.setRequerido(false);
                int iItemSel = cursor.getString(3).equals("") ? 0 : Integer.parseInt(cursor.getString(3));
                loBean.setItemSelected(iItemSel);
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCamposXMLFiltroCombo>) loList;
    }

    /**
     * Returns the item rows of one Tipo C field. codigoItem, read as int, becomes the item's
     * idCombo, the number that is later stored as the selection.
     */
    public ArrayList<BeanCamposXMLComboItems> fnAllCamposDinamicosXMLComboItemsfromCombo(String pCodCombo) {
        Log.d(this.getClass().getSimpleName(), "***************** fnAllCamposDinamicosXMLComboItemsfromCombo");
        final List<BeanCamposXMLComboItems> loList = new ArrayList<BeanCamposXMLComboItems>();
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Codigo, Descripcion, Obligatorio, Value, codigoItem");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'C'");
        loSQL.append(" AND Codigo = '" + fnEscaparTexto(pCodCombo) + "'");
        // A non-empty codigoItem picks the item rows and skips the header row.
        loSQL.append(" AND codigoItem != ''");

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLComboItems loBean = new BeanCamposXMLComboItems();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setIdCombo(cursor.getInt(4));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCamposXMLComboItems>) loList;
    }

    /**
     * Item rows of one Tipo FC field, sorted by Descripcion.
     */
    public ArrayList<BeanCamposXMLFiltroComboItems> fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(String pCodCombo) {
        Log.d(this.getClass().getSimpleName(), "***************** fnAllCamposDinamicosXMLFiltroComboItemsfromCombo");
        final List<BeanCamposXMLFiltroComboItems> loList = new ArrayList<BeanCamposXMLFiltroComboItems>();
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Codigo, Descripcion, Obligatorio, Value, codigoItem");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'FC'");
        loSQL.append(" AND Codigo = '" + fnEscaparTexto(pCodCombo) + "'");
        loSQL.append(" AND codigoItem != ''");
        loSQL.append(" ORDER BY Descripcion");

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) {
                BeanCamposXMLFiltroComboItems loBean = new BeanCamposXMLFiltroComboItems();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setIdCombo(cursor.getInt(4));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCamposXMLFiltroComboItems>) loList;
    }

    /**
     * Turns a stored selection back into text. It finds the Tipo C item row of this Codigo whose
     * codigoItem equals the index and returns its Descripcion, or an empty string.
     */
    public String fnGetDetailCamposDinamicosXMLComboItems(String pCodCombo, int pIndexSelected) {
        Log.d(this.getClass().getSimpleName(), "***************** fnGetDetailCamposDinamicosXMLComboItems:codCombo[" + pCodCombo + "]codigoItem[" + pIndexSelected + "]");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Descripcion");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'C'");
        loSQL.append(" AND Codigo = '" + fnEscaparTexto(pCodCombo) + "'");
        // The index is appended without quotes and compared with codigoItem.
        loSQL.append(" AND codigoItem = " + pIndexSelected);

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                setObject(cursor.getString(0));
            }
        });
        Object loObj = this.getObject();
        Log.d(this.getClass().getSimpleName(), "***************** fnGetDetailCamposDinamicosXMLComboItems:result[" + (loObj == null ? "" : (String) loObj) + "]");
        return loObj != null ? (String) loObj : "";
    }

    /**
     * Filter-combo version of the same lookup, on Tipo FC rows.
     */
    public String fnGetDetailCamposDinamicosXMLFiltroComboItems(String pCodCombo, int pIndexSelected) {
        Log.d(this.getClass().getSimpleName(), "***************** fnGetDetailCamposDinamicosXMLFiltroComboItems:codCombo[" + pCodCombo + "]codigoItem[" + pIndexSelected + "]");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Descripcion");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'FC'");
        loSQL.append(" AND Codigo = '" + fnEscaparTexto(pCodCombo) + "'");
        loSQL.append(" AND codigoItem = " + pIndexSelected);

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                setObject(cursor.getString(0));
            }
        });
        Object loObj = this.getObject();
        Log.d(this.getClass().getSimpleName(), "***************** fnGetDetailCamposDinamicosXMLFiltroComboItems:result[" + (loObj == null ? "" : (String) loObj) + "]");
        return loObj != null ? (String) loObj : "";
    }

    /**
     * Returns every Tipo A field with its current Value as text; Obligatorio 1 reads as required.
     */
    public ArrayList<BeanCamposXMLTexto> fnAllCamposDinamicosXMLTexto() {
        Log.d(this.getClass().getSimpleName(), "***************** fnAllCamposDinamicosXMLTexto");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
        loSQL.append(" FROM TRCampoDinamico");
        loSQL.append(" WHERE Tipo = 'A' ");

        final List<BeanCamposXMLTexto> loList = new ArrayList<BeanCamposXMLTexto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLTexto loBean = new BeanCamposXMLTexto();
                loBean.setCodigoTexto(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setRequerido(cursor.getInt(2) == 1);
                loBean.setValorTexto(cursor.getString(3));
                loList.add(loBean);
            }
        });
        return (ArrayList<BeanCamposXMLTexto>) loList;
    }

    /**
     * Inserts item rows into TRCamposXMLComboItems in one batch.
     */
    @Deprecated
    public boolean fnGrabarCamposXMLComboItem(List<BeanCamposXMLComboItems> pBeanList) {
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanCamposXMLComboItems pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRCamposXMLComboItems ");
                loSB.append("(codigoCombo, idCombo, nombre) VALUES (");
                loSB.append("'").append(fnEscaparTexto(pBean.getCodigoCombo())).append("'");
                loSB.append(",");
                loSB.append(pBean.getIdCombo());
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getNombre())).append("'").append(")");
                Log.d(this.getClass().getSimpleName(), "<fnGrabarCamposXMLComboItem>: SQL " + loSB.toString());
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarCamposXMLComboItem>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Inserts text fields into TRCamposXMLTexto in one batch, with both default and current value.
     */
    @Deprecated
    public boolean fnGrabarCamposXMLTexto(List<BeanCamposXMLTexto> pBeanList) {
        try {
            List<String> loList = new ArrayList<String>();
            for (BeanCamposXMLTexto pBean : pBeanList) {
                StringBuffer loSB = new StringBuffer();
                loSB.append("INSERT INTO TRCamposXMLTexto ");
                loSB.append("(codigoTexto, valorDefault, nombre, valorTexto, requerido ) VALUES (");
                loSB.append("'").append(fnEscaparTexto(pBean.getCodigoTexto())).append("'");
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getValorDefault())).append("'");
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getNombre())).append("'");
                loSB.append(",");
                loSB.append("'").append(fnEscaparTexto(pBean.getValorTexto())).append("'");
                loSB.append(",");
                loSB.append(pBean.isRequerido() ? 1 : 0).append(")");
                Log.d(this.getClass().getSimpleName(), "<fnGrabarCamposXMLTexto>: SQL " + loSB.toString());
                loList.add(loSB.toString());
            }
            return this.executeSQLBatch(loList);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarCamposXMLTexto>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Empties TRCamposXMLTexto; failures are only logged.
     */
    @Deprecated
    public void fnBorrarTRCamposXMLTexto() {
        try {
            this.executeSQLQuery("DELETE FROM TRCamposXMLTexto");
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarTRCamposXMLTexto>: " + e.getMessage());
        }
    }

    /**
     * Deletes the text fields with one code. Its error log reuses the whole-table tag.
     */
    @Deprecated
    public void fnBorrarTRCamposXMLTextoWhereCodigo(String codigoTexto) {
        try {
            this.executeSQLQuery("DELETE FROM TRCamposXMLTexto where codigoTexto = '" + fnEscaparTexto(codigoTexto) + "'");
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarTRCamposXMLTexto>: " + e.getMessage());
        }
    }

    /**
     * Empties TRCamposXMLComboItems; failures are only logged.
     */
    @Deprecated
    public void fnBorrarTRCamposXMLComboItems() {
        try {
            this.executeSQLQuery("DELETE FROM TRCamposXMLComboItems");
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarTRCamposXMLComboItems>: " + e.getMessage());
        }
    }

    /**
     * Deletes the items of one combo code from TRCamposXMLComboItems.
     */
    @Deprecated
    public void fnBorrarTRCamposXMLComboItemsFromCodigoCombo(String codigoCombo) {
        try {
            this.executeSQLQuery("DELETE FROM TRCamposXMLComboItems where codigoCombo = '" + fnEscaparTexto(codigoCombo) + "'");
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarTRCamposXMLComboItems>: " + e.getMessage());
        }
    }

    /**
     * Empties TRCamposXMLCombo; failures are only logged.
     */
    @Deprecated
    public void fnBorrarTRCamposXMLCombo() {
        try {
            this.executeSQLQuery("DELETE FROM TRCamposXMLCombo");
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnBorrarTRCamposXMLCombo>: " + e.getMessage());
        }
    }

    /**
     * Loads one item by idCombo through the shared slot.
     */
    @Deprecated
    public BeanCamposXMLComboItems fnObtenerCamposXMLComboItem(int idCombo) {

        Log.d("DaoMaestros", "[fnObtenerCamposXMLComboItem] idCombo:" + idCombo);
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" codigoCombo, idCombo, nombre");
        loSQL.append(" from TRCamposXMLComboItems ");
        loSQL.append(" where idCombo=");
        loSQL.append(idCombo);
        loSQL.append(" Order by idCombo ASC Limit 1 ");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerCamposXMLTexto>:" + loSQL.toString());
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLComboItems loBean = new BeanCamposXMLComboItems();
                loBean.setCodigoCombo(cursor.getString(0));
                loBean.setIdCombo(cursor.getInt(1));
                loBean.setNombre(cursor.getString(2));
                setObject(loBean);
            }
        });
        return (BeanCamposXMLComboItems) this.getObject();
    }

    /**
     * Loads one text field by code through the shared slot, with its default and current value.
     */
    @Deprecated
    public BeanCamposXMLTexto fnObtenerCamposXMLTexto(String codigoTexto) {
        Log.d("DaoMaestros", "fnObtenerCamposXMLTexto");
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select ");
        loSQL.append(" codigoTexto, nombre, valorDefault, valorTexto, requerido");
        loSQL.append(" from TRCamposXMLTexto ");
        loSQL.append(" where codigoTexto='");
        loSQL.append(fnEscaparTexto(codigoTexto));
        loSQL.append("'");
        loSQL.append(" Order by codigoTexto ASC Limit 1 ");
        Log.d(this.getClass().getSimpleName(), "SQL <fnObtenerCamposXMLTexto>:" + loSQL.toString());
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLTexto loBean = new BeanCamposXMLTexto();
                loBean.setCodigoTexto(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setValorDefault(cursor.getString(2));
                loBean.setValorTexto(cursor.getString(3));
                if (cursor.getInt(4) == 1) loBean.setRequerido(true);
                else loBean.setRequerido(false);
                setObject(loBean);
            }
        });
        return (BeanCamposXMLTexto) this.getObject();
    }

    /**
     * Lists all text fields. valorDefault is not read here, unlike fnObtenerCamposXMLTexto.
     */
    @Deprecated
    public List<BeanCamposXMLTexto> fnAllCamposXMLTexto() {
        StringBuilder loSQL = new StringBuilder();
        loSQL.append(" Select codigoTexto, nombre, valorTexto, requerido");
        loSQL.append(" from TRCamposXMLTexto");
        final List<BeanCamposXMLTexto> loList = new ArrayList<BeanCamposXMLTexto>();
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanCamposXMLTexto loBean = new BeanCamposXMLTexto();
                loBean.setCodigoTexto(cursor.getString(0));
                loBean.setNombre(cursor.getString(1));
                loBean.setValorTexto(cursor.getString(2));
                if (cursor.getInt(3) == 1) loBean.setRequerido(true);
                else loBean.setRequerido(false);
                loList.add(loBean);
            }
        });
        return (List<BeanCamposXMLTexto>) loList;
    }


    /**
     * Stores a combo's chosen text and index on every TRCamposXMLCombo row with that code.
     */
    @Deprecated
    public boolean fnActualizarCamposXMLCombo(String valorCombo, String codigoCombo, int itemSelected) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRCamposXMLCombo SET ");
            loSB.append(" valorCombo = '").append(fnEscaparTexto(valorCombo));
            loSB.append("',");
            loSB.append(" itemSelected = ").append(itemSelected);
            loSB.append(" where codigoCombo = '").append(fnEscaparTexto(codigoCombo));
            loSB.append("'");

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCamposXMLCombo>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCamposXMLCombo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Saves a selection on the header row of a Tipo C field, with Value set to the index. The
     * empty codigoItem condition leaves the item rows untouched. fnAllCamposDinamicosXMLCombo
     * later parses the value back, and fnGetDetailCamposDinamicosXMLComboItems maps it to the
     * item's text.
     */
    public boolean fnActualizarCamposDinamicosXMLCombo(String codigoItem, String codigoCombo, int itemSelected) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRCampoDinamico SET ");
            // itemSelected is an int, so it is appended without quotes.
            loSB.append(" Value = ").append(itemSelected);
            loSB.append(" WHERE Codigo = '").append(fnEscaparTexto(codigoCombo));
            loSB.append("'");
            loSB.append(" AND Tipo = 'C'");
            loSB.append(" AND codigoItem = ''");

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCamposDinamicosXMLCombo>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCamposDinamicosXMLCombo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Same save for the header row of a Tipo FC field.
     */
    public boolean fnActualizarCamposDinamicosXMLFiltroCombo(String codigoItem, String codigoCombo, int itemSelected) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRCampoDinamico SET ");
            loSB.append(" Value = ").append(itemSelected);
            loSB.append(" WHERE Codigo = '").append(fnEscaparTexto(codigoCombo));
            loSB.append("'");
            loSB.append(" AND Tipo = 'FC'");
            loSB.append(" AND codigoItem = ''");

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCamposDinamicosXMLFiltroCombo>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCamposDinamicosXMLFiltroCombo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Updates the current text of a TRCamposXMLTexto field matched by code.
     */
    @Deprecated
    public boolean fnActualizarCamposXMLTexto(String valorTexto, String codigoTexto) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRCamposXMLTexto SET ");
            loSB.append(" valorTexto = '").append(fnEscaparTexto(valorTexto));
            loSB.append("'");
            loSB.append(" where codigoTexto = '").append(fnEscaparTexto(codigoTexto));
            loSB.append("'");

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCamposXMLTexto>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCamposXMLTexto>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores a text field's value on its Tipo A row in TRCampoDinamico, quoted after escaping.
     */
    @Deprecated
    public boolean fnActualizarCamposDinamicosXMLTexto(String valorTexto, String codigoTexto) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append("UPDATE TRCampoDinamico SET ");
            loSB.append(" Value = '").append(fnEscaparTexto(valorTexto));
            loSB.append("'");
            loSB.append(" WHERE Codigo = '").append(fnEscaparTexto(codigoTexto));
            loSB.append("'");
            loSB.append(" AND Tipo = 'A'");

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCamposDinamicosXMLTexto>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCamposDinamicosXMLTexto>: " + e.getMessage());
            return false;
        }
    }

    // Ejecuta las sentencias SQL en batch
    public boolean fnExecuteSqlBatch(List<String> sqlData, INotifyError handler) {
        // The statements are logged as one JSON array before running. On failure the handler, when
        // given, receives the exception, which is then printed and logged, and the method returns
        // false.
        try {
            String loSB = BeanMapper.toJson(sqlData);
            Log.d(this.getClass().getSimpleName(), "fnExecuteSqlBatch" + loSB);
            return this.executeSQLBatch(sqlData);
        } catch (Exception e) {
            if (handler != null)
                handler.sendError(e);
            e.printStackTrace();
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnExecuteSqlBatch>: " + e.getMessage());
            return false;
        }
    }


    /**
     * Builds the favourite, route or recent list. With pFav, three queries fill one list in this
     * order: typed favourites by tipofavorito, untyped favourites with non-negative ids oldest
     * first by _id, then negative-id favourites newest first. Without pFav a single query returns
     * favorito 0 rows with the given ruta and reciente flags, newest first. Example: typed rows of
     * type 2 and 1, untyped A then B, and negative row N give 1, 2, A, B, N.
     */
    @Deprecated
    private ArrayList<BeanFavorito> fnObtenerFav(final boolean pFav, final boolean pRut, final boolean pRec) {

        Log.d(this.getClass().getSimpleName(), "fnAllLugaresFavoritosPunto");
        StringBuilder loSQL = new StringBuilder();
        StringBuilder loSQLFavorito = new StringBuilder();
        StringBuilder loSQLFavoritoint = new StringBuilder();
        if (pFav) {
            loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
            loSQL.append(" from TRLugarFavoritoRuta");
            loSQL.append(" where favorito=").append(1);
            loSQL.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQL.append(" and reciente = ").append(pRec ? 1 : 0);
            loSQL.append(" and idLugarFavorito >= 0");
            loSQL.append(" and tipofavorito > 0");
            loSQL.append(" order by tipofavorito");

            loSQLFavorito.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
            loSQLFavorito.append(" from TRLugarFavoritoRuta");
            loSQLFavorito.append(" where favorito=").append(1);
            loSQLFavorito.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQLFavorito.append(" and reciente = ").append(pRec ? 1 : 0);
            loSQLFavorito.append(" and idLugarFavorito >= 0");
            loSQLFavorito.append(" and tipofavorito = 0");
            loSQLFavorito.append(" order by _id ASC");

            loSQLFavoritoint.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
            loSQLFavoritoint.append(" from TRLugarFavoritoRuta");
            loSQLFavoritoint.append(" where favorito=").append(1);
            loSQLFavoritoint.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQLFavoritoint.append(" and reciente = ").append(pRec ? 1 : 0);
            // This block has no tipofavorito filter, so every negative-id favourite lands here
            // whatever its type, and in no other block.
            loSQLFavoritoint.append(" and idLugarFavorito < 0");
            loSQLFavoritoint.append(" order by _id DESC");
        } else {
            // Route and recent lists apply neither a tipofavorito nor an id filter.
            loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
            loSQL.append(" from TRLugarFavoritoRuta");
            loSQL.append(" where favorito=").append(0);
            loSQL.append(" and ruta=").append(pRut ? 1 : 0);
            loSQL.append(" and reciente=").append(pRec ? 1 : 0);
            loSQL.append(" order by _id DESC");
        }


        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();


        // First block; the two blocks below append after it, so the order of these calls sets the
        // list order.
        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });

        // Only favourites run the other two blocks; for routes and recents the query above is the
        // whole result.
        if (pFav) {
            this.getSQLQuery(loSQLFavorito.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanFavorito loBean2 = new BeanFavorito();
                    loBean2.setIdClienteFavorito(cursor.getInt(0));
                    loBean2.setIdCliente(cursor.getInt(1));
                    loBean2.setNombreOrigen(cursor.getString(2));
                    loBean2.setDescripcionOrigen(cursor.getString(3));
                    loBean2.setLatitudOrigen(cursor.getDouble(4));
                    loBean2.setLongitudOrigen(cursor.getDouble(5));
                    loBean2.setNombreDestino(cursor.getString(6));
                    loBean2.setDescripcionDestino(cursor.getString(7));
                    loBean2.setLatitudDestino(cursor.getDouble(8));
                    loBean2.setLongitudDestino(cursor.getDouble(9));
                    loBean2.setRuta(cursor.getInt(10) == 1);
                    loBean2.setFavorito(cursor.getInt(11) == 1);
                    loBean2.setReciente(cursor.getInt(12) == 1);
                    loBean2.setTipoFavorito(cursor.getInt(13));
                    loBean2.setNombreFavorito(cursor.getString(14));
                    loList.add(loBean2);

                }

            });
            this.getSQLQuery(loSQLFavoritoint.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanFavorito loBean3 = new BeanFavorito();
                    loBean3.setIdClienteFavorito(cursor.getInt(0));
                    loBean3.setIdCliente(cursor.getInt(1));
                    loBean3.setNombreOrigen(cursor.getString(2));
                    loBean3.setDescripcionOrigen(cursor.getString(3));
                    loBean3.setLatitudOrigen(cursor.getDouble(4));
                    loBean3.setLongitudOrigen(cursor.getDouble(5));
                    loBean3.setNombreDestino(cursor.getString(6));
                    loBean3.setDescripcionDestino(cursor.getString(7));
                    loBean3.setLatitudDestino(cursor.getDouble(8));
                    loBean3.setLongitudDestino(cursor.getDouble(9));
                    loBean3.setRuta(cursor.getInt(10) == 1);
                    loBean3.setFavorito(cursor.getInt(11) == 1);
                    loBean3.setReciente(cursor.getInt(12) == 1);
                    loBean3.setTipoFavorito(cursor.getInt(13));
                    loBean3.setNombreFavorito(cursor.getString(14));

                    loList.add(loBean3);
                }

            });


        }


        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Same three-block order as fnObtenerFav with referenciaDireccionOrigen added as column 15.
     * The public readers choose it when the reference-address parameter is on.
     */
    @Deprecated
    private ArrayList<BeanFavorito> fnObtenerFavV2(final boolean pFav, final boolean pRut, final boolean pRec) {

        Log.d(this.getClass().getSimpleName(), "fnAllLugaresFavoritosPunto");
        StringBuilder loSQL = new StringBuilder();
        StringBuilder loSQLFavorito = new StringBuilder();
        StringBuilder loSQLFavoritoint = new StringBuilder();
        if (pFav) {
            loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito,referenciaDireccionOrigen");
            loSQL.append(" from TRLugarFavoritoRuta");
            loSQL.append(" where favorito=").append(1);
            loSQL.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQL.append(" and reciente = ").append(pRec ? 1 : 0);
            loSQL.append(" and idLugarFavorito >= 0");
            loSQL.append(" and tipofavorito > 0");
            loSQL.append(" order by tipofavorito");

            loSQLFavorito.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito,referenciaDireccionOrigen");
            loSQLFavorito.append(" from TRLugarFavoritoRuta");
            loSQLFavorito.append(" where favorito=").append(1);
            loSQLFavorito.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQLFavorito.append(" and reciente = ").append(pRec ? 1 : 0);
            loSQLFavorito.append(" and idLugarFavorito >= 0");
            loSQLFavorito.append(" and tipofavorito = 0");
            loSQLFavorito.append(" order by _id ASC");

            loSQLFavoritoint.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito,referenciaDireccionOrigen");
            loSQLFavoritoint.append(" from TRLugarFavoritoRuta");
            loSQLFavoritoint.append(" where favorito=").append(1);
            loSQLFavoritoint.append(" and ruta = ").append(pRut ? 1 : 0);
            loSQLFavoritoint.append(" and reciente = ").append(pRec ? 1 : 0);
            loSQLFavoritoint.append(" and idLugarFavorito < 0");
            loSQLFavoritoint.append(" order by _id DESC");
        } else {
            loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito,referenciaDireccionOrigen");
            loSQL.append(" from TRLugarFavoritoRuta");
            loSQL.append(" where favorito=").append(0);
            loSQL.append(" and ruta=").append(pRut ? 1 : 0);
            loSQL.append(" and reciente=").append(pRec ? 1 : 0);
            loSQL.append(" order by _id DESC");
        }


        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();


        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));
                // Index 15 exists only in this variant's Select lists.
                loBean.setReferenciaDireccionOrigen(cursor.getString(15));

                loList.add(loBean);
            }

        });

        if (pFav) {
            this.getSQLQuery(loSQLFavorito.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanFavorito loBean2 = new BeanFavorito();
                    loBean2.setIdClienteFavorito(cursor.getInt(0));
                    loBean2.setIdCliente(cursor.getInt(1));
                    loBean2.setNombreOrigen(cursor.getString(2));
                    loBean2.setDescripcionOrigen(cursor.getString(3));
                    loBean2.setLatitudOrigen(cursor.getDouble(4));
                    loBean2.setLongitudOrigen(cursor.getDouble(5));
                    loBean2.setNombreDestino(cursor.getString(6));
                    loBean2.setDescripcionDestino(cursor.getString(7));
                    loBean2.setLatitudDestino(cursor.getDouble(8));
                    loBean2.setLongitudDestino(cursor.getDouble(9));
                    loBean2.setRuta(cursor.getInt(10) == 1);
                    loBean2.setFavorito(cursor.getInt(11) == 1);
                    loBean2.setReciente(cursor.getInt(12) == 1);
                    loBean2.setTipoFavorito(cursor.getInt(13));
                    loBean2.setNombreFavorito(cursor.getString(14));
                    loBean2.setReferenciaDireccionOrigen(cursor.getString(15));

                    loList.add(loBean2);

                }

            });
            this.getSQLQuery(loSQLFavoritoint.toString(), new RowListener() {
                @Override
                public void setRow(long rowId, Cursor cursor) throws Exception {
                    BeanFavorito loBean3 = new BeanFavorito();
                    loBean3.setIdClienteFavorito(cursor.getInt(0));
                    loBean3.setIdCliente(cursor.getInt(1));
                    loBean3.setNombreOrigen(cursor.getString(2));
                    loBean3.setDescripcionOrigen(cursor.getString(3));
                    loBean3.setLatitudOrigen(cursor.getDouble(4));
                    loBean3.setLongitudOrigen(cursor.getDouble(5));
                    loBean3.setNombreDestino(cursor.getString(6));
                    loBean3.setDescripcionDestino(cursor.getString(7));
                    loBean3.setLatitudDestino(cursor.getDouble(8));
                    loBean3.setLongitudDestino(cursor.getDouble(9));
                    loBean3.setRuta(cursor.getInt(10) == 1);
                    loBean3.setFavorito(cursor.getInt(11) == 1);
                    loBean3.setReciente(cursor.getInt(12) == 1);
                    loBean3.setTipoFavorito(cursor.getInt(13));
                    loBean3.setNombreFavorito(cursor.getString(14));
                    loBean3.setReferenciaDireccionOrigen(cursor.getString(15));

                    loList.add(loBean3);
                }

            });


        }


        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Returns favourites with tipofavorito 1 and a non-negative id, ignoring the ruta and reciente
     * flags. Query exceptions reach the caller; fnObtenerFavoritosAirport is the wrapper that
     * catches them.
     */
    public ArrayList<BeanFavorito> fnObtenerFavAirport() {

        StringBuilder loSQL = new StringBuilder();

        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito=").append(1);
        loSQL.append(" and tipofavorito = ").append(1);
        loSQL.append(" and idLugarFavorito >= 0");
        loSQL.append(" order by tipofavorito");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();


        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });




        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Searches favourites by text, leaving out tipofavorito 1 and negative ids. nombreFavorito has
     * to start with the text, while nombreOrigen and descripcionOrigen may contain it anywhere.
     * SQLite's LIKE ignores ASCII case, so ca finds Casa in any of the three.
     */
    public ArrayList<BeanFavorito> fnObtenerFavBusqueda(String busqueda) {

        StringBuilder loSQL = new StringBuilder();

        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito=1");
        loSQL.append(" and tipofavorito <> 1");
        loSQL.append(" and idLugarFavorito >= 0");
        // The brackets keep the three LIKE tests together as one condition, so the favorito, type
        // and id filters apply to every match.
        loSQL.append(" and (nombreFavorito like '" + fnEscaparTexto(busqueda) + "%' or");
        loSQL.append(" nombreOrigen like '%" + fnEscaparTexto(busqueda) + "%' or");
        loSQL.append(" descripcionOrigen like '%" + fnEscaparTexto(busqueda) + "%')");
        loSQL.append(" order by tipofavorito");

        final List<BeanFavorito> loList = new ArrayList<BeanFavorito>();


        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });


        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Finds non-negative-id favourites whose lower-cased name equals the argument. The argument is
     * only escaped, not lowered, so casa matches a stored Casa but Casa matches nothing.
     */
    public ArrayList<BeanFavorito> fnObtenerFavWithSameName(String nombre) {

        StringBuilder loSQL = new StringBuilder();

        loSQL.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
        loSQL.append(" from TRLugarFavoritoRuta");
        loSQL.append(" where favorito=" + 1 + " and lower(nombreFavorito)='" + fnEscaparTexto(nombre) + "' and idLugarFavorito >= 0");
        loSQL.append(" order by tipofavorito");

        final List<BeanFavorito> loList = new ArrayList<>();

        this.getSQLQuery(loSQL.toString(), new RowListener() {
            @Override
            public void setRow(long rowId, Cursor cursor) throws Exception {
                BeanFavorito loBean = new BeanFavorito();
                loBean.setIdClienteFavorito(cursor.getInt(0));
                loBean.setIdCliente(cursor.getInt(1));
                loBean.setNombreOrigen(cursor.getString(2));
                loBean.setDescripcionOrigen(cursor.getString(3));
                loBean.setLatitudOrigen(cursor.getDouble(4));
                loBean.setLongitudOrigen(cursor.getDouble(5));
                loBean.setNombreDestino(cursor.getString(6));
                loBean.setDescripcionDestino(cursor.getString(7));
                loBean.setLatitudDestino(cursor.getDouble(8));
                loBean.setLongitudDestino(cursor.getDouble(9));
                loBean.setRuta(cursor.getInt(10) == 1);
                loBean.setFavorito(cursor.getInt(11) == 1);
                loBean.setReciente(cursor.getInt(12) == 1);
                loBean.setTipoFavorito(cursor.getInt(13));
                loBean.setNombreFavorito(cursor.getString(14));

                loList.add(loBean);
            }

        });


        return (ArrayList<BeanFavorito>) loList;
    }

    /**
     * Inserts another client without dropping the table, so several clients can be stored side by
     * side; fnListarClientesAlo lists them. activo is written as 0, and the approver and
     * supervisor columns are not set.
     */
    public boolean fnGrabarClienteAlo(BeanClienteUsuario pBean) {

        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" INSERT INTO TRCliente ( ");
            loSB.append(" idCliente, idEmpresa, nombreCompleto, nombres,  dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
            loSB.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId,flagRealizandoPago,idCentroCosto,saldoInicial,saldoActual,saldoPrepago,descCentroCosto,activo ");
            loSB.append(" ) VALUES (");
            loSB.append(pBean.getIdCliente()).append(",");
            loSB.append(pBean.getIdEmpresa()).append(",'");
            loSB.append(fnEscaparTexto(pBean.getNombreCompleto())).append("','");
            loSB.append(fnEscaparTexto(pBean.getNombres())).append("','");
            loSB.append(fnEscaparTexto(pBean.getDtfechaNacimiento())).append("','");
            loSB.append(fnEscaparTexto(pBean.getEmail())).append("','");
            loSB.append(fnEscaparTexto(pBean.getCodigoActivacion())).append("','");
            loSB.append(fnEscaparTexto(pBean.getTipoCliente())).append("','");
            loSB.append(fnEscaparTexto(pBean.getPaterno())).append("','");
            loSB.append(fnEscaparTexto(pBean.getMaterno())).append("',");
            loSB.append(pBean.getRol()).append(",'");
            loSB.append(fnEscaparTexto(pBean.getCelular())).append("','");
            loSB.append(fnEscaparTexto(pBean.getCodCentroCosto())).append("','");
            loSB.append(fnEscaparTexto(pBean.getNomEmpresa())).append("','");
            loSB.append(fnEscaparTexto(pBean.getCodigoIMEI())).append("','");

            loSB.append(fnEscaparTexto(pBean.getDni())).append("','");
            loSB.append(fnEscaparTexto(pBean.getUserTokenId())).append("',");
            loSB.append(pBean.getFlagRealizandoPago()).append(",");
            loSB.append(pBean.getIdCentroCosto()).append(",");
            loSB.append(pBean.getSaldoInicial()).append(",");
            loSB.append(pBean.getSaldoActual()).append(",");
            loSB.append(pBean.getSaldoPrepago()).append(",'");
            loSB.append(fnEscaparTexto(pBean.getDescCentroCosto())).append("',");
            loSB.append(0).append(")");

            // The statement carries the user token, so it is not logged
            Log.d(this.getClass().getSimpleName(), "SQL <fnGrabarClienteAlo>");
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnGrabarClienteAlo>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Updates only the stored device identifier of one client, found by idCliente. Its log lines
     * reuse the fnActualizarCliente tag.
     */
    public boolean fnActualizarClienteIMEI(BeanClienteUsuario pBean) {
        try {
            StringBuffer loSB = new StringBuffer();
            loSB.append(" UPDATE TRCliente SET ");
            loSB.append(" codigoIMEI ='").append(fnEscaparTexto(pBean.getCodigoIMEI())).append("'");
            loSB.append(" where idCliente = ").append(pBean.getIdCliente());

            Log.d(this.getClass().getSimpleName(), "SQL <fnActualizarCliente>: " + loSB.toString());
            return this.executeSQLQuery(loSB.toString());
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "Error SQL <fnActualizarCliente>: " + e.getMessage());
            return false;
        }
    }

}
