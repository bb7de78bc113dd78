/*
 * Sends SOAP 1.1 requests through ksoap2 to one service URL and returns the reply as a SoapObject
 * or SoapPrimitive. The URL is either passed in or picked at construction from app preferences and
 * a properties file, with a backup set of keys when USE_SERVER_BACKUP is on. Callers describe
 * request parameters with NexSOAPWebServiceProperty subclasses and type mappings with
 * NexSOAPWebServiceMapping subclasses, then call a protected fnConsume method. That method stores
 * METHOD_NAME, makes the call and clears METHOD_NAME again, so one instance must not run two calls
 * at the same time. subInitializeHttpConexion wraps a NexSOAPWebServiceHTTPConexion callback in an
 * SDConexion background task and starts it.
 */
package pe.com.selnelia.conection.sd;

import android.content.Context;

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
import pe.com.selnelia.interfaces.SDConnection;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;

public class SDConexionSOAP {

    // region Definiciones
    protected final static String SPACENAME_DEFAULT = "http://tempuri.org/";

    /**
     * Used to read preferences, properties and string resources, and by the signal check in
     * OnPreConnect, so detach() before the task's pre-execute step leaves that check with a null
     * context.
     */
    protected Context ioContext;
    /**
     * Holds the most recently started task; each subInitializeHttpConexion call replaces it.
     */
    private SDConexion ioHTTPConexion;
    /**
     * Copied into every envelope's dotNet flag, which ksoap2 uses to adjust serialization for .NET
     * services; it becomes true only when the URL contains ".asmx".
     */
    private boolean DOTNET = false;

    /**
     * One ksoap2 type mapping from a namespace and element name to a Java class, with an optional
     * Marshal. It is an inner class, so it needs an enclosing SDConexionSOAP instance.
     */
    public class MappingInfo {
        private String nameSpace;
        private String name;
        private Class<?> clazz;
        private Marshal marshal;

        /**
         * Leaves marshal null, so the fnConsume methods register this entry with the addMapping
         * overload that takes no Marshal.
         */
        public MappingInfo(String pNameSpace, String pName, Class<?> pClazz) {
            nameSpace = pNameSpace;
            name = pName;
            clazz = pClazz;
            marshal = null;
        }

