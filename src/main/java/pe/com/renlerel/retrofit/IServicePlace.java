/*
 * Retrofit declarations for place lookup and client favorites. The two GETs encode their HashMap
 * entries as URL query parameters, the favorites list puts the client id in the path, and save and
 * update post a BeanFavorito body.
 */
package pe.com.renlerel.retrofit;

import java.util.HashMap;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IServicePlace {

    @GET("GetPlaces/GetPlaces.ashx")
    Call<BeanGeneric> getPlaces(@QueryMap HashMap<String, String> parameters);

    @GET("api/place/GeocodePlaceId")
    Call<BeanGeneric> getPlaceLatLng(@QueryMap HashMap<String, String> parameters);

    /**
     * For example, idCliente 42 requests api/favorito/getFavoritos/42.
     */
    @GET("api/favorito/getFavoritos/{idCliente}")
    Call<BeanGeneric> getFavoritos(@Path("idCliente") int idCliente);

    @POST("api/favorito/saveFavorito")
    Call<BeanGeneric> saveFavorito(@Body BeanFavorito BeanFavorito);

    @POST("api/favorito/updateFavorito")
    Call<BeanGeneric> updateFavorito(@Body BeanFavorito BeanFavorito);

}
