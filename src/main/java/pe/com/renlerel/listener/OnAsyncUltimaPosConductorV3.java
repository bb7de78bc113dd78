/*
 * Shares its method name with OnAsyncUltimaPosConductor, but the BeanStatusService parameter makes
 * it a separate overload.
 */
package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanStatusService;

public interface OnAsyncUltimaPosConductorV3 {

    void onAsyncUltimaPosConductor(BeanStatusService beanStatusService);

}