        public MappingInfo(String pNameSpace, String pName, Class<?> pClazz, Marshal pMarshal) {
            nameSpace = pNameSpace;
            name = pName;
            clazz = pClazz;
            marshal = pMarshal;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public void setClazz(Class<?> clazz) {
            this.clazz = clazz;
        }

        public Marshal getMarshal() {
            return marshal;
        }

        public void setMarshal(Marshal marshal) {
            this.marshal = marshal;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public void setNameSpace(String nameSpace) {
            this.nameSpace = nameSpace;
        }
    }

    /**
     * The no-argument constructor calls addMappings, so a subclass's addMappings runs before that
     * subclass's own field initializers and can't rely on them.
     */
    public abstract class NexSOAPWebServiceMapping {
        private List<MappingInfo> ioLstMappings = null;

        public NexSOAPWebServiceMapping() {
            ioLstMappings = new ArrayList<MappingInfo>();
            this.addMappings();
        }

        /**
         * Uses the given list as it is and does not call addMappings; a null list stays null until
         * the first addMapping creates one.
         */
        public NexSOAPWebServiceMapping(List<MappingInfo> pLstMappings) {
            ioLstMappings = pLstMappings;
        }

        public abstract void addMappings();

        /**
         * Entries are registered on the envelope in the order they are added here.
         */
        public void addMapping(String pNameSpace, String pName, Class<?> pClazz) {
            if (ioLstMappings == null) ioLstMappings = new ArrayList<MappingInfo>();
            ioLstMappings.add(this.newMappingInfo(pNameSpace, pName, pClazz));
        }

        public void addMapping(String pNameSpace, String pName, Class<?> pClazz, Marshal pMarshal) {
            if (ioLstMappings == null) ioLstMappings = new ArrayList<MappingInfo>();
            ioLstMappings.add(this.newMappingInfo(pNameSpace, pName, pClazz, pMarshal));
        }

        public List<MappingInfo> getMappings() {
            return ioLstMappings;
        }

        public MappingInfo newMappingInfo(String pNameSpace, String pName, Class<?> pClazz) {
            return new MappingInfo(pNameSpace, pName, pClazz);
        }

        public MappingInfo newMappingInfo(String pNameSpace, String pName, Class<?> pClazz, Marshal pMarshal) {
            return new MappingInfo(pNameSpace, pName, pClazz, pMarshal);
        }

    }

    /**
     * Same layout as the mapping holder; the no-argument constructor calls addProperties before
     * subclass fields are initialized.
     */
    public abstract class NexSOAPWebServiceProperty {
        private List<PropertyInfo> ioLstProperties = null;

        public NexSOAPWebServiceProperty() {
            ioLstProperties = new ArrayList<PropertyInfo>();
            this.addProperties();
        }

        public NexSOAPWebServiceProperty(List<PropertyInfo> pLstProperties) {
            ioLstProperties = pLstProperties;
        }

        public abstract void addProperties();

        /**
         * Properties become request child elements in the order they are added.
         */
        public void addProperty(String pName, Object pValue, Class<?> pType) {
            if (ioLstProperties == null) ioLstProperties = new ArrayList<PropertyInfo>();
            ioLstProperties.add(this.newPropertyInfo(pName, pValue, pType));
        }

        public List<PropertyInfo> getProperties() {
            return ioLstProperties;
        }

        /**
         * The Class given as type tells the ksoap2 serializer how to encode the value.
         */
        public PropertyInfo newPropertyInfo(String pName, Object pValue, Class<?> pType) {
            PropertyInfo oProperty = new PropertyInfo();
            oProperty.setName(pName);
            oProperty.setType(pType);
            oProperty.setValue(pValue);
            return oProperty;
        }

    }

    /**
     * Callbacks for the anonymous SDConexion: subPreConnect runs from onPreExecute, subConnect
     * from doInBackground on the worker thread, and subPostConnect from onPostExecute.
     */
    public interface NexSOAPWebServiceHTTPConexion {
        void subConnect(SDConexion npHttpConexion);

        void subPostConnect(SDConexion npHttpConexion);

        void subPreConnect(SDConexion npHttpConexion);

        void subCallHttpResponse(SDConexion npHttpConexion);
    }

    /**
     * Every failure in this class reaches callers wrapped in this type.
     */
    public static class NexSOAPWebServiceException extends Exception {
        public NexSOAPWebServiceException() {
            super();
        }

        public NexSOAPWebServiceException(String message) {
            super(message);
        }

        public NexSOAPWebServiceException(String message, Throwable cause) {
            super(message, cause);
        }

        public NexSOAPWebServiceException(Throwable cause) {
            super(cause);
        }

        /**
         * Java picks this overload for any Exception argument, so the wrapper keeps only pex's
         * message and pex's cause, not pex itself. For example, an IOException with no cause
         * becomes a wrapper with that message and a null cause.
         */
        public NexSOAPWebServiceException(Exception pex) {
            this(pex.getMessage(), pex.getCause());
        }

    }

    /**
     * Passed to SDConexion as its process key; stays -1 unless set by the two constructors that
     * take pProcess.
     */
    protected int PROCESS = -1;
    protected String URL = null;
    /**
     * Set by each protected fnConsume overload and reset to null in the finally block of the
     * private worker it calls.
     */
    protected String METHOD_NAME = null;
    /**
     * Overwritten on each failure; the shown methods never reset it after a successful call.
     */
    private Throwable LASTERROR = null;
    /**
     * Switches subInitializeService to the backup key names; it has no effect on a URL passed in
     * directly.
     */
    private boolean USE_SERVER_BACKUP = false;
    // endregion

    // region Constructores
    public SDConexionSOAP(Context pctx) throws NexSOAPWebServiceException {
        super();
        ioContext = pctx;
        // Resolves URL from configuration and throws if none is found.
        this.subInitializeService();
    }

    public SDConexionSOAP(Context pctx, boolean pUseServerBackup) throws NexSOAPWebServiceException {
        super();
        ioContext = pctx;
        // Has to be set before subInitializeService, which reads it to choose the key set.
        USE_SERVER_BACKUP = pUseServerBackup;
        this.subInitializeService();
    }

    public SDConexionSOAP(String pURL, Context pctx) throws NexSOAPWebServiceException {
        super();
        // With an explicit URL the context is kept as well; OnPreConnect reads ioContext for the
        // signal check.
        ioContext = pctx;
        URL = pURL;
        // Null and empty URLs are both rejected with NullPointerException("URL"), recorded as last
        // error and wrapped through the Exception overload, so the thrown wrapper has message
        // "URL" and a null cause.
        if (URL == null) {
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        } else if (URL.equals("")) {
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        }
        // Defino si es un Servicio de .NET
        if (URL.contains(".asmx")) {
            DOTNET = true;
        }
    }

    /**
     * The backup flag is stored, but this constructor never calls subInitializeService, so it does
     * not change the URL here.
     */
    public SDConexionSOAP(String pURL, Context pctx, boolean pUseServerBackup) throws NexSOAPWebServiceException {
        super();
        ioContext = pctx;
        URL = pURL;
        USE_SERVER_BACKUP = pUseServerBackup;
        if (URL == null) {
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        } else if (URL.equals("")) {
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        }
        // Defino si es un Servicio de .NET
        if (URL.contains(".asmx")) {
            DOTNET = true;
        }
    }

    public SDConexionSOAP(Context pctx, int pProcess) throws NexSOAPWebServiceException {
        // Delegates to the configuration-based constructor first, then sets PROCESS; the
        // explicit-URL constructors leave PROCESS at -1.
        this(pctx);
        PROCESS = pProcess;
    }

    public SDConexionSOAP(Context pctx, int pProcess, boolean pUseServerBackup) throws NexSOAPWebServiceException {
        this(pctx, pUseServerBackup);
        PROCESS = pProcess;
    }
    // endregion

    // region GenerarSOAPObjectPrimitive, attach, detach
    public void attach(Context pctx) {
        ioContext = pctx;
    }

    public void detach() {
        ioContext = null;
    }

    /**
     * Public entry point: stores the method name for the private worker, which always clears it
     * before returning or throwing.
     */
    protected SoapObject fnConsumeHTTPSOAPObject(String pMETHOD_NAME, NexSOAPWebServiceProperty pProperties) throws NexSOAPWebServiceException {
        METHOD_NAME = pMETHOD_NAME;
        return fnConsumeHTTPSOAPObject(pProperties);
    }

    private SoapObject fnConsumeHTTPSOAPObject(NexSOAPWebServiceProperty pProperties) throws NexSOAPWebServiceException {
        SoapObject oSoapObject = null;
        try {
            SoapObject oRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);

            // Add the property to request object
            if (pProperties != null) {
                for (PropertyInfo oPropertyInfo : pProperties.getProperties()) {
                    oRequest.addProperty(oPropertyInfo);
                }
            }
            // Builds a SOAP 1.1 envelope carrying the request.
            SoapSerializationEnvelope oEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            oEnvelope.dotNet = DOTNET;
            oEnvelope.setOutputSoapObject(oRequest);
            // The HTTP timeout is 30000 ms, that is 30 seconds.
            HttpTransportSE oHttpTransport = new HttpTransportSE(URL, 30000);
            try {
                oHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, oEnvelope);
                // If the reply is a primitive, this cast throws ClassCastException, which the
                // outer catch records and wraps.
                oSoapObject = (SoapObject) oEnvelope.getResponse();
            } catch (IOException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } catch (XmlPullParserException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } finally {
                // Runs after success and after failure, so the HTTP connection is released either
                // way.
                oHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException ex) {
            this.setLastError(ex);
            throw ex;
        } catch (Exception ex) {
            this.setLastError(ex);
            throw new NexSOAPWebServiceException(ex);
        } finally {
            // After every call, whether it succeeded or failed, METHOD_NAME is null again.
            METHOD_NAME = null;
        }
        return oSoapObject;
    }

