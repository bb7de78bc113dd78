/*
 * Stand-in for the taxi company's back end: the master data it hands a client at login and at
 * wmDescMaestCliente, as the SQL statements the app runs to fill its local tables.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Master data of one client. The app runs the list as it comes, in order
 * (DaoMaestros.fnExecuteSqlBatch, from BeanClienteUsuario.lstQueryMaestro and from the
 * List&lt;String&gt; of api/usuario/wmDescMaestCliente): first CREATE TABLE IF NOT EXISTS for each
 * master table (columns as DaoMaestros, DaoTipoServicio and DaoZonas read them), then DELETE FROM
 * each, then the INSERTs. Local tables of the app (TRCliente, TRServicio, TRLugarFavoritoRuta,
 * TRRecientes, ...) are not touched. The statements carry their values as SQL literals (the wire
 * format is a list of statements); text is quoted with '' doubled.
 */
final class MaestrosCliente {

    private MaestrosCliente() {
    }

    /** Table name, then its column definitions; the INSERTs list the same columns. */
    private static final String[][] TABLAS = {
            {"TRTipoServicio", "idTipoServicio INTEGER", "descripcion TEXT", "descripcionLarga TEXT", "ISOCountryCode TEXT"},
            {"TRTipoPago", "idTipoPago INTEGER", "descripcion TEXT", "ISOCountryCode TEXT"},
            {"TRTipoVehiculo", "idTipoVehiculo INTEGER", "descripcion TEXT"},
            {"TRMotivoCancelacion", "idMotivoCancel INTEGER", "descripcion TEXT"},
            {"TRParametro", "idParametro INTEGER", "nombreParametro TEXT", "valorParametro TEXT"},
            {"TRLugarFavorito", "idLugarFavorito INTEGER", "idCliente INTEGER", "latitud REAL", "longitud REAL",
                    "direccion TEXT", "numero TEXT", "nombre TEXT", "refOrigen TEXT"},
            {"GRMaestro", "COD_TABLA TEXT", "DESCRIPTION TEXT", "VALUE TEXT", "COD_ID INTEGER"},
            {"GRValidacionTipoPago", "idtiposervicio INTEGER", "idtipopago INTEGER"},
            {"GRCentroCosto", "idCentroCosto INTEGER", "codigo TEXT", "descripcion TEXT"},
            {"TRClienteEncargo", "codigo TEXT", "compania INTEGER"},
            {"TRCampoDinamico", "Codigo TEXT", "Descripcion TEXT", "Obligatorio INTEGER", "Value TEXT", "Tipo TEXT",
                    "codigoItem TEXT"},
            {"TRSede", "latitud REAL", "longitud REAL", "direccion TEXT", "nombreFavorito TEXT"},
            {"GRZona", "idZona INTEGER", "descripcion TEXT", "fillColor TEXT", "strokeColor TEXT", "strokeSize INTEGER",
                    "alpha REAL", "distrito TEXT"},
            {"GRZonaPuntos", "idZona INTEGER", "latitud REAL", "longitud REAL"},
            {"GRZonaPuntosInteres", "idZona INTEGER", "latitud REAL", "longitud REAL", "descripcion TEXT"},
            {"GRPlazas", "idPlaza INTEGER", "nombre TEXT", "FillColor TEXT", "StrokeColor TEXT", "StrokeSize INTEGER"},
            {"GRPlazasPuntos", "idPlaza INTEGER", "latitud REAL", "longitud REAL"},
            {"GRParaderos", "idParadero INTEGER", "idPlaza INTEGER", "nombre TEXT", "descripcion TEXT", "urlImagen TEXT"},
    };

    /** The statements for the client (a BeanClienteUsuario record of the store). */
    static List<String> sql(Almacen almacen, JsonObject cliente) {
        List<String> sql = new ArrayList<>();
        for (String[] t : TABLAS) {
            StringBuilder b = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t[0]).append(" (");
            for (int i = 1; i < t.length; i++) {
                b.append(i > 1 ? ", " : "").append(t[i]);
            }
            sql.add(b.append(")").toString());
        }
        for (String[] t : TABLAS) {
            sql.add("DELETE FROM " + t[0]);
        }
        int idCliente = Json.num(cliente, "idCliente", 0);
        JsonObject empresa = almacen.empresa(Json.num(cliente, "idEmpresa", Almacen.EMPRESA_PARTICULAR));
        if (empresa == null) {
            empresa = new JsonObject();
        }

