/*
 * Maps a banner type code to the drawable resource id shown with the banner. Unknown codes fall
 * back to the informational image, so the method always returns a drawable.
 */
package pe.com.renlerel.estados;

import pe.com.renlerel.R;

public class TipoBanner {

    public static final int ALTA_DEMANDA = 1;

    public static final int FURGON = 2;

    public static final int MOTO = 3;

    public static final int INFORMATIVO = 4;

    public static int subMensajeBannerDemandaIcon(int tipo_banner) {
        switch (tipo_banner) {
            case ALTA_DEMANDA: {
                return R.drawable.png_banner_alta_demanda;
            }
            case FURGON: {
                return R.drawable.png_banner_furgon;
            }
            case MOTO: {
                return R.drawable.png_banner_moto;
            }
            case INFORMATIVO: {
                return R.drawable.png_banner_informativo;
            }
            // Uses the same image as INFORMATIVO, so e.g. code 0 or 5 shows the informational
            // banner.
            default: {
                return R.drawable.png_banner_informativo;
            }
        }
    }

}
