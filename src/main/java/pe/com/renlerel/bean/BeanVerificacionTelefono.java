/*
 * Maps a phone-verification payload for Gson: three fields carry @SerializedName, so their JSON
 * keys differ from their Java names, while resultado and versionApp use their field names as keys.
 */
package pe.com.renlerel.bean;

import com.google.gson.annotations.SerializedName;

public class BeanVerificacionTelefono {
    /**
     * Read and written under the key respuesta; changing the annotation value changes the JSON
     * key, renaming the field does not.
     */
    @SerializedName("respuesta")
    private String codigoVerificacion;
    private String resultado;
    /**
     * Key id; if it is absent from the JSON, the int stays 0.
     */
    @SerializedName("id")
    private int idResultado;
    private String versionApp;
    @SerializedName("to")
    private String nroTelefono;

    public String getCodigoVerificacion() {
        return codigoVerificacion;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        this.codigoVerificacion = codigoVerificacion;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getNroTelefono() {
        return nroTelefono;
    }

    public void setNroTelefono(String nroTelefono) {
        this.nroTelefono = nroTelefono;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }
}
