/*
 * Static helpers shared across the app that read settings and master data, build server URLs and
 * talk to Android services. Several methods read SDPreference values that other code must have
 * written first: the connection mode, the instance name, the stored phone number and the rating
 * flag. fnGetUrlServer passes every URL it builds through validarUrlInstancia, so the stored
 * instance can rewrite the path. Encriptar and Desencriptar derive the same key in the same way
 * and must stay in step. Most methods catch their own exceptions and return a default value, so
 * callers see empty, false or null instead of an error.
 */
package pe.com.renlerel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.codec.binary.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.R;
import pe.com.renlerel.broadcast.WakeUpServices;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;

public class Util {

    private static int ticks = 0;
    /**
     * Reverses Encriptar. It Base64-decodes the input, builds the same DESede key and decrypts.
     * Any failure, including null input, bad Base64 or a wrong padding, is swallowed and gives an
     * empty string, so the caller cannot tell a failure apart from an empty message.
     */
    public static String Desencriptar(String seMessage) throws Exception {
        String decryptedText = "";
        String seekey ="ENCRYPTION_KEY_PLACEHOLDER";
        try
        {
            byte[] message = Base64.decodeBase64(seMessage.getBytes("utf-8"));
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(seekey.getBytes("utf-8"));
            // MD5 gives 16 bytes. copyOf extends them to the 24 bytes DESede takes and fills the
            // tail with zero bytes. Both methods must derive the key this same way or decryption
            // fails.
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            SecretKey key = new SecretKeySpec(keyBytes, "DESede");

            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(message);

            decryptedText = new String(plainTextBytes, "UTF-8");
        }
        catch(Exception e){
        }
        return decryptedText;
    }
    /**
     * Encrypts the UTF-8 bytes with DESede under the key derived as in Desencriptar, then
     * Base64-encodes the result. Any exception gives an empty string.
     */
    public static String Encriptar(String x) {
        String seEncryptedText = "";
        String seekey ="ENCRYPTION_KEY_PLACEHOLDER";
        try
        {
            byte[] message = x.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(seekey.getBytes("utf-8"));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            SecretKey key = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(message);

            byte[] buf = Base64.encodeBase64(plainTextBytes);

            seEncryptedText = new String(buf);
        }
        catch(Exception e)
        {
        }
        return seEncryptedText;

    }

