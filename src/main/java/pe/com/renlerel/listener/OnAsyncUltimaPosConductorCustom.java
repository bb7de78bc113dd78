/*
 * Callback type with one method that hands a BeanPosicionCustom to its implementer.
 */
package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanPosicionCustom;

public interface OnAsyncUltimaPosConductorCustom {

    void onAsyncUltimaPosConductorCustom(BeanPosicionCustom beanPosicionCustom);

}
