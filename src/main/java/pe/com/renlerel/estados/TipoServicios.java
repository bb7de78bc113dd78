/*
 * Service type and category codes, plus lookups that turn them into drawable or color resource
 * ids, map markers and counts for the UI. Separate method families serve different variants (Moto,
 * Directo, Satelital, Alo45), each keyed by the constants here or by bare category numbers. Each
 * family returns a default resource for unknown codes, so callers always get a valid id. Two
 * methods take a string category key instead of a number. Several constants share a value, so
 * methods keyed by that number treat them alike.
 */
package pe.com.renlerel.estados;

import pe.com.renlerel.R;

public class TipoServicios {

    public static final int TIPO_SERVICIO_POR_ZONAS = 1;

    public static final int TIPO_SERVICIO_RECOJO_AEROPUERTO = 2;

    public static final int TIPO_SERVICIO_COURIER = 3;

    public static final int TIPO_SERVICIO_CARGA = 4;

    public static final int TIPO_SERVICIO_POR_TIEMPO = 5;

    public static final int TIPO_SERVICIO_RECOJO_EN_PLAYAS = 6;

    public static final int TIPO_SERVICIO_TRASLADO_A_PLAYAS = 7;

    public static final int TIPO_SERVICIO_TRASLADO_A_AEROPUERTO = 8;

    public static final int TIPO_SERVICIO_ROSA = 9;//Para damas

    public static final int TIPO_SERVICIO_MOTO_DELIVERY = 10;

    public static final int TIPO_SERVICIO_MOTO = 100;

    /**
     * DAMAS, REMISSE and SATELITAL_VAN all equal 11, so every lookup treats them alike; for
     * example, subTipoServicioCantidad returns 9 for each.
     */
    public static final int TIPO_SERVICIO_DAMAS = 11;

    public static final int TIPO_SERVICIO_REMISSE = 11;

    public static final int TIPO_SERVICIO_COURIER_ = 101;

    public static final int TIPO_SERVICIO_TARIFA_PLANA = 80;

    public static final int TIPO_SERVICIO_TAXIMETRO = 70;

    public static final int TIPO_SERVICIO_PLAZAS = 33;

    public static final int TIPO_SERVICIO_VIP = 32;

    public static final int TIPO_SERVICIO_VAN = 20;

    public static final int TIPO_SERVICIO_SATELITAL_ESTANDAR = 12;

    public static final int TIPO_SERVICIO_SATELITAL_COURIER = 13;

    public static final int TIPO_SERVICIO_SATELITAL_VAN = 11;

    public static final int TIPO_SERVICIO_SATELITAL_ELITE = 14;

    //IMAGENES DE SERVICIOS

    //MARKERS MOVILES
    public static int subTipoServicioIconTaxiMarker(int id_tipo_servicio) {
        // Only 9 and 100 get their own marker. Every other code, including 1, uses the car marker.
        switch (id_tipo_servicio) {
            case TIPO_SERVICIO_ROSA: {
                return R.drawable.ic_driver_rosa_top;
            }
            case TIPO_SERVICIO_MOTO: {
                return R.drawable.ic_driver_moto_top;
            }
            default: {
                return R.drawable.ic_driver_auto_top;
            }
        }
    }

    public static int subTipoServicioIconTaxiMarkerSatelital(int categoria){
        switch (categoria){
            // The literals 11 to 14 match the SATELITAL constants. Codes 12 and 13, and any
            // unknown code, share the standard marker.
            case 11:{
                return R.drawable.satelital_ic_movil_van;
            }
            case 12:{
                return R.drawable.satelital_ic_movil_estandar;
            }
            case 13:{
                return R.drawable.satelital_ic_movil_estandar;
            }
            case 14:{
                return R.drawable.satelital_ic_movil_elite;
            }
            default: {
                return R.drawable.satelital_ic_movil_estandar;
            }
        }
    }


    public static int subTipoServicioIconTaxiMarkerAlo45(int categoria){
        switch (categoria){
            // Here 11 and 32 are service categories.
            // TipoVehiculo.subTipoServicioIconTaxiMarkerAlo45 returns the same two images for
            // vehicle codes 1 and 7, so callers must pass the matching kind of code.
            case 11:{
                return R.drawable.alo45_ic_driver_vehiculo_chico;
            }
            case 32:{
                return R.drawable.alo45_ic_driver_vehiculo_grande;
            }
            default: {
                return R.drawable.ic_driver_auto_top;
            }
        }
    }