    /**
     * Same flow as the property-only overload, with type mappings added as well.
     */
    protected SoapObject fnConsumeHTTPSOAPObject(String pMETHOD_NAME, NexSOAPWebServiceProperty pProperties, NexSOAPWebServiceMapping pMappings) throws NexSOAPWebServiceException {
        METHOD_NAME = pMETHOD_NAME;
        return fnConsumeHTTPSOAPObject(pProperties, pMappings);
    }

    private SoapObject fnConsumeHTTPSOAPObject(NexSOAPWebServiceProperty pProperties, NexSOAPWebServiceMapping pMappings) throws NexSOAPWebServiceException {
        SoapObject oSoapObject = null;
        try {
            SoapObject oRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);

            // Add the property to request object
            if (pProperties != null) {
                for (PropertyInfo oPropertyInfo : pProperties.getProperties()) {
                    oRequest.addProperty(oPropertyInfo);
                }
            }
            SoapSerializationEnvelope oEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            oEnvelope.dotNet = DOTNET;
            oEnvelope.setOutputSoapObject(oRequest);
            if (pMappings != null) {
                for (MappingInfo oMappingInfo : pMappings.getMappings()) {
                    // A non-null Marshal selects the four-argument addMapping; otherwise only
                    // namespace, name and class are registered.
                    if (oMappingInfo.getMarshal() != null) {
                        oEnvelope.addMapping(oMappingInfo.getNameSpace(), oMappingInfo.getName(), oMappingInfo.getClazz(), oMappingInfo.getMarshal());
                    } else {
                        oEnvelope.addMapping(oMappingInfo.getNameSpace(), oMappingInfo.getName(), oMappingInfo.getClazz());
                    }
                }
            }

            HttpTransportSE oHttpTransport = new HttpTransportSE(URL, 30000);

            try {
                oHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, oEnvelope);
                oSoapObject = (SoapObject) oEnvelope.getResponse();
            } catch (IOException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } catch (XmlPullParserException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } finally {
                oHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException ex) {
            this.setLastError(ex);
            throw ex;
        } catch (Exception ex) {
            this.setLastError(ex);
            throw new NexSOAPWebServiceException(ex);
        } finally {
            METHOD_NAME = null;
        }
        return oSoapObject;
    }

