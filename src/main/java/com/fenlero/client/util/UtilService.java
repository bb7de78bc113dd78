/*
 * Wraps DaoMaestros calls for the services stored on the device, making a new DAO on each call.
 * Most methods key on the current user's client id from ApplicationClass, so a current user must
 * be set first. Each stored record keeps the in-course service as JSON; the in-memory checks count
 * a record only when the client id inside that JSON matches the current user.
 */
package com.fenlero.client.util;

import android.content.Context;
import android.util.Log;

import com.fenlero.client.ApplicationClass;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanServicioBD;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.dao.DaoMaestros;

public class UtilService {
    /**
     * Returns the in-course JSON of the active-client record only when its client id equals the
     * current user's; otherwise the result is empty. For example, current client 12 and JSON
     * client 15 give "", as do no record and empty JSON.
     */
    public static String subObtenerServicioEnMemoria(Context context) {
        DaoMaestros DM = new DaoMaestros(context);
        String sJSON = "";
        BeanServicioBD BSB = DM.fnObtenerServicioActualClienteActivo();
        if (BSB != null) {
            String sTemJSON = BSB.getJsonServicioCurso();
            if (!sTemJSON.equals("")) {
                int iIdCli = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
                BeanServicioEnCurso r = BeanMapper.fromJson(sTemJSON, BeanServicioEnCurso.class);
                int idNuevo = r.getIdCliente();
                if (iIdCli == idNuevo)
                    sJSON = sTemJSON;
            }
        }
        return sJSON;
    }

    /**
     * True only means fnActualizarServicio threw nothing; any exception is printed and turned into
     * false.
     */
    public static boolean subActualizarServicio(Context context, BeanServicioBD BSB) {
        try {
            DaoMaestros DM = new DaoMaestros(context);
            DM.fnActualizarServicio(BSB);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds the current service by the current user's client id; getServicioActivo below does
     * exactly the same.
     */
    public static BeanServicioBD subObtenerServicioActivo(Context context) {
        DaoMaestros DM = new DaoMaestros(context);
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        return DM.fnObtenerServicioActual(iIdCliente);
    }

    public static BeanServicioBD getServicioActivo(Context context) {
        DaoMaestros DM = new DaoMaestros(context);
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        return DM.fnObtenerServicioActual(iIdCliente);
    }

    /**
     * Deletes the current service of the current user's client and returns the DAO's result.
     */
    public static boolean subBorrarPrefServicioActivo(Context context) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        return daoMaestros.fnBorrarServicioActualCliente(iIdCliente);
    }

    public static boolean subExistServicioActivo(Context context) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        return daoMaestros.fnObtenerServicioActual(iIdCliente) != null;
    }

