/*
 * Mutable profile passed to socialSuccess; every text field starts as an empty string.
 */
package pe.com.fenlero.core.social.data

import pe.com.fenlero.core.social.enums.Social

class SocialData {

    var idToken: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
    var urlPhoto: String = ""
    var social: Social? = null
}
