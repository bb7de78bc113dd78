/*
 * Carries a client's profile photo, keyed by client and company ids, as raw bytes plus a path,
 * together with the outcome fields; every accessor is a plain store or return with no checks.
 */
package pe.com.renlerel.bean;

/**
 * Profile photo of a client, used both to upload it and to download it. image holds the raw image
 * bytes; pathImage is the path of the file the photo was taken from.
 */
public class BeanFotoPerfil {

    private int idCliente;
    /**
     * idEmpresa is held next to idCliente, and both stay 0 until set.
     */
    private int idEmpresa;
    private String pathImage;
    /**
     * Stored and returned as given, with no copy.
     */
    private byte[] image;
    /**
     * idResultado defaults to 0 and resultado to null, so a bean that never got a reply reads as 0
     * with no text.
     */
    private int idResultado;
    private String resultado;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
