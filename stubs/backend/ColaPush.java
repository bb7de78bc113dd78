/*
 * Stand-in for the taxi company's back end: the push queue its dispatch system fills for OneSignal,
 * drained by the OneSignal stand-in (GET /onesignal/notifications?userId=).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Pushes waiting per OneSignal user id (the app sends it as its IMEI). Each push is kept twice:
 * the OneSignal item {notificationId, title, body, additionalData}, whose additionalData holds the
 * ids the app reads into a BeanNotificationOS, and the full BeanNotificationOS (with its value)
 * that the app then asks for at api/notificacion/wmObtenerNotificacionOS.
 */
public final class ColaPush {

    private int secuencia = 5000;
    private final Map<String, Deque<JsonObject>> pendientes = new HashMap<>();
    private final Map<Integer, JsonObject> notificaciones = new HashMap<>();

    /**
     * Queues one push for a device.
     *
     * @param userId     OneSignal user id of the device (the client's codigoIMEI)
     * @param tipo       push type, as in TipoPush (2 assigned, 4 cancelled, 6 driver arrived, ...)
     * @param titulo     notification title
     * @param cuerpo     notification text
     * @param idCliente  client the push is for
     * @param idServicio service it is about, or 0
     * @param valor      payload the app reads for the type (JSON or plain text)
     * @return the stored BeanNotificationOS (a copy)
     */
    public synchronized JsonObject encolar(String userId, int tipo, String titulo, String cuerpo,
                                           int idCliente, int idServicio, String valor) {
        int id = ++secuencia;
        JsonObject notificacion = new JsonObject();
        notificacion.addProperty("idNotification", id);
        notificacion.addProperty("idCliente", idCliente);
        notificacion.addProperty("idServicio", idServicio);
        notificacion.addProperty("type", tipo);
        notificacion.addProperty("title", titulo);
        notificacion.addProperty("body", cuerpo);
        notificacion.addProperty("urlimage", "");
        notificacion.addProperty("value", valor == null ? "" : valor);
        notificaciones.put(id, notificacion);

        JsonObject datos = new JsonObject();
        datos.addProperty("idNotification", id);
        datos.addProperty("idCliente", idCliente);
        datos.addProperty("idServicio", idServicio);
        datos.addProperty("type", tipo);
        datos.addProperty("title", titulo);
        datos.addProperty("body", cuerpo);

        JsonObject item = new JsonObject();
        item.addProperty("notificationId", String.valueOf(id));
        item.addProperty("title", titulo);
        item.addProperty("body", cuerpo);
        item.add("additionalData", datos);
        pendientes.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayDeque<>()).add(item);
        return notificacion.deepCopy();
    }

    /** Hands over and removes every push waiting for the device, oldest first. */
    public synchronized JsonArray retirar(String userId) {
        JsonArray salida = new JsonArray();
        Deque<JsonObject> cola = pendientes.remove(userId == null ? "" : userId);
        if (cola != null) {
            for (JsonObject item : cola) {
                salida.add(item);
            }
        }
        return salida;
    }

    /** How many pushes wait for the device. */
    public synchronized int pendientes(String userId) {
        Deque<JsonObject> cola = pendientes.get(userId == null ? "" : userId);
        return cola == null ? 0 : cola.size();
    }

    /** The full notification (BeanNotificationOS) with this id, or null. */
    public synchronized JsonObject notificacion(int idNotification) {
        JsonObject n = notificaciones.get(idNotification);
        return n == null ? null : n.deepCopy();
    }
}
