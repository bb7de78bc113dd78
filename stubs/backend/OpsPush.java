/*
 * Stand-in for the taxi company's back end: its push channel (the queue OneSignal delivers from)
 * and the notification lookup the app makes when a push arrives.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;

/**
 * The app gets a push from OneSignal whose additionalData holds idNotification, idCliente,
 * idServicio and type; it posts that (a BeanNotificationOS) to wmObtenerNotificacionOS and gets
 * the full notification back, value included, as BeanNotification
 * {idNotification, valueNotificationOS}. The OneSignal stand-in drains the queue per device.
 */
final class OpsPush {

    private final Almacen almacen;

    OpsPush(Almacen almacen) {
        this.almacen = almacen;
    }

    /** BeanNotificationOS in (only idNotification is read), BeanNotification out. */
    @Rest(ruta = "api/notificacion/wmObtenerNotificacionOS")
    JsonObject obtenerNotificacionOS(Peticion p) {
        JsonObject req = p.objeto();
        int id = Json.num(req, "idNotification", 0);
        JsonObject n = almacen.getCola().notificacion(id);
        JsonObject r = new JsonObject();
        r.addProperty("idNotification", n == null ? 0 : id);
        if (n != null) {
            r.add("valueNotificationOS", n);
        }
        return r;
    }

    /**
     * OneSignal stand-in: the pushes waiting for the device, as
     * [{notificationId, title, body, additionalData}], removed from the queue.
     */
    @Rest(verbo = "GET", ruta = "onesignal/notifications")
    JsonArray notificaciones(Peticion p) {
        String userId = p.query.get("userId");
        // Each call hands over the device's waiting pushes and takes them off the queue, so the
        // app has to poll here to receive anything. The real OneSignal delivers pushes to the
        // device on its own and is not polled for them.
        return almacen.getCola().retirar(userId == null ? "" : userId);
    }

    /**
     * Control: queues a push of any type (e.g. 9 promotion, 1 message). Body: {userId or
     * idCliente, type, title, body, value, idServicio}; the reply's value is the notification id.
     */
    @Rest(ruta = "control/push")
    JsonObject encolar(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        String userId = Json.str(req, "userId");
        if (userId.isEmpty()) {
            JsonObject c = almacen.cliente(idCliente);
            userId = c == null ? "" : Json.str(c, "codigoIMEI");
        }
        if (userId.isEmpty()) {
            throw new BackendServer.ErrorHttp(404, Json.envelope(-1, "No hay un equipo registrado para el cliente"));
        }
        JsonObject n = almacen.getCola().encolar(userId, Json.num(req, "type", 1), Json.str(req, "title"),
                Json.str(req, "body"), idCliente, Json.num(req, "idServicio", 0), Json.str(req, "value"));
        JsonObject r = Json.envelope(1, "Notificación encolada");
        r.addProperty("value", String.valueOf(Json.num(n, "idNotification", 0)));
        return r;
    }
}
