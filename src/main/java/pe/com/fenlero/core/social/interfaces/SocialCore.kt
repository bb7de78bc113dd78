/*
 * Shared by the router and each handler: start sign-in, then pass activity results back.
 */
package pe.com.fenlero.core.social.interfaces

import android.content.Intent
import pe.com.fenlero.core.social.enums.Social

interface SocialCore {

    fun signIn(social: Social)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