    /**
     * Entry point for calls whose reply is a single value.
     */
    protected SoapPrimitive fnConsumeHTTPSOAPPrimitive(String pMETHOD_NAME, NexSOAPWebServiceProperty pProperties) throws NexSOAPWebServiceException {
        METHOD_NAME = pMETHOD_NAME;
        return fnConsumeHTTPSOAPPrimitive(pProperties);
    }

    private SoapPrimitive fnConsumeHTTPSOAPPrimitive(NexSOAPWebServiceProperty pProperties) throws NexSOAPWebServiceException {
        SoapPrimitive oSoapPrimitive = null;
        try {
            SoapObject oRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);

            // Add the property to request object
            if (pProperties != null) {
                for (PropertyInfo oPropertyInfo : pProperties.getProperties()) {
                    oRequest.addProperty(oPropertyInfo);
                }
            }
            SoapSerializationEnvelope oEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            oEnvelope.dotNet = DOTNET;
            oEnvelope.setOutputSoapObject(oRequest);
            HttpTransportSE oHttpTransport = new HttpTransportSE(URL, 30000);
            try {
                oHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, oEnvelope);
                // A null response casts without error and is returned as null.
                try {
                    oSoapPrimitive = (SoapPrimitive) oEnvelope.getResponse();
                } catch (ClassCastException ex) {
                    // El servicio devuelve un Objeto (con 0 o N campos) en vez de un Primitivo
                    SoapObject soRetConnect = (SoapObject) oEnvelope.getResponse();
                    // An empty object reply, such as a void service method, is turned into a
                    // SoapPrimitive with the same namespace and name and an empty value. A reply
                    // that has one or more fields rethrows the cast error, which the outer catch
                    // wraps.
                    if (soRetConnect.getPropertyCount() > 0) throw ex;  // Si tiene 1 o más campos entonces lanzo la Exception
                    oSoapPrimitive = new SoapPrimitive(soRetConnect.getNamespace(), soRetConnect.getName(), "");
                }
            } catch (IOException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } catch (XmlPullParserException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } finally {
                oHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException ex) {
            this.setLastError(ex);
            throw ex;
        } catch (Exception ex) {
            this.setLastError(ex);
            throw new NexSOAPWebServiceException(ex);
        } finally {
            METHOD_NAME = null;
        }
        return oSoapPrimitive;
    }

    /**
     * Primitive-reply variant that also registers type mappings.
     */
    protected SoapPrimitive fnConsumeHTTPSOAPPrimitive(String pMETHOD_NAME, NexSOAPWebServiceProperty pProperties, NexSOAPWebServiceMapping pMappings) throws NexSOAPWebServiceException {
        METHOD_NAME = pMETHOD_NAME;
        return fnConsumeHTTPSOAPPrimitive(pProperties, pMappings);
    }

    private SoapPrimitive fnConsumeHTTPSOAPPrimitive(NexSOAPWebServiceProperty pProperties, NexSOAPWebServiceMapping pMappings) throws NexSOAPWebServiceException {
        SoapPrimitive oSoapPrimitive = null;
        try {
            SoapObject oRequest = new SoapObject(SPACENAME_DEFAULT, METHOD_NAME);

            // Add the property to request object
            if (pProperties != null) {
                for (PropertyInfo oPropertyInfo : pProperties.getProperties()) {
                    oRequest.addProperty(oPropertyInfo);
                }
            }
            SoapSerializationEnvelope oEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            oEnvelope.dotNet = DOTNET;
            oEnvelope.setOutputSoapObject(oRequest);
            if (pMappings != null) {
                for (MappingInfo oMappingInfo : pMappings.getMappings()) {
                    if (oMappingInfo.getMarshal() != null) {
                        oEnvelope.addMapping(oMappingInfo.getNameSpace(), oMappingInfo.getName(), oMappingInfo.getClazz(), oMappingInfo.getMarshal());
                    } else {
                        oEnvelope.addMapping(oMappingInfo.getNameSpace(), oMappingInfo.getName(), oMappingInfo.getClazz());
                    }
                }
            }
            HttpTransportSE oHttpTransport = new HttpTransportSE(URL, 30000);
            try {
                oHttpTransport.call(SPACENAME_DEFAULT + METHOD_NAME, oEnvelope);
                try {
                    oSoapPrimitive = (SoapPrimitive) oEnvelope.getResponse();
                } catch (ClassCastException ex) {
                    // El servicio devuelve un Objeto (con 0 o N campos) en vez de un Primitivo
                    SoapObject soRetConnect = (SoapObject) oEnvelope.getResponse();
                    // Same rule: zero fields gives an empty-valued primitive; one or more fields
                    // rethrows.
                    if (soRetConnect.getPropertyCount() > 0) throw ex;  // Si tiene 1 o más campos entonces lanzo la Exception
                    oSoapPrimitive = new SoapPrimitive(soRetConnect.getNamespace(), soRetConnect.getName(), "");
                }
            } catch (IOException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } catch (XmlPullParserException ex) {
                this.setLastError(ex);
                throw new NexSOAPWebServiceException(ex);
            } finally {
                oHttpTransport.getServiceConnection().disconnect();
            }
        } catch (NexSOAPWebServiceException ex) {
            this.setLastError(ex);
            throw ex;
        } catch (Exception ex) {
            this.setLastError(ex);
            throw new NexSOAPWebServiceException(ex);
        } finally {
            METHOD_NAME = null;
        }
        return oSoapPrimitive;
    }
    // endregion

    // region Errores
    public Throwable getLastError() {
        // Returns the last recorded failure, which may be a wrapper or the original error.
        return LASTERROR;
    }

    public void setLastError(Throwable ex) {
        // Public, so callers can clear or replace the recorded error.
        LASTERROR = ex;
    }
    // endregion

    // region Conexiones
    protected void subInitializeHttpConexion(final SDConnection connection, String pMensaje, final NexSOAPWebServiceHTTPConexion poHttpConexion, boolean showProgress) throws NexSOAPWebServiceException {
        // The anonymous task passes PROCESS as its process key and routes each lifecycle step to
        // poHttpConexion.
        ioHTTPConexion = new SDConexion(connection, pMensaje, PROCESS, showProgress) {

            @Override
            public boolean OnPreConnect() {
                // Verifico la señal del dispositivo
                if (!SDPhone.fnVerSignal(ioContext)) {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
                    return false;
                }
                // If subPreConnect throws, SDConexion.onPreExecute catches it, records
                // ERROR_SERVER with the exception message, and the connect flag is never set to
                // true.
                poHttpConexion.subPreConnect(this);
                return true;
            }

            @Override
            public void OnConnect() {
                // Runs on the background thread, so this is where the blocking fnConsume calls
                // belong.
                poHttpConexion.subConnect(this);
            }


            @Override
            public void OnPostConnect() {
                // Runs on the UI thread after the background step, before SDConexion closes the
                // progress dialog.
                poHttpConexion.subPostConnect(this);
            }


            @Override
            protected void subCallHttpResponse(boolean pbClose) {
                // Replaces the base method, which only logs, with a call to the callback.
                poHttpConexion.subCallHttpResponse(this);
            }

        };
        // AsyncTask allows each instance to be executed once, which is why a new task is built on
        // every call.
        ioHTTPConexion.execute();
    }

    protected void subInitializeHttpConexion(final SDConnection connection, String pMensaje, final NexSOAPWebServiceHTTPConexion poHttpConexion) throws NexSOAPWebServiceException {
        // Defaults showProgress to true; SDConexion still turns the dialog off when pMensaje is
        // empty.
        this.subInitializeHttpConexion(connection, pMensaje, poHttpConexion, true);
    }
    // endregion

    // region InicializarService
    private void subInitializeService() throws NexSOAPWebServiceException {
        // Obtengo el nombre del Servicio Web a consumir
        // ...desde el Preference o el archivo de propiedades
        Properties config = Utilitario.readProperties(ioContext);
        // Normal mode: "key_pcAmazon" reads SERVICE_NAME_AMAZON from the properties,
        // "key_pcCompany" reads the key_ServiceName preference, and any other value reads
        // SERVICE_NAME.
        if (!USE_SERVER_BACKUP) {
            String ocParameterConnection = SDPreference.fnRead(ioContext, "key_ParameterConnection");
            switch (ocParameterConnection) {
                case "key_pcAmazon":
                    URL = config.getProperty("SERVICE_NAME_AMAZON");
                    break;
                case "key_pcCompany":
                    URL = SDPreference.fnRead(ioContext, "key_ServiceName");
                    break;
                default:
                    URL = config.getProperty("SERVICE_NAME");
                    break;
            }
        } else {
            // Backup mode: "key_pcAmazon" still reads SERVICE_NAME_AMAZON, "key_pcCompany" reads
            // key_ServiceNameBackup, and any other value reads SERVICE_NAME_BACKUP.
            String ocParameterConnection = SDPreference.fnRead(ioContext, "key_ParameterConnection");
            switch (ocParameterConnection) {
                case "key_pcAmazon":
                    URL = config.getProperty("SERVICE_NAME_AMAZON");
                    break;
                case "key_pcCompany":
                    URL = SDPreference.fnRead(ioContext, "key_ServiceNameBackup");
                    break;
                default:
                    URL = config.getProperty("SERVICE_NAME_BACKUP");
                    break;
            }
        }
        // Se verifica si tiene un URL Property
        if (URL == null) {
            // A missing property or preference leaves URL null or empty; both are recorded and
            // thrown as a wrapped NullPointerException("URL") before the ".asmx" check runs.
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        } else if (URL.equals("")) {
            NullPointerException oException = new NullPointerException("URL");
            this.setLastError(oException);
            throw new NexSOAPWebServiceException(oException);
        }
        // Defino si es un Servicio de .NET
        if (URL.contains(".asmx")) {
            // For example, a URL ending in "Service.asmx" turns on .NET mode, while any URL
            // without ".asmx" leaves DOTNET false.
            DOTNET = true;
        }
    }
    // endregion
}
