package pe.com.renlerel.bean;

public class BeanFoto {
    private int idServicio;
    private int idTipoFoto;
    private byte[] photoVale;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdTipoFoto() {
        return idTipoFoto;
    }

    public void setIdTipoFoto(int idTipoFoto) {
        this.idTipoFoto = idTipoFoto;
    }

    public byte[] getPhotoVale() {
        return photoVale;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getPhotoVale.
     */
    public void setPhotoVale(byte[] photoVale) {
        this.photoVale = photoVale;
    }
}
