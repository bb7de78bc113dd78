/*
 * Holds the shared constants and enums that the library's connection and dialog code branch on.
 * EnumServerResponse turns the integer idResultado stored for each process into a result kind, and
 * that kind decides whether a message is shown. EnumTypeActivity classifies the owner of a
 * connection by its runtime type. EnumTypeDialog only names the dialog kinds.
 */
package pe.com.selnelia.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.service.SDService;

/**
 * Library-wide constants: the properties asset name, the server response codes, the kind of owner
 * a connection reports to, and the kinds of alert dialog.
 */
public class ConfiguracionLib {

    /**
     * Asset read by Utilitario.readProperties / fnReadParamProperty (SERVICE_NAME, SERVER,
     * ONESIGNAL_TOPIC...).
     */
    public static final String CONS_PROPERTY_FILE = "params.properties";

    /**
     * Result of a server call. The numeric values are the ones the server sends in idResultado
     * and mirror pe.com.renlerel.Configuracion.RESPONSE_SERVER_*: positive is success, negative is
     * an error, and the suffix tells whether a message must be shown to the user.
     */
    public enum EnumServerResponse {
        OK_MSG(1),
        OK_NOMSG(2),
        ERROR_MSG(-1),
        ERROR_NOMSG(-2),
        /**
         * An error the server did not classify; same value as the uninitialised
         * Configuracion.RESPONSE_SERVER_ALGUNERROR. Its message is shown like ERROR_MSG.
         */
        ALGUNERROR(0),
        /**
         * The call itself failed on the client (exception before or during the request) or no
         * result was stored for the process. Never sent by the server.
         */
        ERROR_SERVER(-3);

        /**
         * The wire value, unique per constant; get(int) relies on that uniqueness to return
         * exactly one constant.
         */
        private final int value;

        EnumServerResponse(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a server id back to its constant. Never returns null: an id outside the known
         * values is reported as ALGUNERROR, so its message still reaches the user.
         */
        public static EnumServerResponse get(int value) {
            // Linear scan over the six constants: get(2) returns OK_NOMSG and get(-3) returns
            // ERROR_SERVER, while get(7) finds nothing and falls through to ALGUNERROR.
            for (EnumServerResponse item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return ALGUNERROR;
        }

        /**
         * Same as {@link #get(int)} for a value read from a map; a missing (null) id means no
         * result was stored for the process and gives ERROR_SERVER.
         */
        public static EnumServerResponse get(Integer value) {
            // Checked before unboxing, because intValue() on a missing map entry would throw.
            if (value == null) {
                return ERROR_SERVER;
            }
            return get(value.intValue());
        }
    }

    /**
     * Kind of owner an HttpConexion reports its progress and result to.
     */
    public enum EnumTypeActivity {
        SD_COMPACT_ACTIVITY,
        /**
         * Only produced by get(Fragment); get(Context) never returns it.
         */
        SD_FRAGMENT,
        SD_SERVICE,
        /**
         * Any other owner: the connection keeps the result itself and calls its own hooks.
         */
        CUSTOM_ACTIVITY;

        /**
         * Owner kind of a context: SDCompactActivity, SDService, or CUSTOM_ACTIVITY for anything
         * else (including null).
         */
        public static EnumTypeActivity get(Context context) {
            // instanceof is false for null, so a null context falls through to CUSTOM_ACTIVITY.
            // Subclasses of either base class match as that base.
            if (context instanceof SDCompactActivity) {
                return SD_COMPACT_ACTIVITY;
            } else if (context instanceof SDService) {
                return SD_SERVICE;
            }
            return CUSTOM_ACTIVITY;
        }

        /**
         * Owner kind of a fragment: SDFragment, or CUSTOM_ACTIVITY for anything else.
         */
        public static EnumTypeActivity get(Fragment fragment) {
            if (fragment instanceof SDFragment) {
                return SD_FRAGMENT;
            }
            return CUSTOM_ACTIVITY;
        }
    }

    /**
     * Kind of alert dialog. All three show only the accept button.
     */
    public enum EnumTypeDialog {
        ERROR,
        WARNING,
        INFORMATION
    }
}
