/*
 * Adds a raw image byte array to the inherited BeanHTTP fields, storing and returning the array
 * reference without copying it.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanQRBanColombia extends BeanHTTP {
    private byte[] qrImage;

    public byte[] getQrImage() {
        return qrImage;
    }

    public void setQrImage(byte[] qrImage) {
        this.qrImage = qrImage;
    }
}