        List<JsonObject> servicios = almacen.tiposServicio();
        List<JsonObject> pagos = almacen.tiposPago(cliente);
        for (JsonObject s : servicios) {
            sql.add(insert("TRTipoServicio", s, "idTipoServicio", "descripcion", "descripcionLarga", "ISOCountryCode"));
            for (JsonObject p : pagos) {
                JsonObject v = new JsonObject();
                v.addProperty("idtiposervicio", Json.num(s, "idTipoServicio", 0));
                v.addProperty("idtipopago", Json.num(p, "idTipoPago", 0));
                sql.add(insert("GRValidacionTipoPago", v, "idtiposervicio", "idtipopago"));
            }
        }
        for (JsonObject p : pagos) {
            sql.add(insert("TRTipoPago", p, "idTipoPago", "descripcion", "ISOCountryCode"));
        }
        for (JsonObject v : almacen.tiposVehiculo()) {
            sql.add(insert("TRTipoVehiculo", v, "idTipoVehiculo", "descripcion"));
        }
        for (JsonObject m : almacen.motivosCancelacion()) {
            sql.add(insert("TRMotivoCancelacion", m, "idMotivoCancel", "descripcion"));
        }
        int idParametro = 0;
        for (Map.Entry<String, String> p : parametrosDe(almacen, cliente).entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("idParametro", ++idParametro);
            v.addProperty("nombreParametro", p.getKey());
            v.addProperty("valorParametro", p.getValue());
            sql.add(insert("TRParametro", v, "idParametro", "nombreParametro", "valorParametro"));
        }
        for (JsonObject f : almacen.favoritos(idCliente)) {
            sql.add(insert("TRLugarFavorito", f, "idLugarFavorito", "idCliente", "latitud", "longitud", "direccion",
                    "numero", "nombre", "refOrigen"));
        }
        for (JsonObject m : almacen.maestros()) {
            sql.add(insert("GRMaestro", m, "COD_TABLA", "DESCRIPTION", "VALUE", "COD_ID"));
        }
        for (JsonElement e : Json.lista(empresa, "centrosCosto")) {
            sql.add(insert("GRCentroCosto", Json.obj(e), "idCentroCosto", "codigo", "descripcion"));
        }
        for (JsonElement e : Json.lista(empresa, "encargos")) {
            sql.add(insert("TRClienteEncargo", Json.obj(e), "codigo", "compania"));
        }
        for (JsonElement e : Json.lista(empresa, "camposDinamicos")) {
            sql.add(insert("TRCampoDinamico", Json.obj(e), "Codigo", "Descripcion", "Obligatorio", "Value", "Tipo",
                    "codigoItem"));
        }
        List<JsonObject> sedes = almacen.sedes();
        for (JsonElement e : Json.lista(empresa, "sedes")) {
            sedes.add(Json.obj(e));
        }
        for (JsonObject s : sedes) {
            sql.add(insert("TRSede", s, "latitud", "longitud", "direccion", "nombreFavorito"));
        }
        for (JsonObject z : almacen.zonas()) {
            sql.add(insert("GRZona", z, "idZona", "descripcion", "fillColor", "strokeColor", "strokeSize", "alpha",
                    "distrito"));
            for (JsonElement e : Json.lista(z, "puntos")) {
                JsonObject p = Json.obj(e).deepCopy();
                p.add("idZona", z.get("idZona"));
                sql.add(insert("GRZonaPuntos", p, "idZona", "latitud", "longitud"));
            }
            for (JsonElement e : Json.lista(z, "interes")) {
                JsonObject p = Json.obj(e).deepCopy();
                p.add("idZona", z.get("idZona"));
                sql.add(insert("GRZonaPuntosInteres", p, "idZona", "latitud", "longitud", "descripcion"));
            }
        }
        return sql;
    }

    /**
     * The SOAP form of the same data (BeanDescMaestros): listBeanTServicio, listBeanTipoPago,
     * listMotivoCancelacion, listParametro, listLugarFavorito, listBeanFavoritos,
     * listBeanCamposXMLCombo, listBeanCamposXMLTexto, with idResultado/resultado.
     */
    static JsonObject descMaestros(Almacen almacen, JsonObject cliente) {
        JsonObject r = Json.envelope(2, "");
        JsonArray servicios = new JsonArray();
        for (JsonObject s : almacen.tiposServicio()) {
            servicios.add(solo(s, "idTipoServicio", "descripcion", "descripcionLarga"));
        }
        r.add("listBeanTServicio", servicios);
        JsonArray pagos = new JsonArray();
        for (JsonObject p : almacen.tiposPago(cliente)) {
            pagos.add(solo(p, "idTipoPago", "descripcion", "ISOCountryCode"));
        }
        r.add("listBeanTipoPago", pagos);
        JsonArray motivos = new JsonArray();
        for (JsonObject m : almacen.motivosCancelacion()) {
            motivos.add(solo(m, "idMotivoCancel", "descripcion"));
        }
        r.add("listMotivoCancelacion", motivos);
        JsonArray parametros = new JsonArray();
        int id = 0;
        for (Map.Entry<String, String> p : parametrosDe(almacen, cliente).entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("idParametro", ++id);
            v.addProperty("nombreParametro", p.getKey());
            v.addProperty("valorParametro", p.getValue());
            parametros.add(v);
        }
        r.add("listParametro", parametros);
        JsonArray lugares = new JsonArray();
        for (JsonObject f : almacen.favoritos(Json.num(cliente, "idCliente", 0))) {
            lugares.add(f);
        }
        r.add("listLugarFavorito", lugares);
        r.add("listBeanFavoritos", new JsonArray());
        r.add("listBeanCamposXMLCombo", new JsonArray());
        r.add("listBeanCamposXMLTexto", new JsonArray());
        return r;
    }

    /** The tenant's parameters, with the client's own SUPERVISOR (shown in the booking summary). */
    private static Map<String, String> parametrosDe(Almacen almacen, JsonObject cliente) {
        Map<String, String> p = almacen.parametros();
        p.put("SUPERVISOR", Json.str(cliente, "supervisor"));
        return p;
    }

    private static JsonObject solo(JsonObject o, String... claves) {
        JsonObject r = new JsonObject();
        for (String k : claves) {
            if (o.has(k)) {
                r.add(k, o.get(k));
            }
        }
        return r;
    }

    /** INSERT INTO tabla (columnas) VALUES (...), numbers bare, text quoted. */
    private static String insert(String tabla, JsonObject fila, String... columnas) {
        StringBuilder b = new StringBuilder("INSERT INTO ").append(tabla).append(" (");
        StringBuilder v = new StringBuilder();
        for (int i = 0; i < columnas.length; i++) {
            b.append(i > 0 ? ", " : "").append(columnas[i]);
            v.append(i > 0 ? ", " : "").append(literal(fila.get(columnas[i])));
        }
        return b.append(") VALUES (").append(v).append(")").toString();
    }

    private static String literal(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "''";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsNumber().toString();
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? "1" : "0";
        }
        return "'" + e.getAsString().replace("'", "''") + "'";
    }
}
