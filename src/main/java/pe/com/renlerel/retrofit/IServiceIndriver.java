/*
 * Retrofit endpoint declarations for the Indriver API group. Each method posts its bean as the
 * request body and returns an unexecuted Call typed to the expected response.
 */
package pe.com.renlerel.retrofit;

import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.indriver.BeanAsignarPorOferta;
import pe.com.renlerel.bean.indriver.response.BeanMetrajePuntosResponse;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IServiceIndriver {

    /**
     * Sends a BeanSolicitarTarifa and expects a BeanMetrajePuntosResponse in reply, not the
     * BeanGeneric used by most calls here.
     */
    @POST("api/Indriver/wmObtenerMetrajePuntos")
    Call<BeanMetrajePuntosResponse> wmObtenerMetrajePuntos(@Body BeanSolicitarTarifa beanSolicitarTarifa);

    @POST("api/Indriver/wmAsignarPorOferta")
    Call<BeanRptaServicio> wmAsignarPorOferta(@Body BeanAsignarPorOferta beanAsignarPorOferta);

    @POST("api/Indriver/wmActualizarTarifaOferta")
    Call<BeanGeneric> wmActualizarTarifaOferta(@Body BeanServicioDet beanServicioDet);

    /**
     * Uses BeanGeneric for both the request body and the response.
     */
    @POST("api/Indriver/wmConsultarEstadoOferta")
    Call<BeanGeneric> wmConsultarEstadoOferta(@Body BeanGeneric beanGeneric);

}
