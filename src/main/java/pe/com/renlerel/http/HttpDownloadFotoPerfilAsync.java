/*
 * Downloads a profile photo in the background with the same descargarFoto request as the
 * HttpConexion version, but sets no status, and draws the result into an ImageView. suConnectHttp
 * returns the 200 body, or null on any other code or exception. onPostExecute decodes the image
 * bytes only when the result code is 2 and image data is present.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDownloadFotoPerfilAsync extends CoroutinesAsyncTask<Void, BeanFotoPerfil, BeanFotoPerfil> {

    private BeanFotoPerfil bean;

    private Context context;
    /**
     * Changed only in onPostExecute; left untouched when the download fails or carries no image.
     */
    private ImageView imageView;

    public HttpDownloadFotoPerfilAsync(Context context, BeanFotoPerfil bean, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        this.bean = bean;
    }

    @Override
    protected BeanFotoPerfil doInBackground(Void... voids) {
        return suConnectHttp();
    }

    @Override
    protected void onPostExecute(BeanFotoPerfil result) {
        // Requiring getIdResultado() == 2 and non-null image bytes keeps failed or empty responses
        // from replacing the current picture. For example, a null result from a 401 leaves the
        // view as it is.
        if (result != null && result.getIdResultado() == 2 && result.getImage() != null) {
            Bitmap bitmap = SDUtilImage.byteTobitmap(result.getImage());
            imageView.setImageBitmap(bitmap);
        }
    }

    protected BeanFotoPerfil suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(context);

            // Same 60-second timeouts as the other server calls, on a new client per run.
            OkHttpClient readTimeout = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(readTimeout)
                    .build();
            STLogicRetrofit logicRetrofit = retrofit.create(STLogicRetrofit.class);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url+"api/service/wmDescargarFotoPerfil");
            Log.i(getClass().getSimpleName(), "BeanFoto: " + BeanMapper.toJson(bean));

            Call<BeanFotoPerfil> beanFotoPerfilCall = logicRetrofit.descargarFoto(bean);
            Response<BeanFotoPerfil> response = beanFotoPerfilCall.execute();
            // Any non-200 code yields null without logging, unlike the HttpConexion variant.
            if (response.code() == 200) {
                return response.body();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
