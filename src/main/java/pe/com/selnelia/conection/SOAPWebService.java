package pe.com.selnelia.conection;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;

public class SOAPWebService
{
    // ******************************************************************
    // Variables protegidas
    // ******************************************************************
    protected static final String SPACENAME_DEFAULT = "http://tempuri.org/"; /** Nombre del espacio por defecto */
    /**
     * This holds the method for the call in progress. It is set by the public wrappers and cleared
     * to null after each call, whether the call succeeds or fails.
     */
    protected String METHOD_NAME = null; /** Metodo a ser consumido */
    /**
     * The value stays -1 unless a PROCESS constructor sets it, and it is passed on to
     * HttpConexion.
     */
    protected int PROCESS = -1; /** Proceso de la transacción */
    protected String URL = null; /** URL a consumir */

    // ******************************************************************
    // Variables de instancia
    // ******************************************************************
    protected Context ioContext = null; /** Contexto Android */
    protected Fragment ioFragment = null; /** Fragment Android a vincular*/
    /**
     * This becomes true only when the URL contains ".asmx", and nothing sets it back to false.
     */
    private boolean DOTNET = false; /** Propiedad para determinar si se desarrollo en DOTNET */
    private HttpConexion ioHTTPConexion = null; /** Objeto a manejar la conexión HTTP - de tipo Asynctask */
    /**
     * This keeps only the most recent error. A successful call does not clear it.
     */
    private Throwable LASTERROR = null; /** Propiedad con la instancia de la ultima excepción generada */

    /**
     * This flag is read only during initialization. Changing it later does not change the URL.
     */
    private boolean USE_SERVER_BACKUP = false;

    // ******************************************************************
    // Metodos de Inicializacion
    // ******************************************************************

    public SOAPWebService(Context poContext) throws NexSOAPWebServiceException
    {
        ioContext = poContext;
        // Invoca a la rutina de inicializacion del contexto
        subInitializeService();
    }

    public SOAPWebService(Context poContext, boolean USE_SERVER_BACKUP) throws NexSOAPWebServiceException
    {
        ioContext = poContext;
        this.USE_SERVER_BACKUP = USE_SERVER_BACKUP;
        // Invoca a la rutina de inicializacion del contexto
        subInitializeService();
    }




    public SOAPWebService(Fragment poFragment) throws NexSOAPWebServiceException
    {
        ioFragment = poFragment;
        // The context is taken from the fragment at construction time. A fragment that is not
        // attached yet gives no context, and configuration is then read without one.
        ioContext = ioFragment.getContext();
        // Invoca a la rutina de inicializacion del contexto
        subInitializeService();
    }

    public SOAPWebService(String URLServicio, Context poContext) throws NexSOAPWebServiceException
    {
        // The context passed in is not stored. Anything that needs ioContext later requires attach
        // first.
        ioContext = null;
        URL = URLServicio;
        if(URL == null) {
            // Null and empty URLs are rejected the same way, both reported as a
            // NullPointerException named "URL" and wrapped.
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        } else if (URL.equals("")) {
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        }
        // The .NET setting is derived once, here, from the URL given. Calls made later do not
        // re-check it.
        if (URL.contains(".asmx")) { DOTNET = true; }
    }

    public SOAPWebService(String URLServicio, Context poContext, boolean USE_SERVER_BACKUP) throws NexSOAPWebServiceException
    {
        ioContext = null;
        URL = URLServicio;
        this.USE_SERVER_BACKUP = USE_SERVER_BACKUP;
        if(URL == null) {
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        } else if (URL.equals("")) {
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        }
        if (URL.contains(".asmx")) { DOTNET = true; }
    }

    public SOAPWebService(Context poContext, int PROCESS) throws NexSOAPWebServiceException
    {
        // PROCESS is assigned only after this(...) has finished initialization, so setURL and
        // subInitializeService still see -1.
        this(poContext);
        this.PROCESS = PROCESS;
    }

    public SOAPWebService(Fragment poFragment, int PROCESS) throws NexSOAPWebServiceException
    {
        this(poFragment);
        this.PROCESS = PROCESS;
    }




    /**
     * Same order as the other PROCESS constructors: the backup flag takes part in initialization,
     * while PROCESS is set afterwards.
     */
    public SOAPWebService(Context poContext, int PROCESS, boolean USE_SERVER_BACKUP) throws NexSOAPWebServiceException
    {
        this(poContext, USE_SERVER_BACKUP);
        this.PROCESS = PROCESS;
    }







    // ******************************************************************
    // Metodos abstraídos y utilitarios
    // ******************************************************************
    /**
     * Procedimiento para establecer un nuevo contexto Android
     *
     * @param poContext Nuevo contexto a establecer.
     */
    public void attach(Context poContext) {
        ioContext = poContext;
    }

