/*
 * Callback type with one method that hands a BeanGeneric to its implementer.
 */
package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanGeneric;

public interface OnAsyncUltimaPosConductor {

    void onAsyncUltimaPosConductor(BeanGeneric beanGeneric);

}
