/*
 * Keeps an ordered route of BeanPunto stops, with the origin at index 0 and one or more
 * destinations after it. The constructor seeds two default points, so index 0 and index 1 always
 * exist at the start. The origin and destination accessors read those indexes directly. Some
 * methods rebuild the list, which drops any reference a caller got earlier from getLstPuntos.
 * Emptiness checks compare coordinates against zero and the address against the localized
 * R.string.msg_sin_destino text, read through SieMultiDexApplication's context.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.R;

public class BeanServicioDetMulti extends SDBean {

    /**
     * Listado de puntos.
     * Origen en la 1ra posicion.
     * Destinos en las posiciones siguientes desde la 2da posicion.
     */
    private ArrayList<BeanPunto> lstPuntos;

    /**
     * The two seeded points let get(0) and get(1) work before any real stop is set.
     */
    public BeanServicioDetMulti() {
        this.lstPuntos = new ArrayList<>();

        // agrega un elemento en blanco (posicion cero) para reservar el ORIGEN
        BeanPunto beanPunto = new BeanPunto();
        beanPunto.setDefaults();
        this.lstPuntos.add(beanPunto);

        // agrega otro elemento en blanco (posicion uno) para reservar el DESTINO
        BeanPunto beanPunto2 = new BeanPunto();
        beanPunto2.setDefaults();
        this.lstPuntos.add(beanPunto2);
    }

    public void añadirNuevoPunto() {
        BeanPunto beanPunto = new BeanPunto();
        beanPunto.setDefaults();
        this.lstPuntos.add(beanPunto);
    }

    /**
     * Callers should keep at least two points, since the origin and destination accessors index 0
     * and 1 without a size check.
     */
    public void eliminarPunto(int index) {
        this.lstPuntos.remove(index);
    }

    /**
     * Size 3 means origin plus two destinations; size 2 counts as a single trip.
     */
    public boolean esMultiDestino() {
        return this.lstPuntos.size() > 2;
    }

    public ArrayList<BeanPunto> getLstPuntos() {
        return lstPuntos;
    }

    /**
     * Returns the last point, so with four points it reads index 3. setMDestino writes index 1,
     * and the two agree only when the list holds exactly two points.
     */
    public BeanPunto getMDestino() {
        if (this.lstPuntos.size() == 2) {
            return this.lstPuntos.get(1);
        }
        return this.lstPuntos.get(this.lstPuntos.size() - 1);
    }

    public void setMDestino(BeanPunto beanPunto) {
        this.lstPuntos.set(1, beanPunto);
    }

    public BeanPunto getMOrigen() {
        return this.lstPuntos.get(0);
    }

    public void setMOrigen(BeanPunto beanPunto) {
        this.lstPuntos.set(0, beanPunto);
    }

    /**
     * An out-of-range index prints the stack trace and returns null instead of throwing.
     */
    public BeanPunto getPunto(int index) {
        try {
            return this.lstPuntos.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks only at index 1, the first destination. It counts as empty at coordinates (0, 0) or
     * when the address matches the no-destination text, ignoring case.
     */
    public boolean isMDestinoEmpty() {
        BeanPunto beanDestino = this.lstPuntos.get(1);

        return ((beanDestino.getLatitud() == 0 && beanDestino.getLongitud() == 0) ||
                (beanDestino.getDireccion().toUpperCase().equalsIgnoreCase(
                        SieMultiDexApplication.getContext().getString(R.string.msg_sin_destino))));
    }

    public boolean isMOrigenEmpty() {
        BeanPunto beanOrigen = this.lstPuntos.get(0);

        return ((beanOrigen.getLatitud() == 0 && beanOrigen.getLongitud() == 0));
    }

    /**
     * Keeps a point only when both coordinates are nonzero, and the origin is filtered too. For
     * example, [origin(-12,-77), blank(0,0)] becomes [origin].
     */
    private void limpiarDestinos() {
        ArrayList<BeanPunto> lstTmp = new ArrayList<>();
        for (BeanPunto beanPunto : this.lstPuntos) {
            if (beanPunto.getLongitud() != 0 && beanPunto.getLatitud() != 0) {
                lstTmp.add(beanPunto);
            }
        }
        this.lstPuntos = new ArrayList<>();
        this.lstPuntos.addAll(lstTmp);
    }

    /**
     * After cleaning, the new point is appended last, so getMDestino returns it.
     */
    public void setMDestinoAdd(BeanPunto beanDestino) {
        this.limpiarDestinos();
        this.lstPuntos.add(beanDestino);
    }

    public void setMDestinoDireccion(String direccion) {
        this.getMDestino().setDireccion(direccion);
    }

    public void setMDestinoDistrito(String distrito) {
        this.getMDestino().setDistrito(distrito);
    }

    public void setMDestinoEspecificacion(String referencia) {
        this.getMDestino().setEspecificacion(referencia);
    }

    /**
     * An index past the end is clamped to the last slot, so with three points an index of 5
     * overwrites index 2. Negative indexes are not clamped.
     */
    public void setMDestinoIndex(BeanPunto beanDestino, int index) {
        int indexLastPoint = lstPuntos.size() - 1;
        if (index > indexLastPoint) {
            index = indexLastPoint;
        }
        this.lstPuntos.set(index, beanDestino);
    }

    public void setMDestinoLatitud(double latitud) {
        this.getMDestino().setLatitud(latitud);
    }

    public void setMDestinoLongitud(double longitud) {
        this.getMDestino().setLongitud(longitud);
    }

    /**
     * Keeps the current origin and replaces every other point. An empty list yields one bare
     * BeanPunto without setDefaults, so the list still has two entries.
     */
    public void setMDestinos(List<BeanPunto> lstDestinos) {
        BeanPunto beanOrigen = this.getMOrigen();
        this.lstPuntos = new ArrayList<>();
        this.lstPuntos.add(beanOrigen);

        if (lstDestinos.isEmpty()) {
            this.lstPuntos.add(new BeanPunto());
        } else this.lstPuntos.addAll(lstDestinos);
    }

    public void setMOrigenDireccion(String direccion) {
        this.lstPuntos.get(0).setDireccion(direccion);
    }

    public void setMOrigenDistrito(String distrito) {
        this.lstPuntos.get(0).setDistrito(distrito);
    }

    public void setMOrigenEspecificacion(String referencia) {
        this.lstPuntos.get(0).setEspecificacion(referencia);
    }

    public void setMOrigenLatitud(double latitud) {
        this.lstPuntos.get(0).setLatitud(latitud);
    }

    public void setMOrigenLongitud(double longitud) {
        this.lstPuntos.get(0).setLongitud(longitud);
    }

    /**
     * Checking the address for null comes before toUpperCase, so a null address returns true
     * without being dereferenced. Any exception, such as a list with fewer than two points, yields
     * false.
     */
    public boolean sinMDestino() {
        try {
            if ((getMDestino().getLatitud() == getMOrigen().getLatitud() &&
                    getMDestino().getLongitud() == getMOrigen().getLongitud()) ||
                    (getMDestino().getDireccion() == null) ||
                    (getMDestino().getDireccion().toUpperCase().equalsIgnoreCase(
                            SieMultiDexApplication.getContext().getString(R.string.msg_sin_destino))) ||
                    (getMDestino().getDireccion().isEmpty()) ||
                    getMDestino().getLatitud() == 0.0d || getMDestino().getLongitud() == 0.0d
            ) return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * A null address throws inside the try and gives false, not true.
     */
    public boolean sinMOrigen() {
        try {
            return getMOrigen().getDireccion().isEmpty() ||
                    getMOrigen().getLatitud() == 0.0d || getMOrigen().getLongitud() == 0.0d;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