    /**
     * Procedimiento para liberar contexto Android
     */
    public void detach() {
        ioContext = null;
    }

    /**
     * Funci&oacute;n para consumir un servicio con su respectiva URL base.
     *
     * @param pcMetodo           String con el nombre del m&eacute;todo.
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @return                   Objeto SoapObject con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    protected SoapObject fnConsumeHTTPSOAPObject(String pcMetodo, NexSOAPWebServiceProperty poMappingProperty) throws NexSOAPWebServiceException {
        METHOD_NAME = pcMetodo;
        return fnConsumeHTTPSOAPObject(poMappingProperty);
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @return                   Objeto SoapObject con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    private SoapObject fnConsumeHTTPSOAPObject(NexSOAPWebServiceProperty poMappingProperty) throws NexSOAPWebServiceException
    {
        SoapObject loReturn = null;
        try {
            // Se crea la solicitud
            SoapObject loRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);
            if (poMappingProperty != null) {
                // Obtengo la lista de propiedades
                List<PropertyInfo> loLstPropertyInfo = poMappingProperty.getProperties();
                // Recorro la coleccion de propiedades
                for (PropertyInfo loPropertyInfo : loLstPropertyInfo) {
                    // Agrego la propiedad a la solicitud
                    loRequest.addProperty(loPropertyInfo);
                }
            }
            //Envoltura de SOAP.
            SoapSerializationEnvelope loSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The .NET flag comes only from the URL containing ".asmx", and it changes how the
            // envelope encodes and reads elements.
            loSoapEnvelope.dotNet = DOTNET;
            loSoapEnvelope.setOutputSoapObject(loRequest);
            //Llamada
            HttpTransportSE loAndroidHttpTransport = new HttpTransportSE(URL,30000);
            try {
                // Se invoca el método con la respectiva SPACE NAME
                loAndroidHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, loSoapEnvelope);
                // Se obtiene la respuesta
                loReturn = (SoapObject)loSoapEnvelope.getResponse();
            } catch(IOException loException){
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } catch (XmlPullParserException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } finally {
                // This runs on success and on failure. The response has already been parsed into
                // the envelope, so closing the connection here does not affect loReturn.
                loAndroidHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException poException) {
            setLastError(poException);
            throw poException;
        } catch (Exception poException) {
            setLastError(poException);
            throw new NexSOAPWebServiceException(poException);
        } finally {
            // Clearing the name ensures a later call cannot reuse a stale method by mistake; it
            // must always pass pcMetodo again.
            METHOD_NAME = null;
        }
        return loReturn;
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param pcMetodo           String con el nombre del método.
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @param poRequeridoMapping Objeto NexSOAPWebServiceMapping con los mappings a asignar.
     * @return                   Objeto SoapObject con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    protected SoapObject fnConsumeHTTPSOAPObject(String pcMetodo,
                                                 NexSOAPWebServiceProperty poMappingProperty,
                                                 NexSOAPWebServiceMapping poRequeridoMapping) throws NexSOAPWebServiceException {

        METHOD_NAME = pcMetodo;
        return fnConsumeHTTPSOAPObject(poMappingProperty, poRequeridoMapping);
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @param poRequeridoMapping Objeto NexSOAPWebServiceMapping con los mappings a asignar.
     * @return                   Objeto SoapObject con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    private SoapObject fnConsumeHTTPSOAPObject(NexSOAPWebServiceProperty poMappingProperty,
                                               NexSOAPWebServiceMapping poRequeridoMapping) throws NexSOAPWebServiceException
    {
        SoapObject loReturn = null;
        try {
            // Se crea la solicitud
            SoapObject loRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);
            if (poMappingProperty != null) {
                // Obtengo la lista de propiedades
                List<PropertyInfo> loLstPropertyInfo = poMappingProperty.getProperties();
                // Recorro la coleccion de propiedades
                for (PropertyInfo loPropertyInfo : loLstPropertyInfo) {
                    // Agrego la propiedad a la solicitud
                    loRequest.addProperty(loPropertyInfo);
                }
            }
            //Envoltura de SOAP.
            SoapSerializationEnvelope loSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            loSoapEnvelope.dotNet = DOTNET;
            loSoapEnvelope.setOutputSoapObject(loRequest);
            // Se indica el Mapping para poder transformar la llamada webservice a diferentes clases
            if (poRequeridoMapping != null) {
                // Obtengo la lista de Mapping configurados
                List<MappingInfo> loLstMappingInfo = poRequeridoMapping.getMappings();
                // Recorro la coleccion de mappings
                for (MappingInfo loMappingInfo : loLstMappingInfo) {
                    // A mapping with a Marshal registers custom serialization for its class.
                    // Without one, the envelope maps the name to the class with its default
                    // handling.
                    if(loMappingInfo.getMarshal()!=null){
                        // Agrego el mapping personalizado a la solicitud
                        loSoapEnvelope.addMapping(loMappingInfo.getNameSpace(), loMappingInfo.getName(),
                                loMappingInfo.getClazz(), loMappingInfo.getMarshal());
                    }else{
                        // Agrego el mapping a la solicitud
                        loSoapEnvelope.addMapping(loMappingInfo.getNameSpace(), loMappingInfo.getName(), loMappingInfo.getClazz());
                    }
                }
            }
            //Llamada
            HttpTransportSE loAndroidHttpTransport = new HttpTransportSE(URL, 30000);
            try {
                // Se invoca el método con la respectiva SPACE NAME
                loAndroidHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, loSoapEnvelope);
                // Se obtiene la respuesta
                loReturn = (SoapObject)loSoapEnvelope.getResponse();
            } catch (IOException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } catch (XmlPullParserException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } finally {
                loAndroidHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException poException) {
            setLastError(poException);
            throw poException;
        } catch (Exception poException) {
            setLastError(poException);
            throw new NexSOAPWebServiceException(poException);
        } finally {
            METHOD_NAME = null;
        }
        return loReturn;
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param pcMetodo           String con el nombre del m&eacute;todo.
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @return                   Objeto SoapPrimitive con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    protected SoapPrimitive fnConsumeHTTPSOAPPrimitive(String pcMetodo, NexSOAPWebServiceProperty poMappingProperty) throws NexSOAPWebServiceException {
        METHOD_NAME = pcMetodo;
        return fnConsumeHTTPSOAPPrimitive(poMappingProperty);
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @return                   Objeto SoapPrimitive con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    private SoapPrimitive fnConsumeHTTPSOAPPrimitive(NexSOAPWebServiceProperty poMappingProperty) throws NexSOAPWebServiceException
    {
        SoapPrimitive loReturn = null;
        try {
            // Se crea la solicitud
            SoapObject loRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);
            if (poMappingProperty != null) {
                // Obtengo la lista de propiedades
                List<PropertyInfo> loLstPropertyInfo = poMappingProperty.getProperties();
                // Recorro la coleccion de propiedades
                for (PropertyInfo loPropertyInfo : loLstPropertyInfo) {
                    // Agrego la propiedad a la solicitud
                    loRequest.addProperty(loPropertyInfo);
                }
            }
            //Envoltura de SOAP.
            SoapSerializationEnvelope loSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            loSoapEnvelope.dotNet = DOTNET;
            loSoapEnvelope.setOutputSoapObject(loRequest);
            //Llamada
            HttpTransportSE loAndroidHttpTransport = new HttpTransportSE(URL,30000);
            try {

                // Se invoca el método con la respectiva SPACE NAME
                loAndroidHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, loSoapEnvelope);
                try {
                    // Se obtiene la respuesta
                    loReturn = (SoapPrimitive)loSoapEnvelope.getResponse();
                } catch (java.lang.ClassCastException loException) {
                    // An object with no child properties is an empty result. It becomes a
                    // primitive with the same namespace and name and the value "", so callers get
                    // a non-null result.
                    SoapObject loResultadoObjeto = (SoapObject)loSoapEnvelope.getResponse();
                    // Si es mayor a 0 significa que hubo un error
                    if (loResultadoObjeto.getPropertyCount() > 0) {
                        // An object that has children cannot be turned into a primitive. The
                        // original cast error is rethrown and wrapped by the generic catch below.
                        throw loException;
                    } else {
                        loReturn = new SoapPrimitive(loResultadoObjeto.getNamespace(),
                                loResultadoObjeto.getName(), "");
                    }
                }
            } catch(IOException loException){
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } catch (XmlPullParserException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } finally {
                loAndroidHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException poException) {
            setLastError(poException);
            throw poException;
        } catch (Exception poException) {
            setLastError(poException);
            throw new NexSOAPWebServiceException(poException);
        } finally {
            METHOD_NAME = null;
        }
        return loReturn;
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param pcMetodo           String con el nombre del método.
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @param poRequeridoMapping Objeto NexSOAPWebServiceMapping con los mappings a asignar.
     * @return                   Objeto SoapPrimitive con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    protected SoapPrimitive fnConsumeHTTPSOAPPrimitive(String pcMetodo,
                                                       NexSOAPWebServiceProperty poMappingProperty,
                                                       NexSOAPWebServiceMapping poRequeridoMapping) throws NexSOAPWebServiceException {

        METHOD_NAME = pcMetodo;
        return fnConsumeHTTPSOAPPrimitive(poMappingProperty, poRequeridoMapping);
    }

    /**
     * Función para consumir un servicio con su respectiva URL base.
     *
     * @param poMappingProperty  Objeto NexSOAPWebServiceProperty con las propiedades a asignar.
     * @param poRequeridoMapping Objeto NexSOAPWebServiceMapping con los mappings a asignar.
     * @return                   Objeto SoapPrimitive con la respuesta SOAP.
     * @throws NexSOAPWebServiceException
     */
    private SoapPrimitive fnConsumeHTTPSOAPPrimitive(NexSOAPWebServiceProperty poMappingProperty,
                                                     NexSOAPWebServiceMapping poRequeridoMapping) throws NexSOAPWebServiceException
    {
        SoapPrimitive loReturn = null;
        try {
            // Se crea la solicitud
            SoapObject loRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);
            if (poMappingProperty != null) {
                // Obtengo la lista de propiedades
                List<PropertyInfo> loLstPropertyInfo = poMappingProperty.getProperties();
                // Recorro la coleccion de propiedades
                for (PropertyInfo loPropertyInfo : loLstPropertyInfo) {
                    // Agrego la propiedad a la solicitud
                    loRequest.addProperty(loPropertyInfo);
                }
            }
            //Envoltura de SOAP.
            SoapSerializationEnvelope loSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            loSoapEnvelope.dotNet = DOTNET;
            loSoapEnvelope.setOutputSoapObject(loRequest);
            // Se indica el Mapping para poder transformar la llamada webservice a diferentes clases
            if (poRequeridoMapping != null) {
                // Obtengo la lista de Mapping configurados
                List<MappingInfo> loLstMappingInfo = poRequeridoMapping.getMappings();
                // Recorro la coleccion de mappings
                for (MappingInfo loMappingInfo : loLstMappingInfo) {
                    if(loMappingInfo.getMarshal()!=null){
                        // Agrego el mapping personalizado a la solicitud
                        loSoapEnvelope.addMapping(loMappingInfo.getNameSpace(), loMappingInfo.getName(),
                                loMappingInfo.getClazz(), loMappingInfo.getMarshal());
                    }else{
                        // Agrego el mapping a la solicitud
                        loSoapEnvelope.addMapping(loMappingInfo.getNameSpace(), loMappingInfo.getName(), loMappingInfo.getClazz());
                    }
                }
            }
            //Llamada
            HttpTransportSE loAndroidHttpTransport = new HttpTransportSE(URL,30000);
            try {
                // Se invoca el método con la respectiva SPACE NAME
                loAndroidHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, loSoapEnvelope);
                // Same fallback as the primitive call without mappings: an empty SoapObject
                // becomes a SoapPrimitive with value "", and a non-empty one rethrows.
                try {
                    // Se obtiene la respuesta
                    loReturn = (SoapPrimitive)loSoapEnvelope.getResponse();
                } catch (java.lang.ClassCastException loException) {
                    SoapObject loResultadoObjeto = (SoapObject)loSoapEnvelope.getResponse();
                    // Si es mayor a 0 significa que hubo un error
                    if (loResultadoObjeto.getPropertyCount() > 0) {
                        throw loException;
                    } else {
                        loReturn = new SoapPrimitive(loResultadoObjeto.getNamespace(),
                                loResultadoObjeto.getName(), "");
                    }
                }
            } catch (IOException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } catch (XmlPullParserException loException) {
                setLastError(loException);
                throw new NexSOAPWebServiceException(loException);
            } finally {
                loAndroidHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException poException) {
            setLastError(poException);
            throw poException;
        } catch (Exception poException) {
            setLastError(poException);
            throw new NexSOAPWebServiceException(poException);
        } finally {
            METHOD_NAME = null;
        }
        return loReturn;
    }

    /**
     * Función para obtener la última excepción generada.
     *
     * @return Objeto Throwable con el último error generado.
     */
    public Throwable getLastError() { return LASTERROR; }

    /**
     * Procedimiento para indicar la última excepción que se generó.
     *
     * @param poException Objeto Throwable con la última excepcion.
     */
    public void setLastError(Throwable poException) { LASTERROR = poException; }

    /**
     * Procedimiento para iniciar la conexión HTTP asíncrona.
     *
     * @param poContext         Contexto de la aplicación.
     * @param pcURL             Cadena con la URL del servicio al cual conectarse.
     * @param poTypeActivty     Clase enumeradora con el tipo de la actividad (AsynTask, Parcial, etc)
     * @param poHttpConexion    Interfaz NexSOAPWebServiceHTTPConexion con datos http conexion
     * @param showLoader        Nos indica si se mostrara loader o no
     * @throws NexSOAPWebServiceException
     * @see HttpConexion#execute
     */
    protected void subInitializeHttpConexion(final Context poContext, final String pcURL, final ConfiguracionLib.EnumTypeActivity poTypeActivty,  // Basico
                                             final NexSOAPWebServiceHTTPConexion poHttpConexion, boolean showLoader) throws NexSOAPWebServiceException // Manejo del Objeto Abstraído NexSOAPWebServiceHTTPConexion
    {
        // Se crea el objeto
        ioHTTPConexion = new HttpConexion(poContext, pcURL, poTypeActivty, PROCESS, showLoader) {
            @Override
            public void OnConnect()  {
                // Each callback passes this HttpConexion to the listener, so the listener can read
                // the response and the state of the same task.
                poHttpConexion.subConnect(this);
            }

            @Override
            public void OnPostConnect() {
                poHttpConexion.subPostConnect(this);
            }

            @Override
            public boolean OnPreConnect() {
                // Verifica señal del telefono
                boolean lbSignal = SDPhone.fnVerSignal(ioContext);
                // A false return from OnPreConnect reports an out-of-coverage message. The
                // listener's subPreConnect is not called in that case.
                if (lbSignal) {

                    poHttpConexion.subPreConnect(this);
                    return true;

                } else {
                    //ERROR DE SEÑAL DEL TELEFONO
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            ioContext.getString(R.string.sd_msg_fueracobertura));
                    return false;
                }
            }

            @Override
            protected void subCallHttpResponse(boolean pbIsSuccess) {
                // The pbIsSuccess value is not forwarded. The listener must read the outcome from
                // the HttpConexion it receives.
                poHttpConexion.subCallHttpResponse(this);
            }
        };
        // Se ejecuta el llamado en modo asincrono
        ioHTTPConexion.execute();
    }

    /**
     * Procedimiento para iniciar la conexión HTTP asíncrona.
     *
     * @param poContext         Contexto de la aplicación.
     * @param pcURL             Cadena con la URL del servicio al cual conectarse.
     * @param poTypeActivty     Clase enumeradora con el tipo de la actividad (AsynTask, Parcial, etc)
     * @param poHttpConexion    Interfaz NexSOAPWebServiceHTTPConexion con datos http conexion
     * @throws NexSOAPWebServiceException
     * @see HttpConexion#execute
     */
    protected void subInitializeHttpConexion(final Context poContext, final String pcURL, final ConfiguracionLib.EnumTypeActivity poTypeActivty,  // Basico
                                             final NexSOAPWebServiceHTTPConexion poHttpConexion) throws NexSOAPWebServiceException // Manejo del Objeto Abstraído NexSOAPWebServiceHTTPConexion
    {
        // The overload without a showLoader argument always shows the loader.
        subInitializeHttpConexion(poContext,pcURL,poTypeActivty,poHttpConexion,true);
    }

    /**
     * Procedimiento para iniciar la conexión HTTP asíncrona basada en fragment.
     *
     * @param poFragment        Android Fragment a asociar.
     * @param pcURL             Cadena con la URL del servicio al cual conectarse.
     * @param poTypeActivty     Clase enumeradora con el tipo de la actividad (AsynTask, Parcial, etc)
     * @param poHttpConexion    Interfaz NexSOAPWebServiceHTTPConexion con datos http conexion
     * @throws NexSOAPWebServiceException
     * @see HttpConexion#execute
     */
    protected void subInitializeHttpConexion(final Fragment poFragment, final String pcURL, final ConfiguracionLib.EnumTypeActivity poTypeActivty,  // Basico
                                             final NexSOAPWebServiceHTTPConexion poHttpConexion) throws NexSOAPWebServiceException // Manejo del Objeto Abstraído NexSOAPWebServiceHTTPConexion
    {
        // Se crea el objeto
        ioHTTPConexion = new HttpConexion(poFragment, pcURL, poTypeActivty, PROCESS) {
            @Override
            public void OnConnect()  {
                poHttpConexion.subConnect(this);
            }

            @Override
            public void OnPostConnect() {
                poHttpConexion.subPostConnect(this);
            }

            @Override
            public boolean OnPreConnect() {
                // Verifica señal del telefono
                boolean lbSignal = SDPhone.fnVerSignal(ioContext);
                if (lbSignal) {

                    poHttpConexion.subPreConnect(this);
                    return true;

                } else {
                    //ERROR DE SEÑAL DEL TELEFONO
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            ioContext.getString(R.string.sd_msg_fueracobertura));
                    return false;
                }
            }

            @Override
            protected void subCallHttpResponse(boolean pbIsSuccess) {
                poHttpConexion.subCallHttpResponse(this);
            }
        };
        // Se ejecuta el llamado en modo asincrono
        ioHTTPConexion.execute();
    }


    /**
     * Procedimiento para iniciar la conexión HTTP asíncrona. No necesitas iniciarlo con el EnumTypeActivity, solo necesita el context y la url*
     *
     * @param poContext         Contexto de la aplicación.
     * @param pcURL             Cadena con la URL del servicio al cual conectarse.
     * @param poHttpConexion    Interfaz NexSOAPWebServiceHTTPConexion con datos http conexion
     * @throws NexSOAPWebServiceException
     * @see HttpConexion#execute
     */
    protected void subInitializeHttpConexion(final Context poContext, final String pcURL,  // Basico
                                             final NexSOAPWebServiceHTTPConexion poHttpConexion) throws NexSOAPWebServiceException // Manejo del Objeto Abstraído NexSOAPWebServiceHTTPConexion
    {
        // Se crea el objeto
        ioHTTPConexion = new HttpConexion(poContext, pcURL) {
            @Override
            public void OnConnect()  {
                poHttpConexion.subConnect(this);
            }

            @Override
            public void OnPostConnect() {
                poHttpConexion.subPostConnect(this);
            }

            @Override
            public boolean OnPreConnect() {
                // Verifica señal del telefono
                boolean lbSignal = SDPhone.fnVerSignal(ioContext);
                if (lbSignal) {

                    poHttpConexion.subPreConnect(this);
                    return true;

                } else {
                    //ERROR DE SEÑAL DEL TELEFONO
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            ioContext.getString(R.string.sd_msg_fueracobertura));
                    return false;
                }
            }

            @Override
            protected void subCallHttpResponse(boolean pbIsSuccess) {
                poHttpConexion.subCallHttpResponse(this);
            }
        };
        // Se ejecuta el llamado en modo asincrono
        ioHTTPConexion.execute();
    }


    /**
     * Procedimiento para inicializar el servicio.
     *
     * @throws NexSOAPWebServiceException
     */
    private void subInitializeService() throws NexSOAPWebServiceException
    {

        // Carga las propiedades de configuración
        Properties loProperties = Utilitario.readProperties(ioContext);


        String lsProperty;

        // The backup flag chooses the key set. A false value reads the primary keys and a true
        // value reads the backup keys.
        if (!USE_SERVER_BACKUP){
            // Obtengo el nombre del servico
            switch (SDPreference.fnRead(ioContext, "key_ParameterConnection"))
            {
                // Any preference value not listed below falls through to the properties-file
                // source, the same as "key_pcProperties".
                default:
                case "key_pcProperties":
                    lsProperty = loProperties.getProperty("SERVICE_NAME");
                    break;
                // The Amazon source uses SERVICE_NAME_AMAZON. It has no backup variant, so both
                // branches read the same key.
                case "key_pcAmazon":
                    lsProperty = loProperties.getProperty("SERVICE_NAME_AMAZON");
                    break;
                // The company source reads the URL from stored preferences instead of the
                // properties file.
                case "key_pcCompany":
                    lsProperty = SDPreference.fnRead(ioContext, "key_ServiceName");
                    break;
            }

        }else {
            // Obtengo el nombre del servico de respaldo
            switch (SDPreference.fnRead(ioContext, "key_ParameterConnection"))
            {
                default:
                case "key_pcProperties":
                    lsProperty = loProperties.getProperty("SERVICE_NAME_BACKUP");
                    break;
                // This is identical to the primary branch, so the backup flag has no effect for
                // this source.
                case "key_pcAmazon":
                    lsProperty = loProperties.getProperty("SERVICE_NAME_AMAZON");
                    break;
                case "key_pcCompany":
                    lsProperty = SDPreference.fnRead(ioContext, "key_ServiceNameBackup");
                    break;
            }
        }

        // A missing key leaves URL unchanged, which is null unless it was set before, and the
        // check below then rejects it.
        if (lsProperty != null) {
            // setURL is overridable and runs from the constructor, so a subclass override runs
            // before the subclass's own fields are initialized.
            URL = setURL(lsProperty);
        }


        if (URL == null) {
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        } else if (URL.equals("")) {
            Exception loException = new NullPointerException("URL");
            setLastError(loException);
            throw new NexSOAPWebServiceException(loException);
        }
        // DOTNET is only ever set to true here and never reset, which matches how the URL
        // constructors handle it.
        if (URL.contains(".asmx")) { DOTNET = true; }
    }

    // ******************************************************************
    // Rutinas Abstraídas
    // ******************************************************************

    /**
     * Función abstraída para poder establecer una URL en caso no se desee tenerlo automática desde el .properties.
     *
     * @param pcURL Cadena con la URL del servicio al cual conectarse.
     * @return      Cadena con la URL ya editada si es que fuera necesario.
     */
    public String setURL(String pcURL) { return pcURL; }

    /**
     * This is an inner, non-static class, so instances must be created through a SOAPWebService
     * instance. Subclasses list the request parameters in addProperties.
     */
    public abstract class NexSOAPWebServiceProperty
    {
        private List<PropertyInfo> ioLstProperties = null; /** Variable encargada de almacenar las propiedades a ser consumidas */

        /**
         * The list is created before addProperties runs, so addProperty calls made from the
         * override add to this list.
         */
        public NexSOAPWebServiceProperty() {
            super();
            // Se instancia la lista de propiedades
            ioLstProperties = new ArrayList<>();
            // Se invoca el método abstraído para agregar las propiedades
            addProperties();
        }

        /**
         * This constructor does not call addProperties. The given list is used as is, and a null
         * list is only replaced on the first addProperty.
         */
        public NexSOAPWebServiceProperty(List<PropertyInfo> ioLstProperties) {
            super();
            // Se indica la lista de propiedades
            this.ioLstProperties = ioLstProperties;
        }

        /**
         * Método agregar una propiedad para ser enviada en la llamada SOAP.
         *
         * @param pcName      Variable tipo String con el nombre de la propiedad.
         * @param poValue     Variable tipo Object con el valor a ser tomada en la llamada SOAP.
         * @param poType      Variable tipo Class que indica el tipo de la propiedad.
         */
        public void addProperty(String pcName, Object poValue, Class<?> poType) {
            // The list is created on demand, for the case where the list constructor received
            // null.
            if (ioLstProperties == null) {
                ioLstProperties = new ArrayList<>();
            }
            ioLstProperties.add(newPropertyInfo(pcName, poValue, poType));
        }

        /**
         * Método abstraido para poder agregar las propiedad a una lista separada y poder consumir dichas propiedades.
         */
        public abstract void addProperties();

        /**
         * Método para obtiner las propiedades.
         *
         * @return Objeto List<PropertyInfo> con la informacion de las propiedades.
         */
        public List<PropertyInfo> getProperties() {
            // This can return null when the list constructor got null and nothing was added. The
            // request builders iterate over the result without a null check.
            return ioLstProperties;
        }

        /**
         * The value and the type are stored as given. The type tells ksoap2 how to serialize the
         * value.
         */
        public PropertyInfo newPropertyInfo(String pcName, Object poValue, Class<?> poType) {
            PropertyInfo loPropertyInfo = new PropertyInfo();
            // Se indica el nombre de la propiedad
            loPropertyInfo.setName(pcName);
            // Se indica el tipo de dato a ser enviado en la propiedad
            loPropertyInfo.setType(poType);
            // Se indica el valor a ser tomado en la propiedad
            loPropertyInfo.setValue(poValue);
            return loPropertyInfo;
        }


    }

    /**
     * This is an inner class like the property holder. Subclasses register response mappings in
     * addMappings, which the default constructor calls after the list exists.
     */
    public abstract class NexSOAPWebServiceMapping
    {
        private List<MappingInfo> ioLstMappings = null; /** Variable encargada de almacenar los Mappings necesario parar ser consumido */

        public NexSOAPWebServiceMapping() {
            super();
            // Se instancia la lista de Mapings
            ioLstMappings = new ArrayList<>();
            // Se invoca el método abstraído para agregar los Mappings
            addMappings();
        }

        /**
         * addMappings is not called with this constructor. The list given becomes the mapping set,
         * and null is allowed until the first addMapping.
         */
        public NexSOAPWebServiceMapping(List<MappingInfo> poLstMappings) {
            super();
            // Se indica la lista de Mappings
            this.ioLstMappings = poLstMappings;
        }

        /**
         * Método agregar un nuevo Mapping para ser enviada en la llamada SOAP.
         *
         * @param pcNameSpace   Variable tipo String con URN del namespace.
         * @param pcName        Variable tipo String con el nombre del mapping a agregar.
         * @param poClazz       Variable tipo Class el tipo del mapping requerido.
         */
        public void addMapping(String pcNameSpace, String pcName, Class<?> poClazz) {
            // Se verifica que se haya instanciado la lista de Mappings
            if (ioLstMappings == null) {
                ioLstMappings = new ArrayList<>();
            }
            // Se agrega el nuevo Mapping
            ioLstMappings.add(newMappingInfo(pcNameSpace, pcName, poClazz));
        }

        /**
         * A non-null Marshal here makes the request builder use the four-argument envelope
         * mapping.
         */
        public void addMapping(String pcNameSpace, String pcName, Class<?> poClazz, Marshal poMarshal) {
            // Se verifica que se haya instanciado la lista de Mappings
            if (ioLstMappings == null) {
                ioLstMappings = new ArrayList<>();
            }
            // Se agrega el nuevo Mapping
            ioLstMappings.add(newMappingInfo(pcNameSpace, pcName, poClazz, poMarshal));
        }

        /**
         * Método para obtener la lista de Mapping indicados para la llamada SOAP.
         *
         * @return Objeto List<MappingInfo> con la lista de Mappings requeridos para la llamada SOAP.
         */
        public List<MappingInfo> getMappings() {
            // This can return null under the same conditions as getProperties, and the caller
            // iterates over it directly.
            return ioLstMappings;
        }

        /**
         * Método abstraido para poder agregar los mappings a una lista separada y poder consumir dichos mappings disponibles.
         */
        public abstract void addMappings();

        /**
         * Método para obtener un nuevo Mapping solicitado para la llamada SOAP.
         *
         * @param pcNameSpace   Variable tipo String con URN del namespace.
         * @param pcName        Variable tipo String con el nombre del mapping a agregar.
         * @param poClazz       Variable tipo Class el tipo del mapping requerido.
         * @return              Objeto MappingInfo con el nuevo Mapping configurado.
         */
        public MappingInfo newMappingInfo(String pcNameSpace, String pcName, Class<?> poClazz) {
            return new MappingInfo(pcNameSpace, pcName, poClazz);
        }

        public MappingInfo newMappingInfo(String pcNameSpace, String pcName, Class<?> poClazz, Marshal poMarshal) {
            return new MappingInfo(pcNameSpace, pcName, poClazz, poMarshal);
        }
    }

    /**
     * A plain holder for the values of one mapping. A null marshal means the mapping uses default
     * serialization.
     */
    public class MappingInfo
    {
        private Class<?> clazz = null; /** Variable encargada de almacenar la clase del mappings a ser consumida */
        private Marshal marshal = null; /** Objeto Marshal */
        private String name = null; /** Variable encargada de almacenar el nombre del mappings a ser consumida */
        private String nameSpace = null; /** Variable encargada de almacenar el namespace del mappings a ser consumida */

        public MappingInfo(String pcNameSpace,
                           String pcName,
                           Class<?> poClazz) {
            super();
            this.nameSpace = pcNameSpace;
            this.name = pcName;
            this.clazz = poClazz;
            // This is set explicitly so the three-argument form always produces a default mapping.
            this.marshal = null;
        }

        public MappingInfo(String pcNameSpace,
                           String pcName,
                           Class<?> poClazz,
                           Marshal poMarshal) {
            super();
            this.nameSpace = pcNameSpace;
            this.name = pcName;
            this.clazz = poClazz;
            this.marshal = poMarshal;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public void setClazz(Class<?> poClazz) {
            this.clazz = poClazz;
        }

        public Marshal getMarshal() {
            return marshal;
        }

        public void setMarshal(Marshal poMarshal) {
            this.marshal = poMarshal;
        }

        public String getName() {
            return name;
        }

        public void setName(String pcName) {
            this.name = pcName;
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public void setNameSpace(String pcNameSpace) {
            this.nameSpace = pcNameSpace;
        }
    }

    /**
     * Every failure in this class is reported with this type, and setLastError is called first so
     * getLastError matches it.
     */
    public static class NexSOAPWebServiceException extends Exception
    {
        public NexSOAPWebServiceException(String message, Throwable cause) {
            super(message, cause);
        }

        public NexSOAPWebServiceException(String message) {
            super(message);
        }

        public NexSOAPWebServiceException(Throwable cause) {
            super(cause);
        }

        /**
         * This overload is chosen over the Throwable one for any Exception argument. It keeps the
         * message and the cause of poException, but not poException itself, so its type is not in
         * the chain.
         */
        public NexSOAPWebServiceException(Exception poException) {
            this(poException.getMessage(), poException.getCause());
        }

        public NexSOAPWebServiceException() {
            super();
        }
    }

    /**
     * These callbacks are called in HttpConexion order: pre-connect, connect, post-connect and
     * response. Pre-connect runs only when signal is present.
     */
    public interface NexSOAPWebServiceHTTPConexion
    {
        /**
         * Método para la ejecucion de la conexión Http de los objetos que lo requieran laburar en 2do plano
         * @param poHTTPConexion       : Objeto de la conexion Http
         */
        void subConnect(HttpConexion poHTTPConexion);

        /**
         * Método post ejecucion de la conexión Http de los objetos que lo requieran laburar en 2do plano
         *
         * @param poHTTPConexion       : Objeto de la conexion Http
         */
        void subPostConnect(HttpConexion poHTTPConexion);

        /**
         * Método de preejecucion de la conexión Http de los objetos que lo requieran laburar en 2do plano
         *
         * @param poHTTPConexion        : Objeto de la conexion Http
         */
        void subPreConnect(HttpConexion poHTTPConexion);

        /**
         * Método para la ejecucion de la conexión Http de los objetos que lo requieran para regresar un valor
         *
         * @param  poHTTPConexion       : Objeto de la conexion Http
         */
        void subCallHttpResponse(HttpConexion poHTTPConexion);

    }

}
