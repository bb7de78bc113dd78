/*
 * Wraps eight SOAP operations of a remote service for an object built from a Fragment. Each
 * private fnCallWM method sends one string argument under a fixed property name and returns the
 * reply as text. Each public sub method runs that call inside an HttpConexion lifecycle handed to
 * the inherited subInitializeHttpConexion. In that lifecycle, subPreConnect warns on weak signal,
 * subConnect calls the service and stores either a JSON-mapped bean or an error bean on the
 * connection, and subPostConnect reads the stored object back to set a response id and message.
 * The object held by HttpConexion is the only state the callbacks share, so subConnect must store
 * it before subPostConnect can report anything.
 */
package pe.com.renlerel.http;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.ksoap2.serialization.SoapPrimitive;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.conection.SOAPWebService;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.util.Util;

/**
 * Every public sub method follows the same shape. To add an operation, pair a private fnCallWM
 * method with a sub method whose subConnect stores, and whose subPostConnect casts, the same bean
 * type.
 */
public class WSServiciosClienteFragment extends SOAPWebService {

    /**
     * Overrides the base URL hook so the endpoint is whatever Util.validarUrlInstancia derives
     * from the current context and the given URL, rather than the given URL itself.
     */
    @Override
    public String setURL(String poUrl) {
        return Util.validarUrlInstancia(ioContext,poUrl);
    }

    /**
     * The fragment and instance number go straight to the base constructor, which may throw
     * NexSOAPWebServiceException. URL, ioContext and ioFragment, used throughout the methods
     * below, are not declared in this class.
     */
    public WSServiciosClienteFragment(Fragment poFragment, int psNumeroInstancia) throws NexSOAPWebServiceException {
        super(poFragment, psNumeroInstancia);
    }

    /**
     * Llamadas al WM
     */

