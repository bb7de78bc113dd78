/*
 * Three int codes for an option choice, numbered 1 to 3.
 */
package pe.com.renlerel.estados;

public class PedirOtro {

    public static final int SOLO_VISITA = 1;

    public static final int SOLO_EMPRESA = 2;

    public static final int USA_AMBOS = 3;

}
