/*
 * Runs Google sign-in through an activity result and turns the returned account into SocialData
 * for the listener. The constructor builds a client that also requests email. signIn starts the
 * client's intent with RC_SIGN_IN, and onActivityResult handles only that request code. Every
 * handled outcome calls signOut, so the client keeps no account between sign-ins.
 */
package pe.com.fenlero.core.social.redes

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import pe.com.fenlero.core.social.data.SocialData
import pe.com.fenlero.core.social.enums.Social
import pe.com.fenlero.core.social.interfaces.SocialCore
import pe.com.fenlero.core.social.interfaces.SocialListener

class GoogleSign(private val activity: Activity, private val listener: SocialListener) : SocialCore {

    companion object {

        /**
         * Request code that links the started intent to the only result onActivityResult accepts.
         */
        const val RC_SIGN_IN = 9001
    }

    private var mGoogleSignInClient: GoogleSignInClient? = null

    init {
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
    }

    private fun signOut() {
        mGoogleSignInClient?.signOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, and the listener is not called.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Throws ApiException if sign-in failed; its status code is turned into a
                    // readable name for socialError.
                    val account = task.getResult(ApiException::class.java)
                    // idToken is filled with the account id, not a token.
                    val idToken = account?.id
                    val firstName = account?.givenName
                    val lastName = account?.familyName
                    val email = account?.email
                    val urlPhoto = account?.photoUrl.toString()
                    val data = SocialData()
                    data.idToken = idToken.orEmpty()
                    data.firstName = firstName.orEmpty()
                    data.lastName = lastName.orEmpty()
                    data.email = email.orEmpty()
                    data.urlPhoto = urlPhoto
                    data.social = Social.GOOGLE
                    signOut()
                    listener.socialSuccess(Social.GOOGLE, data)
                } catch (e: ApiException) {
                    signOut()
                    listener.socialError(Social.GOOGLE, CommonStatusCodes.getStatusCodeString(e.statusCode))
                }
            } else {
                // Any non-OK result code reports a null message.
                signOut()
                listener.socialError(Social.GOOGLE, null)
            }
        }
    }

    override fun signIn(social: Social) {
        val signInIntent = mGoogleSignInClient?.signInIntent
        // The result comes back to the activity, which must pass it to onActivityResult here,
        // directly or through the router.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }
}