    private String fnCallWMAnularServicio(final String wpBeanServActEstado)throws NexSOAPWebServiceException {
        // Calls operation wmAnularServicio with the argument under property wpBeanServActEstado
        // and returns the reply's text. The string is passed through untouched; any JSON
        // interpretation happens later, in subConnect.
        Log.v("WMAnularServicio", "URL WS: " + this.URL);
        // The full request payload is written to the verbose log, together with the URL in effect.
        Log.v("WMAnularServicio", "WM = fnCallWMAnularServicio [wpBeanServActEstado = " + wpBeanServActEstado + "]");

        // The anonymous NexSOAPWebServiceProperty supplies the request parameters through its
        // addProperties callback. The argument is final so the anonymous class can capture it.
        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmAnularServicio", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                // The property name is what travels in the request, and each argument is declared
                // as a String.
                super.addProperty("wpBeanServActEstado", wpBeanServActEstado, String.class);
            }
        });
        // toString yields the primitive's text. If fnConsumeHTTPSOAPPrimitive returned null, this
        // line throws NullPointerException, which the calling subConnect catches like any other
        // failure.
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmGuardarServicio_EX2. Only the operation string is sent, with
     * its uppercase EX2; the Java method name ending in ex2 plays no part in the request.
     */
    private String fnCallWMGuardarServicio_ex2(final String wpDetBeanServ)throws NexSOAPWebServiceException {
        Log.v("WMGuardarServicio", "URL WS: " + this.URL);
        Log.v("WMGuardarServicio", "WM = fnCallWMGuardarServicio_ex2 [wpDetBeanServ = " + wpDetBeanServ + "]");

        // Uses property wpDetBeanServ, the same property name that fnCallWMSolicitarPrecio sends.
        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmGuardarServicio_EX2", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpDetBeanServ", wpDetBeanServ, String.class);
            }
        });
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmObtenerConfiguraciones, sending the argument as wpBeanConfig.
     */
    private String fnCallWMObtenerConfiguraciones(final String wpBeanConfig)throws NexSOAPWebServiceException {
        Log.v("WMObtenerConfiguracione", "URL WS: " + this.URL);
        Log.v("WMObtenerConfiguracione", "WM = fnCallWMObtenerConfiguraciones [wpBeanConfig = " + wpBeanConfig + "] ");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmObtenerConfiguraciones", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpBeanConfig",wpBeanConfig,String.class);
            }
        });
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmSolicitarPrecio. It reuses the wpDetBeanServ property name of
     * the save call, so both operations receive their payload under one key.
     */
    private String fnCallWMSolicitarPrecio(final String wpDetBeanServ)throws NexSOAPWebServiceException {
        Log.v("WMSolicitarPrecio", "URL WS: " + this.URL);
        Log.v("WMSolicitarPrecio", "WM = fnCallWMSolicitarPrecio [wpDetBeanServ = " + wpDetBeanServ + "]");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmSolicitarPrecio", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpDetBeanServ", wpDetBeanServ, String.class);
            }
        });
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmVerificarEstadoServicio, although the property name sent
     * differs from the Java parameter name, as shown below.
     */
    private String fnCallWMVerificarEstadoServicio(final String wpBeanVerifEstadoServ)throws NexSOAPWebServiceException {
        Log.v("WMVerificarEstadoServic", "URL WS: " + URL);
        Log.v("WMVerificarEstadoServic", "WM = fnCallWMVerificarEstadoServicio [wpBeanVerifEstadoServ = " + wpBeanVerifEstadoServ + "]");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmVerificarEstadoServicio", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                // The payload goes out as wpBeanVerificarPago, not under the Java parameter's
                // name. Renaming the Java parameter changes nothing on the wire, but changing this
                // string changes what the operation receives.
                super.addProperty("wpBeanVerificarPago", wpBeanVerifEstadoServ, String.class);
            }
        });

        // Returns the raw reply text; subVerificarEstadoServicio maps it to
        // BeanVerificarTerminoServicio.
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmListarHistCarrera, sending a client id as wpIdCliente.
     */
    private String fnCallWMListarHistCarrera(final String wpIdCliente)throws NexSOAPWebServiceException {
        Log.v("WMListarHistCarrera", "URL WS: " + URL);
        Log.v("WMListarHistCarrera", "WM = fnCallWMListarHistCarrera [wpIdCliente = " + wpIdCliente + "]");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmListarHistCarrera", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpIdCliente", wpIdCliente, String.class);
            }
        });

        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmListarReservas, also keyed by wpIdCliente, so the same client
     * id string can feed both listing calls.
     */
    private String fnCallWMListarReservas(final String wpIdCliente)throws NexSOAPWebServiceException {
        Log.v("WMListarReservas", "URL WS: " + URL);
        Log.v("WMListarReservas", "WM = fnCallWMListarReservas [wpIdCliente = " + wpIdCliente + "]");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmListarReservas", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpIdCliente", wpIdCliente, String.class);
            }
        });

        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Same pattern for operation wmCancelarServicio, sending its payload under the same
     * wpBeanServActEstado property as the annul call.
     */
    private String fnCallWMCancelarServicio(final String wpBeanServActEstado)throws NexSOAPWebServiceException {
        Log.v("WMCancelarServicio", "URL WS: " + this.URL);
        Log.v("WMCancelarServicio", "WM = fnCallWMCancelarServicio [wpBeanServActEstado = " + wpBeanServActEstado + "]");

        SoapPrimitive loSPSoapObject = fnConsumeHTTPSOAPPrimitive("wmCancelarServicio", new NexSOAPWebServiceProperty() {
            @Override
            public void addProperties() {
                super.addProperty("wpBeanServActEstado", wpBeanServActEstado, String.class);
            }
        });
        String lsResult = loSPSoapObject.toString();
        return lsResult;
    }

    /**
     * Llamadas a los subprocesos
     */

    public void subAnularServicio(final String poBeanServActEstado, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        // Registers the request with the base class, passing the fragment, a connecting message
        // from resources, the activity type and the four callbacks. A NexSOAPWebServiceException
        // from this registration reaches the caller, while failures of the SOAP call itself are
        // turned into beans inside subConnect.
        subInitializeHttpConexion(ioFragment, ioContext.getString(R.string.ws_msg_conectando), activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        // The log tag and text are the same in every subConnect, so this line
                        // alone does not identify which operation ran.
                        Log.v("TMA","1");
                        // Starts as an empty bean so that, when the call fails, there is an object
                        // to carry the error id and text.
                        BeanServicio loBeanServicio = new BeanServicio();
                        // Starts empty so the finally block can tell whether a reply arrived. It
                        // stays empty whenever fnCallWMAnularServicio throws, because the
                        // assignment never completes.
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMAnularServicio(poBeanServActEstado);
                            Log.v("respuesta del WM: ",lsResult);
                        } catch (Exception e) {
                            // An exception with no message maps to ERROR_NOMSG and the generic
                            // retry text. One with a message maps to ERROR_MSG and shows that
                            // message itself. Example: an exception whose message is Timeout
                            // leaves lsResult empty, so the stored bean carries ERROR_MSG and
                            // Timeout.
                            if (e.getMessage() == null) {
                                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                loBeanServicio.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            // Runs whether or not the call threw. A non-empty reply replaces the
                            // bean with the one BeanMapper builds from JSON, dropping any earlier
                            // fields. An empty reply keeps the error bean, or a blank bean if the
                            // service returned an empty string without throwing. An exception from
                            // the mapper is not caught in this method.
                            if(!lsResult.isEmpty()){
                                loBeanServicio = BeanMapper.fromJson(lsResult, BeanServicio.class);
                            }
                            // The stored object is all that subPostConnect sees, so its runtime
                            // type must match the cast made there.
                            loHttpConexion.setHttpResponseObject(loBeanServicio);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        // Reads back what subConnect stored. A non-null bean has its integer id
                        // converted by EnumServerResponse.get and forwarded with its text. A null
                        // object, such as one the mapper might produce, is reported as ERROR_MSG
                        // with the generic retry message.
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            // This cast succeeds only because subConnect always stores a
                            // BeanServicio in this flow.
                            BeanServicio loBeanServicio = (BeanServicio) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(loBeanServicio.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanServicio.getResultado());

                        } else {
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        // Only warns. When SDPhone.fnVerSignal returns false a toast appears, but
                        // this method leaves the connection untouched, so it does not cancel the
                        // request.
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            // This flow shows a literal text, whereas the listing, price,
                            // configuration and verification flows use the sd_msg_fueracobertura
                            // resource.
                            SDToast.showToastCustom(ioContext,"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    // Empty in this class, so no extra handling follows subPostConnect here.
                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmListarReservas for a client id and maps the reply to BeanHistorialCarrera, the same
     * bean type the history listing uses. Both flows therefore share one mapping and one cast.
     */
    public void subListarReservas(final String poIdCliente, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        // Uses the fragment and a consulting-services progress message from resources.
        subInitializeHttpConexion(ioFragment, ioContext.getString(R.string.ws_msg_consultando_servicios), activity, new NexSOAPWebServiceHTTPConexion() {

                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        // Empty bean that carries the error id if the call throws. A non-empty
                        // reply replaces it in the finally block.
                        BeanHistorialCarrera loBeanHistCarrera = new BeanHistorialCarrera();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMListarReservas(poIdCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subListarReservas: " + lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                loBeanHistCarrera.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanHistCarrera.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                // Unlike the annul, cancel, save, configuration, price and
                                // verification flows, a message-bearing exception is only logged
                                // here. The result text shown stays the generic retry string, so
                                // the two branches differ only in the id.
                                loBeanHistCarrera.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                Log.v("WSServiciosCliente", "<respuesta del WM subListarReservas: ERROR_MSG> " + e.getMessage().toString());
                                loBeanHistCarrera.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            }
                        } finally {
                            // A non-empty reply becomes a mapped BeanHistorialCarrera; otherwise
                            // the error bean or blank bean is kept.
                            if(!lsResult.isEmpty()){
                                loBeanHistCarrera = BeanMapper.fromJson(lsResult, BeanHistorialCarrera.class);
                            }
                            loHttpConexion.setHttpResponseObject(loBeanHistCarrera);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        // Same translation as the other flows: a stored bean's id and text become
                        // the response, and a missing object becomes ERROR_MSG with the retry
                        // text.
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            BeanHistorialCarrera loBeanHistorialCarrera = (BeanHistorialCarrera) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(loBeanHistorialCarrera.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanHistorialCarrera.getResultado());

                        } else {
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            // This warning text comes from the sd_msg_fueracobertura resource.
                            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                        }
                    }

                    // Empty: nothing beyond subPostConnect is done for this listing.
                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Mirrors subAnularServicio step for step, except that it calls wmCancelarServicio and
     * registers with a different first argument.
     */
    public void subCancelarServicio(final String poBeanServActEstado, ConfiguracionLib.EnumTypeActivity activity)throws NexSOAPWebServiceException {
        // Passes ioContext, not ioFragment, as the first argument to subInitializeHttpConexion;
        // subObtenerConfiguraciones does the same.
        subInitializeHttpConexion(ioContext, ioContext.getString(R.string.ws_msg_conectando), activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        BeanServicio loBeanServicio = new BeanServicio();
                        String lsResult = "";
                        try {
                            // If this call throws, lsResult stays empty and the error bean built
                            // in the catch is what gets stored.
                            lsResult = fnCallWMCancelarServicio(poBeanServActEstado);
                            Log.v("WSServiciosCliente", "respuesta del WM subCancelarServicio: " + lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                // The exception's own message becomes the result text shown for
                                // this flow.
                                loBeanServicio.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            // Only a non-empty reply is mapped, so an empty success reply stores a
                            // blank BeanServicio whose id EnumServerResponse.get must then
                            // interpret.
                            if(!lsResult.isEmpty()){
                                loBeanServicio = BeanMapper.fromJson(lsResult, BeanServicio.class);
                            }
                            loHttpConexion.setHttpResponseObject(loBeanServicio);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        // Casts back to BeanServicio, matching what subConnect stored in this
                        // flow.
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            BeanServicio loBeanServicio = (BeanServicio) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(loBeanServicio.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanServicio.getResultado());

                        } else {
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            SDToast.showToastCustom(ioContext,"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmListarHistCarrera for a client id, with the same error handling as subListarReservas.
     */
    public void subListarHistCarrera(final String poIdCliente, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        // Passes an empty string where most flows pass a progress message from resources;
        // subVerificarEstadoServicio does the same.
        subInitializeHttpConexion(ioFragment, "", activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        BeanHistorialCarrera loBeanHistCarrera = new BeanHistorialCarrera();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMListarHistCarrera(poIdCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subListarHistCarrera: " + lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                loBeanHistCarrera.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanHistCarrera.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanHistCarrera.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                // Only the log receives the exception message; the result text
                                // stays the generic retry string.
                                Log.v("WSServiciosCliente", "<respuesta del WM subListarHistCarrera: ERROR_MSG> " + e.getMessage().toString());
                                loBeanHistCarrera.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            }
                        } finally {
                            // Without braces, only the mapping line is conditional. The store on
                            // the next line always runs, with either the mapped or the fallback
                            // bean.
                            if (!lsResult.isEmpty())
                                loBeanHistCarrera = BeanMapper.fromJson(lsResult, BeanHistorialCarrera.class);
                            loHttpConexion.setHttpResponseObject(loBeanHistCarrera);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            BeanHistorialCarrera loBeanHistorialCarrera = (BeanHistorialCarrera) loHttpConexion.getHttpResponseObject();
                            // Converts the stored integer id to its enum value before handing it
                            // to the connection with the text.
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse.get(loBeanHistorialCarrera.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanHistorialCarrera.getResultado());

                        } else {
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                        }
                    }

                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmGuardarServicio_EX2 and maps the reply to BeanGeneric, a bean type used by no other
     * flow in this class.
     */
    public void subGuardarServicio_ex2(final String poDetBeanServ, ConfiguracionLib.EnumTypeActivity activity)throws NexSOAPWebServiceException {
        subInitializeHttpConexion(ioFragment, ioContext.getString(R.string.ws_msg_conectando), activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        // BeanGeneric still exposes setIdResultado and setResultado, which is all
                        // the error path and subPostConnect rely on.
                        BeanGeneric loBeanGeneric = new BeanGeneric();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMGuardarServicio_ex2(poDetBeanServ);
                            Log.v("respuesta del WM: ",lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanGeneric.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                // The exception message is passed on as the visible result.
                                loBeanGeneric.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            // The mapped BeanGeneric replaces the error or blank bean only when a
                            // non-empty reply arrived.
                            if (!lsResult.isEmpty()) {
                                loBeanGeneric = BeanMapper.fromJson(lsResult, BeanGeneric.class);
                            }
                            loHttpConexion.setHttpResponseObject(loBeanGeneric);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            BeanGeneric loBeanGeneric = (BeanGeneric) loHttpConexion.getHttpResponseObject();
                            // Names the same enum through its outer class,
                            // ConfiguracionLib.EnumServerResponse, rather than through the import.
                            ConfiguracionLib.EnumServerResponse auxEnumServerResponse = ConfiguracionLib.EnumServerResponse.get(loBeanGeneric.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanGeneric.getResultado());

                        } else {
                            loHttpConexion.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            // Same literal weak-signal text as the annul and cancel flows.
                            SDToast.showToastCustom(ioContext,"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmObtenerConfiguraciones, registered with the context and a synchronizing message, and
     * maps the reply to BeanConfig.
     */
    public void subObtenerConfiguraciones(final String poBeanConfig, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        subInitializeHttpConexion(ioContext, ioContext.getString(R.string.ws_msg_sincronizando), activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        // Empty BeanConfig that carries the error id and text when the call
                        // throws.
                        BeanConfig auxBeanConfig = new BeanConfig();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMObtenerConfiguraciones(poBeanConfig);
                            Log.v("respuesta del WM: ",lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                auxBeanConfig.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                auxBeanConfig.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                auxBeanConfig.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                auxBeanConfig.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            if(!lsResult.isEmpty()){
                                // A non-empty reply is mapped to BeanConfig, replacing the
                                // fallback bean.
                                auxBeanConfig = BeanMapper.fromJson(lsResult, BeanConfig.class);
                            }
                            loHttpConexion.setHttpResponseObject(auxBeanConfig);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        // This flow has no else branch. When nothing was stored, this callback
                        // sets no response id or message on the connection.
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            BeanConfig auxBeanConfig = (BeanConfig) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(auxBeanConfig.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, auxBeanConfig.getResultado());

                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        // Same weak-signal toast check as the other flows; the request is not
                        // stopped here.
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                        }
                    }

                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmSolicitarPrecio and maps the reply to BeanTarifa, showing a tariff-calculation
     * progress message from resources.
     */
    public void subSolicitarPrecio(final String poDetBeanServ, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        subInitializeHttpConexion(ioFragment, ioContext.getString(R.string.ws_msg_canculando_tarifa), activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        // Empty BeanTarifa that carries the error id and text if the price call
                        // throws.
                        BeanTarifa loBeanTarifa = new BeanTarifa();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMSolicitarPrecio(poDetBeanServ);
                            Log.v("respuesta del WM: ",lsResult);
                        } catch (Exception e) {
                            if (e.getMessage() == null) {
                                loBeanTarifa.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanTarifa.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanTarifa.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                loBeanTarifa.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            // Mapped only when the reply is non-empty; otherwise the error bean or
                            // blank bean is stored.
                            if(!lsResult.isEmpty()){
                                loBeanTarifa = BeanMapper.fromJson(lsResult, BeanTarifa.class);
                            }
                            loHttpConexion.setHttpResponseObject(loBeanTarifa);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            // The cast matches the BeanTarifa stored in subConnect.
                            BeanTarifa loBeanTarifa = (BeanTarifa) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(loBeanTarifa.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanTarifa.getResultado());

                        } else {
                            // A missing object is reported as ERROR_MSG with the generic retry
                            // text, as in most flows.
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                        }
                    }

                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }

    /**
     * Runs wmVerificarEstadoServicio with an empty progress message and maps the reply to
     * BeanVerificarTerminoServicio.
     */
    public void subVerificarEstadoServicio(final String poBeanVerifTermServ, ConfiguracionLib.EnumTypeActivity activity) throws NexSOAPWebServiceException {
        subInitializeHttpConexion(ioFragment, "", activity, new NexSOAPWebServiceHTTPConexion() {


                    @Override
                    public void subConnect(HttpConexion loHttpConexion) {
                        Log.v("TMA","1");
                        BeanVerificarTerminoServicio loBeanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
                        String lsResult = "";
                        try {
                            lsResult = fnCallWMVerificarEstadoServicio(poBeanVerifTermServ);
                            Log.v("respuesta del WM: ",lsResult);
                        } catch (Exception e) {
                            // This flow alone also prints the stack trace before building the
                            // error bean.
                            e.printStackTrace();
                            if (e.getMessage() == null) {
                                loBeanVerificarTerminoServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                                loBeanVerificarTerminoServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                            } else {
                                loBeanVerificarTerminoServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                                // The exception message becomes the result text, as in the annul,
                                // cancel, save, configuration and price flows.
                                loBeanVerificarTerminoServicio.setResultado(e.getMessage().toString());
                            }
                        } finally {
                            if(!lsResult.isEmpty()){
                                // A non-empty reply is mapped into BeanVerificarTerminoServicio;
                                // otherwise the fallback bean stays.
                                loBeanVerificarTerminoServicio = BeanMapper.fromJson(lsResult, BeanVerificarTerminoServicio.class);
                            }
                            loHttpConexion.setHttpResponseObject(loBeanVerificarTerminoServicio);
                        }
                    }

                    @Override

                    public void subPostConnect(HttpConexion loHttpConexion) {
                        if (loHttpConexion.getHttpResponseObject() != null) {
                            // The cast relies on subConnect having stored a
                            // BeanVerificarTerminoServicio.
                            BeanVerificarTerminoServicio loBeanVerificarTerminoServicio = (BeanVerificarTerminoServicio) loHttpConexion.getHttpResponseObject();
                            EnumServerResponse auxEnumServerResponse = EnumServerResponse
                                    .get(loBeanVerificarTerminoServicio.getIdResultado());
                            loHttpConexion.subSetHttpResponseIdMessage(auxEnumServerResponse, loBeanVerificarTerminoServicio.getResultado());

                        } else {
                            // A missing object here yields ERROR_NOMSG with a fixed literal text,
                            // while the other flows with an else branch report ERROR_MSG and the
                            // resource retry string. Code that checks the response id sees a
                            // different value for this flow.
                            loHttpConexion.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_NOMSG, "No se pudo obtener respuesta");
                        }
                    }

                    @Override
                    public void subPreConnect(HttpConexion loHttpConexion) {
                        boolean lbStatus = SDPhone.fnVerSignal(ioContext);
                        if(!lbStatus){
                            // Uses the sd_msg_fueracobertura resource for the weak-signal warning.
                            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                        }
                    }

                    // Empty: nothing is done here after subPostConnect for the verification flow.
                    @Override
                    public void subCallHttpResponse(HttpConexion loHttpConexion) {

                    }

                });
    }
}
