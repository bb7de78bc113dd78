/*
 * Single-method callback type whose implementer receives one BeanLocationPlaces address.
 */
package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanLocationPlaces;

public interface OnAsyncSearchAddressPlace {

    void onAsyncSearchAddressPlace(BeanLocationPlaces address);

}
