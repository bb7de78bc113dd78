/*
 * Maps numeric error codes from the password change, promotion code and password verification
 * flows to Spanish messages for the user. Each method switches on the code and falls back to the
 * generic "Ocurrió un error." for any code it does not list, including 0 and negatives.
 */
package pe.com.renlerel.util;

public class UtilError {

    public static String subActualizarClaveMessageError(int error) {
        String messageError = "Ocurrió un error.";

        switch (error) {
            case 1:
                messageError = "Ocurrio un error al actualizar la contraseña";
                break;
            case 2:
                messageError = "Debe ingresar una nueva contraseña";
                break;
            case 3:
                messageError = "La contraseña no puede ser igual a la anterior";
                break;
            default:
                messageError = "Ocurrió un error.";
                break;
        }
        return messageError;
    }

    /**
     * Codes 1 to 5 cover an already registered code, no access, an invalid code, an expired
     * promotion and exhausted stock; for example, 4 returns the expired-promotion message.
     */
    public static String subPromocionMessageError(int error) {
        String messageError = "Ocurrió un error.";

        switch (error) {
            case 1:
                messageError = "Usted ya registró el codigo.";
                break;
            case 2:
                messageError = "Usted no puede acceder a la promoción.";
                break;
            case 3:
                messageError = "El código ingresado no es válido.";
                break;
            case 4:
                messageError = "La promoción ingresada ya no se encuentra vigente.";
                break;
            case 5:
                messageError = "El stock de la promoción ya se consumió completamente.";
                break;
            default:
                messageError = "Ocurrió un error.";
                break;
        }
        return messageError;
    }

    /**
     * Only code 1, a password that does not match the current one, has its own message.
     */
    public static String subVerificarClaveMessageError(int error) {
        String messageError = "Ocurrió un error.";

        switch (error) {
            case 1:
                messageError = "La clave ingresada no es la misma que su actual contrasena";
                break;
            default:
                messageError = "Ocurrió un error.";
                break;
        }

        return messageError;
    }

}
