/*
 * Downloads language texts for one language code with a plain GET request, sending the stored
 * client code and the last download date as query parameters. The server returns the result code
 * and message as JSON in the beanrespuesta header, and suConnectHttp parses it into a
 * BeanRespuesta that becomes the response object. OnPostConnect then turns that bean's code and
 * message into the result id and text. The body stream and the fechaactualizacion header value are
 * kept in fields, and subSaveLanguage reads such a gzip body of key=value lines into preferences.
 * OnPreConnect allows the request only when SDPhone reports a usable signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.util.Util;

public class HttpDownloadLanguage extends HttpConexion {
	
	private Context ioContext;
	private String respEntity;
	/**
	 * Holds the body stream of the last response; suConnectHttp stores it without reading it.
	 */
	private InputStream poInputStreamLanguages;
	/**
	 * Both header fields start empty and keep that value when the response lacks the matching
	 * header.
	 */
	private String poJsonBeanRespuestaHeaders = "";
	private String poJsonFechaActualizacionHeaders = ""; 
	private String codIdioma;

	public HttpDownloadLanguage(Context c
			, String oCodIdioma
			, EnumTypeActivity poEnumTypeActivity
			, int id_msg_result) {
		super(c, "Configurando el idioma ...", poEnumTypeActivity, id_msg_result);
		this.ioContext = c;
		this.codIdioma = oCodIdioma;
	}

	@Override
	public void OnConnect() {
		suConnectHttp();
	}

	@Override
	public void OnPostConnect() {
		// Skipped when no response object was set, for example when suConnectHttp caught an
		// exception and already set an error message itself.
		if (getHttpResponseObject() != null) {
			BeanRespuesta poBeanRespuesta = (BeanRespuesta) getHttpResponseObject();
			subSetHttpResponseIdMessage(
					EnumServerResponse.get(poBeanRespuesta.getCodigo()),
					poBeanRespuesta.getMensaje());
		}

	}

	@Override
	public boolean OnPreConnect() {
		// Returning false stops the request; the user sees a toast directly rather than a result
		// message.
		if(!SDPhone.fnVerSignal(ioContext)){
			SDToast.showToastCustom(ioContext,
					"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
			return false;
		}
		
		return true;
	}
	
	
	protected void suConnectHttp() {
		String ioCodClieCele = "", ioDateRequest = "", ioUrl = "";					        
		
			try {
				ioCodClieCele = Util.fnGetCodNexusProductProperties(ioContext);
				ioCodClieCele = Util.fnGetCodNexusClientProperties(ioContext);
				// Reads the date of the previous download; it is empty on the first run, and then
				// FechaActualizacion is sent with no value.
				ioDateRequest = SDPreference.fnRead(ioContext, "key_DateDownloadLanguage");
				if(!ioDateRequest.isEmpty()) {
					// Encoding escapes any reserved characters in the stored value so it survives
					// inside the query string.
					ioDateRequest = URLEncoder.encode(ioDateRequest, "UTF-8");
				}
								
				ioUrl = "http://203.0.113.10/wsrestfcomunidad_desarrollo/Idioma/download.ashx?";
				ioUrl += "CodCliente=" + ioCodClieCele;
				ioUrl += "&CodProducto=APPCONANDR";
				ioUrl += "&FechaActualizacion=" + ioDateRequest;
				ioUrl += "&Lang=" +codIdioma;
				Log.i(getClass().getSimpleName(), "suConnectHttp-Envio:" + ioUrl);
				
				HttpClient httpClient = new DefaultHttpClient();
								
				HttpGet httpGet = new HttpGet(ioUrl);    			
	            
	            // Blocking call that runs on whatever thread invokes OnConnect.
	            HttpResponse objResponse = httpClient.execute(httpGet);
	            
	            Header[] headers = objResponse.getAllHeaders();

				// Header names are matched exactly and in lowercase; if a header repeats, the last
				// one wins.
				for(Header item : headers) {
					if(item.getName().equals("beanrespuesta")) {
						poJsonBeanRespuestaHeaders = item.getValue();
					}else if (item.getName().equals("fechaactualizacion")) {
						poJsonFechaActualizacionHeaders = item.getValue();
					}
				}

	            HttpEntity entity = objResponse.getEntity();
	            poInputStreamLanguages = entity.getContent();
	            BeanRespuesta objRta = new BeanRespuesta();	            

				// La respuesta viene serializada en la cabecera "beanrespuesta"
				objRta = (BeanRespuesta) BeanMapper.fromJson(poJsonBeanRespuestaHeaders, BeanRespuesta.class);

				setHttpResponseObject(objRta);
	            
			} catch (Exception e) {
				// Any failure lands here, including a network error, a missing or malformed
				// beanrespuesta header, or a failed cast, and it is reported as ERROR_MSG with the
				// exception text.
				e.printStackTrace();
				Log.e(getClass().getSimpleName(), "Error: "+e.getMessage());
				subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: "+e.getMessage());
			}
		
	}

	private void subSaveDateUpdateLanguage(String poJsonFechaActualizacionHeaders) {
		// Stores the given header value under the preference key key_CurrentLanguage.
		SDPreference.fnWrite(ioContext, "key_CurrentLanguage", poJsonFechaActualizacionHeaders);
	}

	/**
	 * Unzips the stream, reads it line by line, and writes each line's key and value to
	 * preferences.
	 */
	private boolean subSaveLanguage (InputStream poInputStreamLanguages){
		try {
			GZIPInputStream gzipInputStream = new GZIPInputStream(poInputStreamLanguages);
			BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream));
			String line = reader.readLine();

			// Cada linea tiene el formato clave=valor
			while (line != null) {
				Log.i("StackOverflow", line);
				// The line is split on '=', and only the first two tokens are used; for example, a
				// line ESP_titulo=Hola writes key_CodCurrentLanguage=ESP and ESP_titulo=Hola. A
				// line without '=' makes nextToken throw NoSuchElementException, which the
				// IOException handler does not catch.
				StringTokenizer st = new StringTokenizer(line, "=");
				String key = st.nextToken();
				String value = st.nextToken();
				// Uses the first three characters of every key as the language code, so a key
				// shorter than three characters throws StringIndexOutOfBoundsException.
				SDPreference.fnWrite(ioContext, "key_CodCurrentLanguage", key.substring(0, 3));
				SDPreference.fnWrite(ioContext, key, value);
				line = reader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns true even when an IOException ended the reading early.
		return true;
	}
}
