/*
 * Single-method callback type whose implementer receives a BeanGeneric result.
 */
package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanGeneric;

public interface OnAsyncGuardarDescargaMaestro {
    void OnAsyncGuardarDescargaMaestro(BeanGeneric beanGeneric);
}
