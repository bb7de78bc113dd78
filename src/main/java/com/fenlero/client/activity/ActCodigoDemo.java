/*
 * Lets a demo user type a client code, requests that client's connection parameters from the
 * server, and on success stores them together with the code before moving to ActSplash. The button
 * calls subHttpObtenerIp, which sends the request tagged with PROCESS_OBTENER_IP. The reply
 * returns through subAccDesMensaje, which either parses it in subConfigurarAmazon or shows an
 * error dialog naming the code. On failure the screen stays open, so the user can correct the code
 * and tap again.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlero.client.R;

import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanEnvio;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.bean.GrParametro;
import pe.com.renlerel.http.HttpGetParameters;
import pe.com.renlerel.util.Enums;

public class ActCodigoDemo extends SDCompactActivity {
	@SDBindView(R.id.acd_edt_codigo_cliente)
	EditText edtCodCliente;
	@SDBindView(R.id.acd_btn_guardar)
	Button btnGuardarCodigo;

	/**
	 * Matched against the process key of each result, so only replies to this request are handled.
	 */
	private int PROCESS_OBTENER_IP = 1;
	/**
	 * Captured when the request is sent and read again when its reply arrives; tapping again
	 * before then replaces it.
	 */
	private String codigoCliente = "";
	private Context thisContext = this;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Empty override: the back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void subSetControles() {
		setContentView(R.layout.activity_codigo_demo);
		setStatusBarDark(true);
		btnGuardarCodigo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subHttpObtenerIp();
			}
		});
	}

	/**
	 * Result callback for the HTTP request; any result kind not listed falls through the switch
	 * and does nothing.
	 */
	@Override
	public void subAccDesMensaje(long iiProcessKey) {
		Log.v(getClass().getSimpleName(), "subAccDesMensaje");
		Log.v(getClass().getSimpleName(), "process:" + iiProcessKey);
		Log.v(getClass().getSimpleName(), "getIdHttpResultado() :" + getIdHttpResultado(iiProcessKey));
		switch (getIdHttpResultado(iiProcessKey)) {
			case OK_MSG:
			case OK_NOMSG:
				if (getHttpConexion(iiProcessKey).getIiProcessKey() == PROCESS_OBTENER_IP)
					subConfigurarAmazon(iiProcessKey);
				break;
			// Each failure kind gets the same dialog, and nothing is written to preferences.
			case ERROR_MSG:
			case ERROR_NOMSG:
			case ERROR_SERVER:
			case ALGUNERROR:
				if (getHttpConexion(iiProcessKey).getIiProcessKey() == PROCESS_OBTENER_IP) {
					Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
					errorGuardarConfiguracion();
				}
				break;
		}
	}

	private void errorGuardarConfiguracion() {
		// The message is formatted with the code the user entered.
		SDDialog.showAlertDialog(this, String.format(getString(R.string.mg_act_codigo_error_configuracion), codigoCliente));
	}


	private void fnGoToCodigoSplash() {
		Intent intentSplash;
		intentSplash = new Intent(thisContext, ActSplash.class);
		// NO_HISTORY keeps ActSplash off the back stack, and finish() removes this screen as well.
		intentSplash.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intentSplash);
		finish();
	}

	/**
	 * Same parsing as in ActCloudSync, except that every failure shows a dialog instead of moving
	 * on. A missing parameter makes trim() throw on null, which lands in the catch.
	 */
	private void subConfigurarAmazon(final long process) {
		try {
			BeanRespuesta resultado = (BeanRespuesta) getHttpConexion(process).getHttpResponseObject();
			List<Object> lista = resultado.getLista();
			HashMap<String, String> grParametroValues = new HashMap<>();
			if (lista != null) {
				if (lista.size() > 0) {
					for (Object gr : lista) {
						String jsonList = BeanMapper.toJson(gr);
						Log.i(getClass().getSimpleName(), "jsonList:" + jsonList);
						GrParametro grParametro = BeanMapper.fromJson(jsonList, GrParametro.class);
						grParametroValues.put(grParametro.getCodParametro(), grParametro.getValor());
					}
					// Written before validation and not reset when validation fails.
					SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
					HashMap<String, String> preference = new HashMap<>();
					preference.put("key_ServiceName", grParametroValues.get("SERVICE_NAME").trim());
					preference.put("key_UrlName", grParametroValues.get("URL_SERVER").trim());
					preference.put("key_Server", grParametroValues.get("SERVER").trim());
					preference.put("key_MqttHost", grParametroValues.get("MQTT_HOST").trim());
					if (subValidateErrorProperties(preference)) {
						subValidateAndwritePreference(preference);
						Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
						SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
						// Saved only after the connection values are stored, so a failed reply
						// leaves no client code behind.
						SDPreference.fnWrite(getApplicationContext(), "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO", codigoCliente);
						fnGoToCodigoSplash();
					} else {
						Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
						errorGuardarConfiguracion();
					}
				} else {
					Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
					errorGuardarConfiguracion();
				}
			} else {
				Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
				errorGuardarConfiguracion();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + e.getMessage());
			errorGuardarConfiguracion();
		}
	}

	private void subHttpObtenerIp() {
		try {
			// Trimmed, so a code made only of spaces counts as empty and triggers the alert
			// without any request.
			codigoCliente = edtCodCliente.getText() != null ? edtCodCliente.getText().toString().trim() : "";
			if (codigoCliente.isEmpty()) {
				SDDialog.showAlertDialog(this, getString(R.string.mg_act_codigo_codigo_cliente_vacio));
			} else {
				BeanEnvio beanEnvio = new BeanEnvio();
				GrParametro grParametro = new GrParametro();

				grParametro.setCodCliente(codigoCliente);
				grParametro.setCodProducto(Enums.ParamProperties.COD_NEXUS_PRODUCT.getProperty(thisContext));
				// The same operation code is set on both the parameter and the envelope.
				grParametro.setOperacion(20);
				beanEnvio.setObjeto(grParametro);
				beanEnvio.setOperacion(20);
				String json = BeanMapper.toJson(beanEnvio);
				Log.i(getClass().getSimpleName(), "json" + json);
				// Runs the request; its result comes back through subAccDesMensaje under
				// PROCESS_OBTENER_IP.
				new HttpGetParameters(thisContext, json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_OBTENER_IP).execute();
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "ERROR" + e.getMessage());
		}
	}

	/**
	 * A non-empty value overwrites its stored preference; an empty one keeps what was stored.
	 */
	private void subValidateAndwritePreference(HashMap<String, String> preference) {
		for (String key : preference.keySet()) {
			String value = SDPreference.fnRead(getApplicationContext(), key);
			if (!preference.get(key).equals("")) {
				SDPreference.fnWrite(getApplicationContext(), key, preference.get(key));
			} else if (value.equals("")) {

			}
		}
	}

	/**
	 * False when any key is empty both in the reply and in stored preferences. Example: an empty
	 * key_Server with nothing stored fails, while an empty key_Server with an earlier stored value
	 * passes.
	 */
	private boolean subValidateErrorProperties(HashMap<String, String> preference) {
		boolean haveAllProperties = true;
		for (String key : preference.keySet()) {
			String value = SDPreference.fnRead(getApplicationContext(), key);
			if (preference.get(key).equals("") && value.equals("")) {
				haveAllProperties = false;
				break;
			}
		}
		return haveAllProperties;
	}
}