    public static boolean subBorrarServicio(Context context, int iId) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        return daoMaestros.fnBorrarServicio(iId);
    }

    public static void subBorrarServicios(Context context, ArrayList<Integer> services) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        daoMaestros.fnBorrarServicios(services);
    }

    /**
     * Runs the same client-id match as subObtenerServicioEnMemoria but returns a boolean: false
     * for no record, empty JSON or a different client.
     */
    public static boolean subValidarSiHayServicioEnMemoria(Context context) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        boolean isCurrentClienteService = false;
        BeanServicioBD BSB = daoMaestros.fnObtenerServicioActualClienteActivo();
        if (BSB != null) {
            String sTemJSON = BSB.getJsonServicioCurso();
            if (sTemJSON.isEmpty()) {
                return false;
            } else {
                int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
                BeanServicioEnCurso r = BeanMapper.fromJson(sTemJSON, BeanServicioEnCurso.class);
                int idNuevo = r.getIdCliente();
                isCurrentClienteService = (iIdCliente == idNuevo);
            }
        }
        return isCurrentClienteService;
    }

    /**
     * Saves the record, then makes it active for its own client; the result comes only from
     * setServicioActivo, and the save result is not checked.
     */
    public static boolean subGuardarPrefServicioInit(Context context, BeanServicioBD servicioAsignado) {
        DaoMaestros DM = new DaoMaestros(context);
        DM.fnGrabarServicio(servicioAsignado);
        int idCliente = servicioAsignado.getIdCliente();
        int idServicio = servicioAsignado.getIdServicio();
        return DM.setServicioActivo(idCliente, idServicio);
    }

    public static boolean subGuardarPrefServicio(Context context, BeanServicioBD servicioAsignado) {
        DaoMaestros DM = new DaoMaestros(context);
        return DM.fnGrabarServicio(servicioAsignado);
    }

    /**
     * Turns an in-course bean into a new record: state fixed at 2, the three other JSON fields
     * empty, accepted and new-notification set, and not current. It returns true unless an
     * exception occurs, whatever the save returns.
     */
    public static boolean subGuardarServicioAsignado(Context context, BeanServicioEnCurso beanServicioEnCurso) {
        try {
            /**
             * Para setear el servicio que se esta llevando a cabo
             *
             * */
            String sJsonServicioNuevo = BeanMapper.toJson(beanServicioEnCurso, false);
            BeanServicioBD servicioAsignado = new BeanServicioBD();
            servicioAsignado.setIdCliente(beanServicioEnCurso.getIdCliente());
            servicioAsignado.setIdServicio(beanServicioEnCurso.getIdServicio());
            servicioAsignado.setDireccionDestino(beanServicioEnCurso.getDirDestino());
            servicioAsignado.setEstadoServicio(2);
            servicioAsignado.setJsonBGeneric("");
            servicioAsignado.setJsonBRptaServ("");
            servicioAsignado.setJsonBServicioDet("");
            servicioAsignado.setJsonServicioCurso(sJsonServicioNuevo);
            servicioAsignado.setServicioAceptado(true);
            servicioAsignado.setNuevaNotificacion(true);
            servicioAsignado.setServicioActual(false);
            DaoMaestros DM = new DaoMaestros(context);
            DM.fnGrabarServicio(servicioAsignado);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The DAO list may be null; it is logged only when present and returned as is.
     */
    public static ArrayList<BeanServicioBD> subListarServicios(Context context) {
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        DaoMaestros daoMaestros = new DaoMaestros(context);
        ArrayList<BeanServicioBD> servicios = daoMaestros.fnListarServicios(iIdCliente);
        if (servicios != null) {
            Log.i("LISTA DE SERVICIO", "DATAAAAAAAAAA" + BeanMapper.toJson(servicios));
        }
        return servicios;
    }

    public static BeanServicioBD subObtenerServicioClienteActual(Context context) {
        DaoMaestros DM = new DaoMaestros(context);
        return DM.fnObtenerServicioActualClienteActivo();
    }

    /**
     * Fuerza el siguiente servicio como activo y lo devuelve
     */
    @Deprecated
    public static BeanServicioBD setNextServicioActivo(Context context) {
        // Forces the DAO's next service to be current, then reads the current service of the
        // current user.
        DaoMaestros daoMaestros = new DaoMaestros(context);
        daoMaestros.fnForceNextService();
        return subObtenerServicioActivo(context);
    }

    /**
     * Cambia el estado del servicio activo a inactivo y el nuevo a  activo
     */
    public static BeanServicioBD setChangueServicio(Context context, int nCurrentClientId, int nNewServiceId) {
        // The returned service belongs to the current user, which need not be nCurrentClientId.
        DaoMaestros daoMaestros = new DaoMaestros(context);
        daoMaestros.setServicioActivo(nCurrentClientId, nNewServiceId);
        return subObtenerServicioActivo(context);
    }

    public static boolean subNuevoServicio(Context context) {
        DaoMaestros DM = new DaoMaestros(context);
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        // Clears the active mark for the current user's client and returns the DAO's result.
        return DM.fnLimpiarActivo(iIdCliente);
    }

    /**
     * Looks up the stored record by the bean's service id and returns false if there is none.
     * Otherwise it clears the three detail JSON fields, stores the new JSON and state flag, and
     * works out the new-notification flag from the database before saving. Any exception gives
     * false.
     */
    public static boolean subActualizarPreferenciaServicio(Context context, BeanServicioEnCurso BSEC) {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(context);
            String sJsonServicioEnCurso = BeanMapper.toJson(BSEC, false);
            BeanServicioBD servicioActual = daoMaestros.fnObtenerServicio(BSEC.getIdServicio());
            if (servicioActual == null) return false;
            servicioActual.setJsonBServicioDet("");
            servicioActual.setJsonBGeneric("");
            servicioActual.setJsonBRptaServ("");
            servicioActual.setJsonServicioCurso(sJsonServicioEnCurso);
            servicioActual.setEstadoServicio(BSEC.getFlagEstado());
            servicioActual.setNuevaNotificacion(notifyService(context, servicioActual));
            daoMaestros.fnActualizarServicio(servicioActual);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the record's client is the active client and the record is not the current
     * service. For example, active client, but the service is already current, gives false.
     */
    private static boolean notifyService(Context context, BeanServicioBD servicioActual) {
        DaoMaestros daoMaestros = new DaoMaestros(context);
        boolean isCorrectClient = daoMaestros.fnIsClienteActivo(servicioActual.getIdCliente());
        boolean isCurrentService = daoMaestros.fnValidarServicioActual(servicioActual.getIdServicio());
        return isCorrectClient && !isCurrentService;
    }

    /**
     * Fetches by service id alone, without checking which client owns the record.
     */
    public static BeanServicioBD subObtenerServicio(Context context, int nIdService) {
        DaoMaestros DM = new DaoMaestros(context);
        return DM.fnObtenerServicio(nIdService);
    }
}
