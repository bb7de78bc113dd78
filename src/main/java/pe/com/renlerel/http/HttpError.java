/*
 * Maps the error codes returned when creating a service to user-facing Spanish messages.
 */
package pe.com.renlerel.http;

/*
    Esta Clase sirve para buscar el mensaje de error
    que corresponde a un codigo de respuesta.
*/
public class HttpError {
    public static class HttpRPPServicioCrearError {
        /**
         * The codes "1" through "6" each have a fixed text, and any other value gets the default
         * retry message. A null idError throws NullPointerException, because switching on a null
         * String does.
         */
        public String getError(String idError){
            switch (idError){
                case "1":
                    return "Conductor no Valido";
                case "2":
                    return "Usted ya cuenta con otro servicio, para poder integrarse a este servicio es necesario primero abandonar el servicio en el que se encuentra asociado";
                case "3":
                    return "Lo sentimos, no hay asientos disponibles";
                case "4":
                    return "Este vehiculo no se encuentra disponible";
                case "5":
                    return "Su dirección no es válido";
                case "6":
                    return "Lo sentimos, se encuentra fuera de horario permitido.";
                default: return "Sucedio un error por favor vuelva a intentarlo";
            }
        }
    }

}
