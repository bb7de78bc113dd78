/*
 * Supported sign-in networks, each with a string id equal to its name.
 */
package pe.com.fenlero.core.social.enums

enum class Social {
    GOOGLE, FACEBOOK;

    fun getId() = when (this) {
        GOOGLE -> "GOOGLE"
        FACEBOOK -> "FACEBOOK"
    }
}