    public static int subBackgroundTipoServicioTaxiAlo45(int categoria){
        // Keyed like the Alo45 marker above: 11 gives deep purple, 32 gives black, and any other
        // code gives colorPrimary, all as color resource ids.
        switch (categoria){
            case 11:{
                return R.color.md_deep_purple_A700;
            }
            case 32:{
                return R.color.background_black;
            }
            default: {
                return R.color.colorPrimary;
            }
        }
    }

    /**
     * Keeps 1, 9 and 100 unchanged and maps every other category to 1; e.g. 32 gives 1 and 100
     * gives 100.
     */
    public static int subTipoServicioIconTaxiMarkerDownload(int categoria){
        switch (categoria){
            case 1:
            case 9:
            case 100: {
                return categoria;
            }
            default: {
                return 1;
            }
        }
    }

    public static int subTipoServicioIcon(int id_tipo_servicio) {
        // Only 2, 5, 9 and 100 get their own icons. Every other type, including the two satellite
        // cases listed, gets the taxi icon.
        switch (id_tipo_servicio) {
            case TIPO_SERVICIO_COURIER: {
                return R.drawable.vector_ic_local_taxi;
            }
            case TIPO_SERVICIO_RECOJO_AEROPUERTO: {
                return R.drawable.vector_ic_flight;
            }
            case TIPO_SERVICIO_POR_TIEMPO: {
                return R.drawable.vector_ic_timer;
            }
            case TIPO_SERVICIO_ROSA:{
                return R.drawable.vector_ic_taxi_rosa;
            }
            case TIPO_SERVICIO_MOTO: {
                return R.drawable.vector_ic_moto_new;
            }
            case TIPO_SERVICIO_SATELITAL_ESTANDAR:{
                return R.drawable.vector_ic_local_taxi;
            }
            case TIPO_SERVICIO_SATELITAL_COURIER:{
                return R.drawable.vector_ic_local_taxi;
            }
            default: {
                return R.drawable.vector_ic_local_taxi;
            }
        }
    }

    public static int subTipoServicioIconMoto(int id_tipo_servicio) {
        // Unlike subTipoServicioIcon, the fallback here is the moto icon, so types 1, 3, 4 and
        // unknown codes all show it. Van (20) has its own icon.
        switch (id_tipo_servicio) {
            case TIPO_SERVICIO_COURIER:
            case TIPO_SERVICIO_POR_ZONAS:
            case TIPO_SERVICIO_CARGA: {
                return R.drawable.vector_ic_moto;
            }
            case TIPO_SERVICIO_RECOJO_AEROPUERTO: {
                return R.drawable.vector_ic_flight;
            }
            case TIPO_SERVICIO_POR_TIEMPO: {
                return R.drawable.vector_ic_timer;
            }
            case TIPO_SERVICIO_ROSA:{
                return R.drawable.vector_ic_taxi_rosa;
            }
            case TIPO_SERVICIO_MOTO: {
                return R.drawable.vector_ic_moto_new;
            }
            case TIPO_SERVICIO_VAN:{
                return R.drawable.vector_ic_van;
            }
            default: {
                return R.drawable.vector_ic_moto;
            }
        }
    }

    public static int subTipoServicioIconTaxiDirecto(int id_tipo_servicio) {
        // Courier (3) and cargo (4) get the generic taxi vector, while unknown types fall to the
        // Directo car image, so 3 and 1 show different icons.
        switch (id_tipo_servicio) {
            case TIPO_SERVICIO_COURIER:
            case TIPO_SERVICIO_CARGA: {
                return R.drawable.vector_ic_local_taxi;
            }
            case TIPO_SERVICIO_RECOJO_AEROPUERTO: {
                return R.drawable.vector_ic_flight;
            }
            case TIPO_SERVICIO_POR_TIEMPO: {
                return R.drawable.vector_ic_timer;
            }
            case TIPO_SERVICIO_ROSA:{
                return R.drawable.vector_ic_taxi_rosa;
            }
            case TIPO_SERVICIO_MOTO: {
                return R.drawable.vector_ic_moto_new;
            }
            case TIPO_SERVICIO_VAN:{
                return R.drawable.taxidirecto_ic_van;
            }
            default: {
                return R.drawable.taxidirecto_ic_auto;
            }
        }
    }