    /**
     * Cancels only an alarm whose PendingIntent matches this one, meaning request code 0 and an
     * intent with the WakeUpServices.ACTION_VERIFY_SERVICE action. The code that schedules the
     * alarm must use the same values.
     */
    public static void detenerAlarmaWakeup(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(WakeUpServices.ACTION_VERIFY_SERVICE), 0);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The result is round(dp * xdpi / 160). For example, with xdpi 320, 10 dp becomes 20 px.
        // pxToDp applies the inverse, so a round trip can be off by one after rounding.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
    /**
     * Returns true when at least one of the three dynamic-field lists from DaoMaestros has
     * entries. Any exception, such as a null list, is logged and the result stays false.
     */
    public static boolean fnContentCamposDinamicos(Context context){
        boolean result = false;
        try 	{
            DaoMaestros daoMaestros             = new DaoMaestros(context);
            List beanCamposXMLTextos       = daoMaestros.fnAllCamposDinamicosXMLTexto();
            List beanCamposXMLCombos       = daoMaestros.fnAllCamposDinamicosXMLCombo();
            List beanCamposXMLFiltros     = daoMaestros.fnAllCamposDinamicosXMLFiltroCombo();

            Log.i(context.getClass().getSimpleName(), "Info fnContentCamposDinamicos <beanCamposXMLTextos>: JSON: ["    		+ BeanMapper.toJson(beanCamposXMLTextos) + "]");
            Log.i(context.getClass().getSimpleName(), "Info fnContentCamposDinamicos <beanCamposXMLCombos>: JSON: ["    		+ BeanMapper.toJson(beanCamposXMLCombos) + "]");
            Log.i(context.getClass().getSimpleName(), "Info fnContentCamposDinamicos <beanCamposXMLFiltros>: JSON: ["    	   + BeanMapper.toJson(beanCamposXMLFiltros) + "]");

            boolean fnHasTextos = beanCamposXMLTextos.size() > 0;
            boolean fnHasCombos = beanCamposXMLCombos.size() > 0;
            boolean fnHasFiltros= beanCamposXMLFiltros.size()> 0;

            if(fnHasTextos || fnHasCombos || fnHasFiltros){
                result = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(context.getClass().getSimpleName(), "fnContentCamposDinamicos.ERROR:[" + e.getMessage() + "]");
        }
        return  result;
    }
    public static String fnGetCodNexusClientProperties(Context context){
        return Utilitario.readProperties(context).getProperty("COD_NEXUS_CLIENT");
    }
    public static String fnGetCodNexusProductProperties(Context context){
        return Utilitario.readProperties(context).getProperty("COD_NEXUS_PRODUCT");
    }

    public static String fnGetDescriptionTipoPago(Context context, int codTipoPago) {
        String descripcionTipoPago = "";
        try {
            DaoMaestros daoMaestros = new DaoMaestros(context);
            descripcionTipoPago = daoMaestros.fnNameTipoPago(codTipoPago);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(context.getClass().getSimpleName(), "fnGetDescriptionTipoPago.ERROR[" + e.getMessage() + "]");
        }
        return descripcionTipoPago;
    }

    public static String fnGetDescriptionTipoServicio(Context context, int codTipoServicio) {
        String descripcionTipoServicio = "";
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(context);
            descripcionTipoServicio = daoTipoServicio.fnNameTipoServicio(codTipoServicio);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(context.getClass().getSimpleName(), "fnGetDescriptionTipoServicio.ERROR[" + e.getMessage() + "]");
        }
        return descripcionTipoServicio;
    }
    /**
     * idParameters is a list of ids separated by '|'. For example, "1|7|x" with idValidate 7 gives
     * true, and the "x" piece is skipped because it is not numeric. Empty input returns false.
     * Null input throws inside the try, so it also ends as false.
     */
    public static boolean existIdInArray(String idParameters, int idValidate) {
        boolean isId = false;
        try {
            if(idParameters.isEmpty()){
                return false;
            }

            // The pipe has to be escaped because split takes a regular expression, and a bare '|'
            // would split between every character.
            String[] regex = idParameters.split("\\|");
            for (String idRegexp : regex) {
                if( !SDString.isNumber(idRegexp)){
                    continue;
                }
                if(Integer.parseInt(idRegexp) == idValidate){
                    isId = true;
                    break;
                }
            }
            Log.e("ERROR", "__________idParameters = "+idParameters);
            Log.e("ERROR", "__________idValidate = "+idValidate);
            Log.e("ERROR", "__________isId = "+isId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isId;
    }

    /**
     * Uses the device's own number first. If that is blank, it falls back to the value saved under
     * "VerificarTelefono", and a blank saved value comes back as an empty string.
     */
    public static String fnGetNumEquipo                             (Context context){
        String NumEquipo = SDPhone.fnNumEquipo(context);
        if(NumEquipo.trim().equals("")){
            NumEquipo = SDPreference.fnRead(context, "VerificarTelefono");
            if(NumEquipo.trim().equals("")){
                NumEquipo = "";
            }
        }
        return NumEquipo;
    }
    public static String fnGetUrlServer                             (Context context){
        String url;
        // In "key_pcCompany" mode the URL is the one the user stored in preferences. Otherwise it
        // comes from the app properties. Either way a trailing slash is added before the instance
        // rewrite.
        if(SDPreference.fnRead(context, "key_ParameterConnection").equals("key_pcCompany")){
            url = SDPreference.fnRead(context, "key_UrlName");
            Log.e("devlog1", SDPreference.fnRead(context, "key_UrlName"));

        }else{
            url = Enums.ParamProperties.URL_SERVER.getProperty(context);
            Log.e("devlog2", String.valueOf(url));
        }
        url += "/";
        return Util.validarUrlInstancia(context, url);
    }
    /**
     * Same choice of source as the other overload. In preference mode each enum constant maps to
     * its own preference key, and any other constant reads the preference under the empty key.
     */
    public static String fnGetUrlServer                             (Context context , Enums.ParamProperties paramProperty){
        String url;
        String paramPC;
        if(SDPreference.fnRead(context, "key_ParameterConnection").equals("key_pcCompany")){

            switch (paramProperty) {
                case SERVER:
                    paramPC = "key_Server"; 	            	break;
                case SERVICE_NAME:
                    paramPC = "key_ServiceName";          	break;
                case URL_SERVER:
                    paramPC = "key_UrlName";	                break;
                default:  paramPC = ""; 		    		            break;
            }
            url = SDPreference.fnRead(context, paramPC);
        }else{
            url = paramProperty.getProperty(context);
        }
        url += "/";
        return Util.validarUrlInstancia(context, url);
    }

    /**
     * Returns false only for the ALO_TAXI and FULL_TOUR client codes from the properties file, and
     * true for every other client.
     */
    public static boolean fnIfClientStatusBarDark(Context context){
        String codNexusClient = Util.fnGetCodNexusClientProperties(context);
        if(	codNexusClient.equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient	(context)) ||
                codNexusClient.equals(Enums.EnumNexusClients.FULL_TOUR.getCodNexusClient	(context))){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Returns true only for the ALO_TAXI and LEVEL_TAXI client codes.
     */
    public static boolean fnIfClientUseServiceSms(Context context){
        String codNexusClient = Util.fnGetCodNexusClientProperties(context);

        if(	codNexusClient.equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient	(context)) ||
                codNexusClient.equals(Enums.EnumNexusClients.LEVEL_TAXI.getCodNexusClient	(context))  ){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Reads the flag that fnRateDriveWrite stores. An empty stored value, which is what writing
     * true stores, reads back as true. "NO_CALIFICADO", which is what writing false stores, reads
     * back as false.
     */
    public static boolean fnRateDriveRead					(Context context){
        String key				= "com.fenlero.client.KEY_PREFERENCE_IS_RATE_DRIVE";
        String result			= SDPreference.fnRead(context, key);

        return result.equals("") ? true : false;
    }
    public static void fnRateDriveWrite						(Context context, boolean validar){
        String key				= "com.fenlero.client.KEY_PREFERENCE_IS_RATE_DRIVE";
        if(validar)		{	SDPreference.fnWrite	(context, key, "");	}
        else			{	SDPreference.fnWrite	(context, key, "NO_CALIFICADO");}
    }
    public static boolean fnRequiredToUpdateGooglePlayServices		(Context context){
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        return resultCode!=ConnectionResult.SUCCESS;
    }
    /**
     * Kept in a static field so the button listener below can reach the dialog after the method
     * returns. Each call that shows a dialog replaces it.
     */
    private static AlertDialog dlgActualziarAPP;
    /**
     * Same check as fnRequiredToUpdateGooglePlayServices. When Play Services is missing or
     * unusable, it also shows a dialog whose button opens the Play Store page for the services
     * package. Returns true when the dialog is shown.
     */
    public static boolean fnRequiredToUpdateGooglePlayServicesAndShowDialog(Context context){
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Google Play Services no disponible
        if(resultCode!=ConnectionResult.SUCCESS){

            SDDialogBuilder dialogPlayServicesBuilder = new SDDialogBuilder(context, context.getString(R.string.mg_play_services_requerido));
            dialogPlayServicesBuilder.setPositiveButton(context.getString(R.string.mg_play_services_requerido_actualizar), new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so this dismisses whichever dialog was
                    // stored most recently.
                    dlgActualziarAPP.dismiss();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.gms"));
                    context.startActivity(intent);
                }
            });

            dlgActualziarAPP = dialogPlayServicesBuilder.getAlertDialog();
            dlgActualziarAPP.show();

            return true;
        }
        return false;
    }

    /**
     * Opens the system chooser to send plain text. The context must be able to start an activity.
     */
    public static  void fnShareText							(Context context, String message, String titleShareIntent) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sharingIntent, titleShareIntent));
    }
    /**
     * Interleaves the two-digit hour and the two-digit day. For example, 09:xx on day 25 gives
     * "09" and "25", and the characters are taken as h1, d1, h2, d2 to make "0295".
     */
    public static String getCodeDefault(){
        String codeDefault = "";

        Calendar c = Calendar.getInstance();

        int dia  = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        final String sdia 	= String.valueOf(dia);
        final String shour 	= String.valueOf(hour);

        // Pads to two digits so that substring(1,2) below always has a second character.
        final String dia1  = (sdia.length()==1)?"0"+sdia:sdia;
        final String hour1 = (shour.length()==1)?"0"+shour:shour;

        final String hour1char = hour1.substring(0,1) ;
        final String hour2char = hour1.substring(1,2) ;
        final String dia1char  = dia1.substring(0,1) ;
        final String dia2char  = dia1.substring(1,2) ;


        codeDefault = hour1char+dia1char+hour2char+dia2char ;
        return codeDefault;
    }

    /**
     * Converts each element by serialising it to JSON and reading that JSON back as T, so the
     * source objects only need matching field names, not the same class. Returns null for a null
     * or empty list. An exception partway through leaves a partly filled list.
     */
    public static <T> List<T> getListGenericCast(List<Object> list, Class<T> T) {
        List<T> lista=null;
        try {
            if(list!=null){
                if(list.size()>0){
                    lista=new ArrayList<T>();
                    for(Object tipoObjetoUtil:list){
                        //PARSE OBJETO BEAN TO JSON
                        String jsonList = BeanMapper.toJson(tipoObjetoUtil);
                        Log.i("UTIL", "jsonList:"+jsonList);

                        //PARSE JSON TO OBJETO BEAN
                        Object aBeanFront = BeanMapper.fromJson(jsonList, T);
                        aBeanFront = BeanMapper.fromJson(jsonList, T);
                        lista.add(T.cast(aBeanFront));
                    }
                }
            }
        }catch(Exception ex){
            Log.e("UTIL", "Exception:["+ex.getMessage()+"]" );
            ex.printStackTrace();
        }
        return lista;
    }
    /**
     * Checks the whole string against an address pattern whose final label must be 2 to 6 letters.
     * A null argument makes matcher throw NullPointerException.
     */
    public static boolean isEmail(String email){
        Pattern pattern = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        Matcher mather = pattern.matcher(email);
        return mather.matches();
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Returns the stored instance name only when it is "CERTIFICACION" or "DESARROLLO", and an
     * empty string otherwise.
     */
    public static String validarInstanciaProduccion(Context context)
    {
        String varInstancia = "";
        varInstancia =  SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
        if(varInstancia.equals("CERTIFICACION") || varInstancia.equals("DESARROLLO")){
            return varInstancia;
        }else{
            return "";
        }
    }
    /**
     * For those two instances, replaces a version token in the URL with the lowercase instance
     * name. For example, ".../4_0_0_RF/" under DESARROLLO becomes ".../desarrollo/".
     */
    public static String validarUrlInstancia(Context context, String url)
    {
        String varInstancia = "";
        varInstancia 	= SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
        if(varInstancia.equals("DESARROLLO")||varInstancia.equals("CERTIFICACION")){
            varInstancia 	= varInstancia.toLowerCase();
            url 		= url.replace("2_2_2", varInstancia);
            url			= url.replace("2_2_3", varInstancia);
            url 		= url.replace("3_0_0", varInstancia);
            // "4_0_0_RF" must be replaced before "4_0_0". Otherwise the shorter token would match
            // first and leave "_RF" behind.
            url 		= url.replace("4_0_0_RF", varInstancia);
            url 		= url.replace("4_0_0", varInstancia);
            url 		= url.replace("5_0_0", varInstancia);
        }
        return url;
    }

    public static boolean verificaGPSActivo(Context context){
        boolean gpsON = false;
        try {
            gpsON = Gps.startListening(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpsON;
    }
    /**
     * Accepts anything Double.parseDouble accepts, such as "1e3", "NaN" or input with surrounding
     * whitespace. Null and unparsable input return false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Window dialogWindowTransparent(AlertDialog dialog) {
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background is inset 60 pixels on every side of the dialog window.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 60);
        Window window=dialog.getWindow();
        window.setBackgroundDrawable(insetDrawable);
        return window;
    }

    /**
     * Devuelve un diccionario con los pares clave/valor tomados de los atributos
     * de las etiquetas indicadas en el XML.
     */
    public static HashMap<String, String> fnXmlFromHashMap(String xml ,String titleTag, String dicKey, String dicValue) {
        // Stays null when parsing fails, so callers must handle a null map as well as an empty
        // one.
        HashMap<String, String> diccionario = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            // Moves the parser to the first start tag, so readDynamicFieldsXml begins on START_TAG
            // and its START_DOCUMENT case is never reached through this path.
            parser.nextTag();
            diccionario = readDynamicFieldsXml(parser, titleTag, dicKey, dicValue);
        }catch (XmlPullParserException ex){
            ex.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return diccionario;
    }
    /**
     * Walks every event until the end of the document. A start tag named titleTag loads key and
     * value from its dicKey and dicValue attributes, and every end tag stores the pair currently
     * held.
     */
    public static HashMap<String, String> readDynamicFieldsXml(XmlPullParser parser, String titleTag, String dicKey, String dicValue) throws XmlPullParserException, IOException {
        HashMap<String , java.lang.String> fields = new HashMap<String, String>();

        int eventType = parser.getEventType();
        String key		="";
        String value	="";


        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    Log.e("readDynamicFieldsXml", "XmlPullParser.START_DOCUMENT" + "");
                    break;
                case XmlPullParser.START_TAG:
                    String xppName = parser.getName();
                    if(xppName.equals(titleTag)){
                        key		= parser.getAttributeValue(null	, dicKey		);
                        value	= parser.getAttributeValue(null	, dicValue	);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // key and value keep their last values across tags, so each later end tag
                    // writes the same pair again, which has no effect on the map. A missing
                    // attribute gives null and blocks storing until the next matching tag.
                    if(key!=null && value!=null){
                        fields.put(key		, value);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return fields;
    }
    public static void fnUpdatePreferenceImeiUpdate(Context context) {
    }

}
