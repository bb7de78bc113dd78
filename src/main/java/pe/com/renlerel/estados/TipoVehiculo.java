/*
 * Vehicle size codes (1 small, 7 large) and the Alo45 marker drawables and tint colors for them.
 * Both lookups fall back to the default car marker or colorPrimary for any other code.
 */
package pe.com.renlerel.estados;

import pe.com.renlerel.R;

public class TipoVehiculo {

    public static final int TIPO_VEHICULO_CHICO = 1;

    public static final int TIPO_VEHICULO_GRANDE = 7;

    public static int subTipoServicioIconTaxiMarkerAlo45(int categoria){
        // Returns the same images that TipoServicios.subTipoServicioIconTaxiMarkerAlo45 gives
        // categories 11 and 32, but keyed by vehicle codes 1 and 7.
        switch (categoria){
            case TIPO_VEHICULO_CHICO:{
                return R.drawable.alo45_ic_driver_vehiculo_chico;
            }
            case TIPO_VEHICULO_GRANDE:{
                return R.drawable.alo45_ic_driver_vehiculo_grande;
            }
            default: {
                return R.drawable.ic_driver_auto_top;
            }
        }
    }

    public static int subTpVhColor(int categoria) {
        // The colors match TipoServicios.subBackgroundTipoServicioTaxiAlo45, again keyed by 1 and
        // 7 instead of 11 and 32.
        switch (categoria) {
            case TIPO_VEHICULO_CHICO:
                return R.color.md_deep_purple_A700;
            case TIPO_VEHICULO_GRANDE:
                return R.color.background_black;
            default:
                return R.color.colorPrimary;
        }
    }

}