    public static int subTipoServicioIconTaxiSatelital(int CategoriaId){
        // Uses the same category mapping as the satellite marker method, but returns list icons
        // instead of map markers.
        switch (CategoriaId){
            case 11:{
                return R.drawable.satelital_ic_van;
            }
            case 12:{
                return R.drawable.satelital_ic_estandar;
            }
            case 13:{
                return R.drawable.satelital_ic_estandar;
            }
            case 14:{
                return R.drawable.satelital_ic_elite;
            }
            default: {
                return R.drawable.satelital_ic_estandar;
            }
        }
    }

    public static int subTipoServicioCantidad(int id_tipo_servicio) {
        // 11 gives 9, 13 gives 0, and anything else gives 4. Because 11 is shared, REMISSE and
        // SATELITAL_VAN also get 9.
        switch (id_tipo_servicio) {
            case TIPO_SERVICIO_DAMAS: {
                return 9;
            }
            case TIPO_SERVICIO_SATELITAL_COURIER: {
                return 0;
            }
            default: {
                return 4;
            }
        }
    }

    @Deprecated
    public static String subTipoServicioSlogan(int id_tipo_servicio) {
        // Checks the codes in order. Only 1, 2, 3, 4, 5, 9 and 100 have a slogan, and every other
        // code gets the generic taxi text.
        if (id_tipo_servicio == TIPO_SERVICIO_POR_ZONAS) {
            return "Servicio de taxis al momento";
        } else if (id_tipo_servicio == TIPO_SERVICIO_RECOJO_AEROPUERTO) {
            return "Servicio de recojo de TIPO_SERVICIO_RECOJO_AEROPUERTO";
        } else if (id_tipo_servicio == TIPO_SERVICIO_COURIER) {
            return "Servicio de recojo de TIPO_SERVICIO_COURIER";
        } else if (id_tipo_servicio == TIPO_SERVICIO_CARGA) {
            return "Servicio de recojo de TIPO_SERVICIO_CARGA";
        } else if (id_tipo_servicio == TIPO_SERVICIO_POR_TIEMPO) {
            return "Servicio de recojo de TIPO_SERVICIO_POR_TIEMPO";
        } else if (id_tipo_servicio == TIPO_SERVICIO_ROSA) {
            return "Un servicio de transporte de mujeres para mujeres";
        }else if (id_tipo_servicio == TIPO_SERVICIO_MOTO) {
            return "Puede realizar el envío de un paquete o documento";
        }
        return "Servicio de taxi";
    }

    public static int subObtenerImageServicio(String categoriaId) {
        // A switch on a String throws NullPointerException for null. Matching is exact and
        // case-sensitive, so "Lite" or "LITE" falls to the lite default.
        switch (categoriaId) {
            case "lite":
                return R.drawable.vector_ic_lite;
            case "moto":
            case "moto_":
                return R.drawable.vector_ic_moto;
            case "comfort":
                return R.drawable.vector_ic_comfort;
            case "xl":
                return R.drawable.vector_ic_xl;
            case "van":
                return R.drawable.vector_ic_van;
            default:
                return R.drawable.vector_ic_lite;
        }
    }

    public static int subObtenerImageServicioGrande(String categoriaId) {
        // There is no "moto_" case here, so "moto_" gets the large lite image, while the small
        // lookup gives it the moto image.
        switch (categoriaId) {
            case "lite":
                return R.drawable.vector_ic_lite_grande;
            case "moto":
                return R.drawable.vector_ic_moto_grande;
            case "comfort":
                return R.drawable.vector_ic_comfort_grande;
            case "xl":
                return R.drawable.vector_ic_xl_grande;
            case "van":
                return R.drawable.vector_ic_van_grande;
            default:
                return R.drawable.vector_ic_lite_grande;
        }
    }

}
