/*
 * Receives sign-in outcomes per network; the error message may be null, as after a Facebook
 * cancel.
 */
package pe.com.fenlero.core.social.interfaces

import pe.com.fenlero.core.social.data.SocialData
import pe.com.fenlero.core.social.enums.Social

interface SocialListener {

    fun socialSuccess(social: Social, socialData: SocialData)

    fun socialError(social: Social, error: String?)
}
