/*
 * Looks up a place in the background. onPreExecute shows a progress dialog, doInBackground fetches
 * the place JSON through PlacesJsonParser and turns it into a location, and onPostExecute closes
 * the dialog and either hands the result to the activity or shows a toast. The mLocation field
 * carries the result from the background step to the post step. Dialog and callback calls happen
 * only when typeActivity is SD_COMPACT_ACTIVITY.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.util.PlacesJsonParser;

public class HttpGeodecoderTask extends CoroutinesAsyncTask<Void, Void, Void>{
	private Context context;
	private String place;
	private EnumTypeActivity typeActivity;

	BeanLocationPlaces mLocation = null;
	/**
	 * Request id the activity receives with the result, so it can tell this lookup apart from
	 * other results.
	 */
	public static final int PROCESS_GEO_DECODER = 100;

	public HttpGeodecoderTask(Context c, EnumTypeActivity poEnumTypeActivity, String place) {
		super();
		this.context = c;
		this.place = place;
		this.typeActivity = poEnumTypeActivity;
	}

	@Override
	protected void onPreExecute() {
		// When this type is given, context must be an SDCompactActivity, or the cast throws
		// ClassCastException.
		if (typeActivity == EnumTypeActivity.SD_COMPACT_ACTIVITY) {
			((SDCompactActivity) this.context).showProgressDialog("Buscando Lugar...", -1L);
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {

			// An IOException or JSONException leaves mLocation null, which leads to the failure
			// toast.
			JSONObject jsonObject = PlacesJsonParser.doGet(this.place);
			Log.v("XXXX", jsonObject.toString());
			mLocation =  PlacesJsonParser.getLocationFromJson(jsonObject);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void message) {
		super.onPostExecute(message);
		if (typeActivity == EnumTypeActivity.SD_COMPACT_ACTIVITY) {
			((SDCompactActivity) this.context).closeProgressDialog(-1L);
		}
		// With any other activity type, a found location gets no callback and no toast.
		if (mLocation!=null) {
			if (typeActivity == EnumTypeActivity.SD_COMPACT_ACTIVITY) {
				((SDCompactActivity) this.context).setResponseObject(mLocation);
				((SDCompactActivity) this.context).setIdHttpResultado(EnumServerResponse.OK_NOMSG, PROCESS_GEO_DECODER);
				((SDCompactActivity) this.context).subHttpResultado(PROCESS_GEO_DECODER);
			}
		}else{
			SDToast.showToastCustom(context, "Lo sentimos, no se pudo obtener la direccion");
		}
	}

}
