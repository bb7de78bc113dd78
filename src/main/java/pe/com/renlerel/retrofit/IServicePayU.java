/*
 * Retrofit POST declarations for card operations. Saving and deleting use api/payu paths, while
 * retrieval targets api/payment/wmGetPaymentInfo.
 */
package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IServicePayU {
    @POST("api/payu/wmRegistrarTarjeta")
    Call<BeanGeneric> saveMethodPayment(@Body BeanCardPaymentInfo body);

    @POST("api/payment/wmGetPaymentInfo")
    Call<BeanGeneric> getMethodPayment(@Body BeanGeneric body);

    /**
     * Deletion posts the same BeanCardPaymentInfo type that saving uses.
     */
    @POST("api/payu/wmEliminarTarjeta")
    Call<BeanGeneric> deleteMethodPayment(@Body BeanCardPaymentInfo body);

}
