/*
 * Single-method Retrofit interface posting a BeanOfertaAumentar to the fare-update path, returned
 * as BeanGeneric.
 */
package pe.com.renlerel.http;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface STLogicRetrofitChat {
    @POST("api/Oferta/ActualizarTarifa")
    Call<BeanGeneric> chatRegistrar(@Body BeanOfertaAumentar request);
}
