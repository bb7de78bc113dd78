/*
 * Routes each sign-in request to a Google or Facebook handler, and sends activity results to
 * whichever network started the last sign-in. Handlers are created on first use and then reused,
 * and all of them share the same activity and listener. signIn must run before onActivityResult,
 * or results reach no handler.
 */
package pe.com.fenlero.core.social

import android.app.Activity
import android.content.Intent
import pe.com.fenlero.core.social.enums.Social
import pe.com.fenlero.core.social.interfaces.SocialListener
import pe.com.fenlero.core.social.redes.FacebookSign
import pe.com.fenlero.core.social.redes.GoogleSign

class SocialCore(private val activity: Activity, private val listener: SocialListener) :
    pe.com.fenlero.core.social.interfaces.SocialCore {

    /**
     * Set by signIn to the last network requested; while it is null, onActivityResult drops every
     * result.
     */
    private var social: Social? = null
    private var googleSign: GoogleSign? = null
    private var facebookSign: FacebookSign? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (social) {
            Social.GOOGLE -> {
                googleSign?.onActivityResult(requestCode, resultCode, data)
            }
            Social.FACEBOOK -> {
                facebookSign?.onActivityResult(requestCode, resultCode, data)
            }
            else -> Unit
        }
    }

    override fun signIn(social: Social) {
        this.social = social
        when (social) {
            Social.GOOGLE -> {
                // Built only once and kept, so a repeated sign-in reuses the same client and its
                // registered callbacks.
                if (googleSign == null) googleSign = GoogleSign(activity, listener)
                googleSign?.signIn(social)
            }
            Social.FACEBOOK -> {
                if (facebookSign == null) facebookSign = FacebookSign(activity, listener)
                facebookSign?.signIn(social)
            }
            else -> Unit
        }
    }
}
