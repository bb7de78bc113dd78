/*
 * Adds the two banner addresses to the inherited result fields; both are plain strings kept
 * exactly as set.
 */
package pe.com.renlerel.bean.banner;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of the on-demand banner: the image to show and the address it opens. The result fields
 * come from BeanHTTP.
 */
public class BeanBannerResponse extends BeanHTTP {

    /**
     * Null until set, as is urlDestino; the bean gives neither a default.
     */
    private String urlImagen;
    private String urlDestino;

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public String getUrlDestino() {
        return urlDestino;
    }

    public void setUrlDestino(String urlDestino) {
        this.urlDestino = urlDestino;
    }
}
