/*
 * Retrofit POST declarations for stored payment methods. All of them use api/payment paths except
 * the update, which posts to api/payu.
 */
package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IServicePayment {
    @POST("api/payment/wmSavePaymentInfo")
    Call<BeanGeneric> saveMethodPayment(@Body BeanCardPaymentInfo body);

    /**
     * Shares its path with IServicePayU.getMethodPayment, so both interfaces reach the same
     * endpoint.
     */
    @POST("api/payment/wmGetPaymentInfo")
    Call<BeanGeneric> getMethodPayment(@Body BeanGeneric body);

    @POST("api/payu/wmActualizarTarjeta")
    Call<BeanGeneric> updateMethodPayment(@Body BeanCardPaymentInfo body);

    @POST("api/payment/wmRevokePaymentInfo")
    Call<BeanGeneric> deleteMethodPayment(@Body BeanCardPaymentInfo body);
}
