/*
 * Runs a Facebook login and turns the returned profile into SocialData for the listener. The
 * constructor registers one callback on the LoginManager singleton, and signIn opens the login
 * screen. onActivityResult must forward results to the callback manager, and a successful login
 * starts an asynchronous profile request that builds the data. The session is logged out after a
 * cancel, an error or a parsed profile.
 */
package pe.com.fenlero.core.social.redes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import pe.com.fenlero.core.social.data.SocialData
import pe.com.fenlero.core.social.enums.Social
import pe.com.fenlero.core.social.interfaces.SocialCore
import pe.com.fenlero.core.social.interfaces.SocialListener

class FacebookSign(private val activity: Activity, private val listener: SocialListener) : SocialCore {

    private var mCallBackManager: CallbackManager? = null

    init {
        // onActivityResult feeds this manager; without that forwarding, none of the callbacks
        // below ever fire.
        mCallBackManager = CallbackManager.Factory.create()
        val callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                getRequestValuesFacebook()
            }

            override fun onCancel() {
                signOut()
                listener.socialError(Social.FACEBOOK, null)
            }

            override fun onError(exception: FacebookException) {
                signOut()
                listener.socialError(Social.FACEBOOK, exception.message)
            }
        }
        LoginManager.getInstance().registerCallback(mCallBackManager, callback)
    }

    private fun getRequestValuesFacebook() {
        // Requests the current token's profile. A null body reports the response's error message,
        // or null if there is none, and returns without building data.
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { jsonObject, response ->
            if (jsonObject == null) {
                listener.socialError(Social.FACEBOOK, response?.error?.errorMessage)
                return@newMeRequest
            }
            try {
                val id = jsonObject?.getString("id")
                val firstName = jsonObject?.getString("first_name")
                val lastName = jsonObject?.getString("last_name")
                // Email is optional: if the key is absent the field stays empty instead of
                // throwing.
                val email = if (jsonObject != null && jsonObject.has("email")) jsonObject.getString("email") else ""
                // The photo address is built from the profile id, at a fixed size of 800 by 800.
                val urlPhoto = "https://graph.facebook.com/$id/picture?width=800&height=800"
                val data = SocialData()
                data.idToken = id.orEmpty()
                data.firstName = firstName.orEmpty()
                data.lastName = lastName.orEmpty()
                data.email = email
                data.urlPhoto = urlPhoto
                data.social = Social.FACEBOOK
                // Logs out before notifying the listener. A getString failure on a missing field
                // skips this step and reaches the catch instead.
                signOut()
                listener.socialSuccess(Social.FACEBOOK, data)
            } catch (e: Exception) {
                listener.socialError(Social.FACEBOOK, e.message)
            }
        }
        val parameters = Bundle()
        // Limits the reply to these fields, which the parsing above reads by the same names.
        parameters.putString("fields", "id, first_name, last_name, email")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun signOut() {
        LoginManager.getInstance().logOut()
    }

    override fun signIn(social: Social) {
        // Asks for these read permissions; the result arrives through onActivityResult and the
        // registered callback.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "user_birthday", "email"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCallBackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
